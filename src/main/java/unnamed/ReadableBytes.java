/*
 * Marker type that adds no members to MutableObjectList.
 */
package unnamed;

public interface ReadableBytes extends MutableObjectList {}
