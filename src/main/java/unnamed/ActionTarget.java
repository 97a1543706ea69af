/*
 * Marker subtype of BaseTarget that adds no members of its own.
 */
package unnamed;

public interface ActionTarget extends BaseTarget {
}
