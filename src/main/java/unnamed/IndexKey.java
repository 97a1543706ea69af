/*
 * Immutable pairing of an int code with a String label.
 */
package unnamed;

public final class IndexKey {
    public final int    code;
    public final String label;

    public IndexKey(int c, String l) {
        code  = c;
        label = l;
    }
}
