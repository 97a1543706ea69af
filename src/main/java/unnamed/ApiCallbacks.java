/*
 * Marker interface that adds no members to what it inherits from BaseCallbacks.
 */
package unnamed;

public interface ApiCallbacks
    extends BaseCallbacks {
}
