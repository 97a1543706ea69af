/*
 * Mutable bag of untyped public fields; it has no methods or logic.
 */
package unnamed;

import java.io.Serializable;

public final class DataHolder2 {
    public Serializable serialA, serialB, serialC;
    public Object firstValue;
    public Object objectA, objectB, objectC, objectD, objectE;
}
