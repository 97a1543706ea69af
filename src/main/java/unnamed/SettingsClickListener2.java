/*
 * Handles button clicks from a dialog, with the constructor picking the behavior. Kind 0, made
 * with the assistant activity, dismisses the dialog and opens the billing page. Kind 1 opens the
 * system home-app settings, falls back to the default-apps settings, then to a toast, and
 * dismisses the dialog afterwards.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

public final class SettingsClickListener2 implements View.OnClickListener {

    public final int kind;

    public final Activity activity;

    public final Dialog2 dialog;

    /**
     * Argument order selects kind 1; the assistant constructor takes the dialog first and selects
     * kind 0.
     */
    public SettingsClickListener2(Activity activity, Dialog2 dialog2) {
        this.kind = 1;
        this.activity = activity;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                this.activity.startActivity(new Intent(this.activity, NewBillingPage.class));
                return;
            default:
                // Each screen is tried in turn; a failed start moves to the next, and the long
                // toast is the last resort.
                try {
                    this.activity.startActivity(new Intent("android.settings.HOME_SETTINGS"));
                } catch (Exception unused) {
                    try {
                        this.activity.startActivity(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"));
                    } catch (Exception unused2) {
                        Toast.makeText(this.activity, R.string.set_launcher_toast, 1).show();
                    }
                }
                this.dialog.dismiss();
                return;
        }
    }

    public SettingsClickListener2(Dialog2 dialog2, AssistantActivity assistantActivity) {
        this.kind = 0;
        this.dialog = dialog2;
        this.activity = assistantActivity;
    }
}
