/*
 * Holds a fixed reference to the OverridesMap it was created for.
 */
package unnamed;

public final class Delegate {
    public final OverridesMap owner;

    public Delegate(OverridesMap overridesMap) {
        this.owner = overridesMap;
    }
}
