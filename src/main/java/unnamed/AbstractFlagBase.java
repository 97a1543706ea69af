/*
 * StubBase subclass for RemoteInterface that passes 0 upward; NO_FLAGS is 0.
 */
package unnamed;

public abstract class AbstractFlagBase extends StubBase implements RemoteInterface {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    protected AbstractFlagBase() {
        super(0);
    }
}
