/*
 * Writes an int and a boolean into one of three field pairs of an ItemState, chosen by mode.
 */
package unnamed;

public final class ModeSwitchAction implements ConfigWriter {
    public final int mode;
    public final int intValue;
    public final boolean flag;

    public ModeSwitchAction(int intValue, int mode, boolean flag) {
        this.mode = mode;
        this.intValue = intValue;
        this.flag = flag;
    }

    /**
     * Mode defaults to 1, so e.g. (5, true) later sets locked=true and order=5.
     */
    public ModeSwitchAction(int intValue, boolean flag) {
        this.mode = 1;
        this.flag = flag;
        this.intValue = intValue;
    }

    @Override
    public final void applyTo(ItemState itemState) {
        switch (this.mode) {
            case 0:
                itemState.selectedIndex = this.intValue;
                itemState.visible = this.flag;
                return;
            case 1:
                itemState.locked = this.flag;
                itemState.order = this.intValue;
                return;
            // Any mode other than 0 or 1 writes level and dirty.
            default:
                itemState.level = this.intValue;
                itemState.dirty = this.flag;
                return;
        }
    }
}
