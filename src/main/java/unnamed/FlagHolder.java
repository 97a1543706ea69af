/*
 * Carries a single enabled flag that the only constructor always sets to false.
 */
package unnamed;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder() {
        enabled = false;
    }
}
