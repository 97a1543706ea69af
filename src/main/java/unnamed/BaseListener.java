/*
 * Extends BaseCallbacks and adds no members of its own.
 */
package unnamed;

public interface BaseListener extends BaseCallbacks {
}
