/*
 * Handles a click in an app's action dialog, doing one of two things chosen by which constructor
 * built it. Type 0 switches the app between locked and unlocked. Type 1 opens the hide-app screen.
 * Both paths first check that app protection is set up and otherwise ask for setup. Afterwards
 * they post follow-up work to the folder fragment through a Handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.HideAppActivity;
import zennotec.launcher.jarvis.utils.UnLockAppActivity;

import java.util.ArrayList;

public final class AppLockClickListener implements View.OnClickListener {

    public final int type;

    public final FolderFragment fragment;

    public final Activity activity;

    public final ActionDialog dialog;

    public final String packageName;

    /**
     * Dialog-before-activity parameter order selects type 0, the lock or unlock action.
     */
    public AppLockClickListener(FolderFragment folderFragment, ActionDialog actionDialog, Activity activity, String str) {
        this.type = 0;
        this.fragment = folderFragment;
        this.dialog = actionDialog;
        this.activity = activity;
        this.packageName = str;
    }

    /**
     * Activity-before-dialog parameter order selects type 1, the hide action. The only difference
     * from the other constructor is the argument order.
     */
    public AppLockClickListener(FolderFragment folderFragment, Activity activity, ActionDialog actionDialog, String str) {
        this.type = 1;
        this.fragment = folderFragment;
        this.activity = activity;
        this.dialog = actionDialog;
        this.packageName = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FolderFragment folderFragment = this.fragment;
                this.dialog.dismiss();
                Activity activity = this.activity;
                // Stores in the shared static flag whether the package is already locked. The
                // branch below reads the flag back to choose between unlocking and locking.
                if (ThemeUtils.getLockedApps(activity).contains(this.packageName)) {
                    FolderFragment.dragActive = true;
                } else {
                    FolderFragment.dragActive = false;
                }
                if (FolderFragment.dragActive) {
                    Intent intent = new Intent(activity, UnLockAppActivity.class);
                    intent.putExtra("package_name", this.packageName);
                    activity.startActivity(intent);
                } else if (!ThemeUtils.canProtectApps(activity)) {
                    ThemeUtils.requestProtectionSetup(activity);
                } else {
                    // Appends the package to the stored "APP_LOCKER" list and writes the whole
                    // list back.
                    PreferenceStore sharedPrefsHelper = new PreferenceStore(activity, 2);
                    ArrayList<String> lockedApps = sharedPrefsHelper.getList("APP_LOCKER");
                    lockedApps.add(this.packageName);
                    sharedPrefsHelper.putList("APP_LOCKER", lockedApps);
                    Toast.makeText(activity, R.string.app_locked, Toast.LENGTH_SHORT).show();
                }
                // Runs after any of the three branches, on a Handler bound to the clicking
                // thread's Looper, so the fragment update happens after this click returns.
                new Handler().post(new LifecycleUnregister(folderFragment, activity, 6, false));
                break;
            default:
                FolderFragment folderFragment2 = this.fragment;
                Activity activity2 = this.activity;
                // The dialog is dismissed only when protection is available. Otherwise it stays
                // open while setup is requested.
                if (ThemeUtils.canProtectApps(activity2)) {
                    this.dialog.dismiss();
                    Intent intent2 = new Intent(activity2, HideAppActivity.class);
                    intent2.putExtra("package_name", this.packageName);
                    activity2.startActivity(intent2);
                    // The 1000 ms delay gives the hide-app screen time to start before the
                    // fragment task runs.
                    new Handler().postDelayed(new FolderTask(folderFragment2, 2), 1000L);
                } else {
                    ThemeUtils.requestProtectionSetup(activity2);
                }
                break;
        }
    }
}
