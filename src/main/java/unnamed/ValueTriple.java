/*
 * A mutable holder for two ints and one float, with no behavior of its own.
 */
package unnamed;

public final class ValueTriple {
    public int intValue;
    public float floatValue;
    public int secondIntValue;
}
