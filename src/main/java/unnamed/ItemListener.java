/*
 * Adds no members; it only extends DependencyProvider under another name.
 */
package unnamed;

public interface ItemListener extends DependencyProvider {
}
