/*
 * Shares one fixed six-entry id array through a static field.
 */
package unnamed;

public abstract class ThemeAttrs {
    // Attribute resource ids.
    public static final int[] themeAttrIds =
            {2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465};
}
