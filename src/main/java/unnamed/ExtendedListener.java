/*
 * Adds no members; it is BaseCallbacks under another type name.
 */
package unnamed;

public interface ExtendedListener extends BaseCallbacks {
}
