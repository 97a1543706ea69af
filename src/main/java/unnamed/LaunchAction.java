package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import zennotec.launcher.jarvis.utils.HideAppActivity;
import zennotec.launcher.jarvis.utils.UninstallActivity;

/**
 * Actions of the app menu (AppMenuUtils.buildAppMenu) for one package. Kind 0 opens the system
 * app info, 1 (unlock) and 2 (lock) toggle the app lock, 3 hides the app, and any other kind
 * uninstalls it.
 */
public final class LaunchAction implements Runnable {
    public final Activity activity;
    public final String packageName;
    public final int kind;

    public LaunchAction(Activity activity, String packageName, int kind) {
        this.activity = activity;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        switch (kind) {
            case 0:
                Intent info = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + packageName));
                activity.startActivity(info);
                return;
            case 1:
            case 2:
                AppMenuUtils.lockOrUnlockApp(activity, packageName);
                return;
            case 3:
                // Hidden apps are shown again only behind the device credential, so hiding waits
                // until one is set up.
                if (ThemeUtils.isPasswordSet(activity)) {
                    Intent hide = new Intent(activity, HideAppActivity.class);
                    hide.putExtra("package_name", packageName);
                    activity.startActivity(hide);
                } else {
                    ThemeUtils.promptSetPassword(activity);
                }
                return;
            default:
                Intent uninstall = new Intent(activity, UninstallActivity.class);
                uninstall.putExtra("package_name", packageName);
                activity.startActivity(uninstall);
        }
    }
}
