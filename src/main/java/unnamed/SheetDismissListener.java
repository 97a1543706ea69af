package unnamed;

import android.content.DialogInterface;

/**
 * Cleans up when the matrix rain sheet closes: its preview stops and its keyboard binding is
 * released.
 */
public final class SheetDismissListener implements DialogInterface.OnDismissListener {
    public final SearchProgressController sheet;
    public final int kind;
    public final JarvisKeyboardController keyboard;

    public SheetDismissListener(SearchProgressController sheet, int kind, JarvisKeyboardController keyboard) {
        this.sheet = sheet;
        this.kind = kind;
        this.keyboard = keyboard;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.sheet.rainView != null) {
            this.sheet.rainView.stopAnimation();
        }
        JarvisKeyboardController.dismiss(this.keyboard);
    }
}
