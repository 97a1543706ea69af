/*
 * Supplies an enabled flag and a label for each integer position.
 */
package unnamed;

public interface LabelProvider {
    boolean isEnabled(int i);

    String getLabel(int i);
}
