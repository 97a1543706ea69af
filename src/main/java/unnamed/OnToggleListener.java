/*
 * Single-method callback that receives a boolean toggle state.
 */
package unnamed;

public interface OnToggleListener {
    void onToggled(boolean isToggled);
}
