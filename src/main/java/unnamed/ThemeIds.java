/*
 * Holds one static array of two int values.
 */
package unnamed;

public abstract class ThemeIds {

    public static final int[] values = {2130903400, 2130904177};
}
