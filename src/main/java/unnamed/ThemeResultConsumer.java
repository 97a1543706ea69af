/*
 * Receives the result of an earlier step and routes it by a kind code set at construction, casting
 * both the result and the stored target to the types that kind expects. Kind 0 takes a downloaded
 * theme file, turns the preview's download button into an apply button and shows a downloaded
 * dialog; kind 1 starts the premium preview of a file; every other kind stores a Boolean on a
 * status widget fragment and reposts its weather update task on the main handler.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;

import java.io.File;
import java.util.function.Consumer;

public final class ThemeResultConsumer implements Consumer {
    /**
     * 0 and 1 expect a File and a ThemePreviewActivity, any other value a Boolean and a
     * StatusWidgetFragment; a mismatch fails with ClassCastException in accept.
     */
    public final int kind;

    public final Object target;

    public ThemeResultConsumer(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Passed as the last argument of the apply button listener in kind 0.
        int i = 0;
        // Handed to the new ClockTask in the default branch.
        int taskKind = 2;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                ThemePreviewActivity themePreviewActivity = (ThemePreviewActivity) target;
                // The button change happens before the liveness check, so it applies even while
                // the activity is finishing.
                themePreviewActivity.downloadButton.setText(themePreviewActivity.getString(R.string.apply_theme));
                themePreviewActivity.downloadButton.setOnClickListener(new ThemePreviewClickListener2(themePreviewActivity, file, i));
                if (!themePreviewActivity.isFinishing() && !themePreviewActivity.isDestroyed()) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(themePreviewActivity.activity);
                    View dialogView = themePreviewActivity.getLayoutInflater().inflate(R.layout.dialog_theme_downloaded, null);
                    TextView successText = (TextView) dialogView.findViewById(R.id.success_text);
                    // Only the icon is null-checked; the cancel and apply views are used directly,
                    // so the layout must contain them.
                    TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
                    TextView applyButton = (TextView) dialogView.findViewById(R.id.btn_apply);
                    ImageView successIcon = (ImageView) dialogView.findViewById(R.id.success_icon);
                    if (successIcon != null) {
                        successIcon.setColorFilter(themePreviewActivity.activity.getColor(R.color.ds_success));
                    }
                    applyButton.setBackgroundResource(R.drawable.ds_button_primary);
                    applyButton.setTextColor(themePreviewActivity.activity.getColor(R.color.ds_cta_on));
                    NotificationFlags.readThemeFlag(themePreviewActivity.activity);
                    builder.setView(dialogView);
                    // Not cancelable, so the dialog closes only through its own buttons.
                    builder.setCancelable(false);
                    Dialog dialog = builder.create();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.getWindow().setLayout(-1, -2);
                        // Blur behind the dialog on Android 12+, plain dimming otherwise
                        if (Build.VERSION.SDK_INT >= 31) {
                            dialog.getWindow().addFlags(4);
                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                            CallbackHelper.configureBlur(attributes);
                            dialog.getWindow().setAttributes(attributes);
                        } else {
                            dialog.getWindow().setDimAmount(0.6f);
                        }
                    }
                    cancelButton.setOnClickListener(new ClickHandler(29, dialog));
                    applyButton.setOnClickListener(new ChipClickListener(themePreviewActivity, dialog, file, 11));
                    dialog.show();
                    return;
                }
                return;
            case 1:
                int defaultIndex = ThemePreviewActivity.DEFAULT_INDEX;
                File premiumFile = (File) obj;
                ThemePreviewActivity previewActivity = (ThemePreviewActivity) target;
                // Skipped for a finishing or destroyed activity; otherwise the try-on button is
                // disabled before the premium preview starts.
                if (!previewActivity.isFinishing() && !previewActivity.isDestroyed()) {
                    previewActivity.tryOnButton.setEnabled(false);
                    ThemePreviewController.startPremium(previewActivity, previewActivity.theme, premiumFile);
                    return;
                }
                return;
            default:
                Boolean bool = (Boolean) obj;
                StatusWidgetFragment statusWidgetFragment = (StatusWidgetFragment) target;
                statusWidgetFragment.getClass();
                statusWidgetFragment.pendingRefresh = bool;
                Handler handler = statusWidgetFragment.mainHandler;
                // Removing the stored task first cancels a pending run, so repeated results here
                // do not stack updates; the new task is saved for the next call to remove.
                handler.removeCallbacks(statusWidgetFragment.weatherUpdateTask);
                if (handler != null) {
                    handler.post(statusWidgetFragment.weatherUpdateTask = new ClockTask(statusWidgetFragment, taskKind));
                    return;
                }
                return;
        }
    }
}
