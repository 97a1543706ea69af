/*
 * Hides the picker sheet's no-space notice with a short fade, when the sheet holds one.
 */
package unnamed;

import android.view.View;

/** Fades the widget picker's "no space" notice out again (kind 0). */
public final class WidgetPickerTask implements Runnable {
    public final HomeDrawerHolder sheet;
    public final int kind;

    public WidgetPickerTask(HomeDrawerHolder sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void run() {
        View notice = sheet.noSpaceView;
        if (notice != null) {
            // The fade lasts 180 ms and then hands the notice to ViewActionRunnable kind 9.
            notice.animate().alpha(0f).setDuration(180L).withEndAction(new ViewActionRunnable(9, notice)).start();
        }
    }
}
