/*
 * Interface extending BaseCallbacks that declares no members of its own.
 */
package unnamed;

public interface ExtendedBaseInterface extends BaseCallbacks {
}
