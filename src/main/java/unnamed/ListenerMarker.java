/*
 * Marker interface that adds no members to BaseCallbacks and only gives it a distinct type.
 */
package unnamed;

public interface ListenerMarker extends BaseCallbacks {}
