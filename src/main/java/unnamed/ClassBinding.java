/*
 * Immutable holder pairing two Class objects with a BindingFactory; all three fields are set once,
 * in the constructor.
 */
package unnamed;

public final class ClassBinding
{
    public final Class first;
    public final Class second;
    public final BindingFactory factory;
    
    public ClassBinding(final Class first, final Class second, final BindingFactory factory) {
        this.first = first;
        this.second = second;
        this.factory = factory;
    }
}
