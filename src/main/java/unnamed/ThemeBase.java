/*
 * Abstract type that adds nothing to SetBuilderCapacity and only gives subclasses a common
 * ThemeBase type.
 */
package unnamed;

public abstract class ThemeBase extends SetBuilderCapacity {
}
