/*
 * Subclass of StateNode that adds a mutable scrolling flag and a shared DEFAULT_TYPE factory
 * created with argument 29.
 */
package unnamed;

public final class BufferedState extends StateNode {
    public static final EmptyArrayFactory DEFAULT_TYPE = new EmptyArrayFactory(29);
    public boolean scrolling;

    public BufferedState(StateSource source) {
        super(source);
    }
}
