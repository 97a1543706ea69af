/*
 * Exposes one static constant, defaultFlags, assigned zero in a static initializer.
 */
package unnamed;

public abstract class FlagsBase extends ComponentBase {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
}
