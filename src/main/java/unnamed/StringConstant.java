/*
 * Computes VALUE once at class load from LogTagHolder.i, passing it through Intrinsics.j.
 */
package unnamed;

public abstract class StringConstant {

    public static final String VALUE;

    static {
        String value = LogTagHolder.i("");
        Intrinsics.j(value, "");
        VALUE = value;
    }
}
