/*
 * StubBase subclass for ServiceInterfaceA that passes 0 upward; NO_FLAGS_LITE is also 0.
 */
package unnamed;

public abstract class AbstractFlagBaseLite extends StubBase implements ServiceInterfaceA {
    public static final int NO_FLAGS_LITE;

    static {
        NO_FLAGS_LITE = 0;
    }

    protected AbstractFlagBaseLite() {
        super(0);
    }
}
