package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Kind 0 closes the rate dialog with "later"; kind 1 is the drawer handle on home, which opens the
 * app drawer when it is closed and closes it otherwise.
 */
public final class FlagClickListener implements View.OnClickListener {
    public final int kind;

    public FlagClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                if (ThemeUtils.rateDialog != null) ThemeUtils.rateDialog.dismiss();
                return;
            default: {
                BottomSheetBehavior sheet = ScreenLockHelper.allAppsSheet;
                if (sheet == null) return;
                if (sheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    ScreenLockHelper.collapseSheet();
                } else {
                    ScreenLockHelper.expandSheet();
                }
                return;
            }
        }
    }
}
