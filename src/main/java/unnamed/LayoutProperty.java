/*
 * Five named constants with no fields or behavior of their own.
 */
package unnamed;

public enum LayoutProperty
{
    SIZE,
    BACKUP,
    MASK,
    SPACE,
    WEIGHT;
}
