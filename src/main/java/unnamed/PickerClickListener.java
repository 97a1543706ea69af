package unnamed;

import android.view.View;

import java.util.ArrayList;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/**
 * Buttons of the app-picker sheet. Kind 0 is the back arrow and closes the sheet. Kind 1 is the
 * Add button: it hands the picked packages, in the order they were picked, to the sheet's
 * callback and closes the sheet.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final AppPickerSheet sheet;
    public final int kind;

    public PickerClickListener(AppPickerSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                sheet.dismiss();
                return;
            default:
                if (sheet.selectedPackages.isEmpty()) return;
                if (sheet.sheetCallback != null) {
                    sheet.sheetCallback.updateList(new ArrayList<>(sheet.selectedPackages));
                }
                sheet.dismiss();
        }
    }
}
