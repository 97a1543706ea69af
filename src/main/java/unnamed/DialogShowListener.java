/*
 * Adjusts a dialog's bottom sheet once the dialog is shown; type picks the treatment and target
 * holds the object it applies to. Types 0 and 2 make the sheet and the window transparent, open
 * the sheet fully and style the window. Types 1 and 3 only clear the sheet background. Any other
 * type treats target as a BottomSheetBehavior and expands it. The runtime class of target must fit
 * its type, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.PixelThemesActivity;
import zennotec.launcher.jarvis.settings.SynthwaveThemesActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final Object target;

    public DialogShowListener(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0: {
                ActionDialog actionDialog = (ActionDialog) this.target;
                // The sheet is found by the design_bottom_sheet id. When it is absent, only the
                // window is styled.
                FrameLayout frameLayout = (FrameLayout) actionDialog.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    frameLayout.setBackgroundColor(0);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                    // State 3 is STATE_EXPANDED. With skipCollapsed set, dragging the sheet down
                    // hides it instead of stopping at the collapsed height.
                    behavior.setState(3);
                    behavior.setSkipCollapsed(true);
                }
                // ColorDrawable(0) makes the window backing transparent before
                // ThemeUtils.styleWindow applies its styling.
                if (actionDialog.getWindow() != null) {
                    actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    ThemeUtils.styleWindow(actionDialog.getWindow());
                    break;
                }
                break;
            }
            case 1: {
                int selectedTheme = PixelThemesActivity.selectedTheme;
                // Only the sheet background is cleared here; the sheet state and the window are
                // left as they were.
                View bottomSheet = ((ActionDialog) this.target).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(0);
                }
                break;
            }
            case 2: {
                ActionDialog actionDialog = (ActionDialog) this.target;
                FrameLayout frameLayout = (FrameLayout) actionDialog.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    frameLayout.setBackgroundColor(0);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                    behavior.setState(3);
                    behavior.setSkipCollapsed(true);
                }
                if (actionDialog.getWindow() != null) {
                    actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    ThemeUtils.styleWindow(actionDialog.getWindow());
                    break;
                }
                break;
            }
            case 3: {
                int selectedTheme = SynthwaveThemesActivity.selectedTheme;
                View bottomSheet = ((ActionDialog) this.target).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(0);
                }
                break;
            }
            // Here target must be a BottomSheetBehavior; it is set to state 3, expanded.
            default:
                ((BottomSheetBehavior) this.target).setState(3);
                break;
        }
    }
}
