/*
 * Abstract bridge between SharedBase and Shared whose constructor hands null to SharedBase.
 */
package unnamed;

public abstract class AbstractSharedBase extends SharedBase implements Shared {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    protected AbstractSharedBase() {
        super(null);
    }
}
