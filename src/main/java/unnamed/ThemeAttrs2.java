/*
 * Holds a one-element array of theme attribute resource ids.
 */
package unnamed;

public abstract class ThemeAttrs2 {
    public static final int[] themeAttrIds = {2130904178};
}
