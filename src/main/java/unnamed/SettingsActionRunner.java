/*
 * Carries out one entry of the system settings screen on the host activity, chosen by an integer
 * action code fixed at construction. Some codes act at once, such as opening the launcher chooser,
 * the about screen or a store page, while others first build a sheet or a confirmation dialog. The
 * confirmation dialogs reuse this class: their positive button holds a new runner with a second
 * code, so code 7 leads to 3, and code 8 leads to 1 or 2 depending on whether this app is the
 * default launcher. A failure to start an outside activity is caught and ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.OrbitAboutActivity;
import zennotec.launcher.jarvis.settings.SystemSettingsActivity;

public final class SettingsActionRunner implements Runnable {
    /**
     * Selects the switch case in run; codes 0 to 9 each have a case, and every other value,
     * negatives included, falls through to default.
     */
    public final int action;

    /**
     * Host whose resources, colors and strings fill the dialogs, and which starts every activity
     * that run launches.
     */
    public final SystemSettingsActivity activity;

    /**
     * No range check is made here, so an unknown code only shows when run takes the default
     * branch.
     */
    public SettingsActionRunner(SystemSettingsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Zero is the background color of an unselected row; case 0 replaces it with the highlight
        // color only when 24-hour format is selected.
        int i = 0;
        SystemSettingsActivity systemSettingsActivity = this.activity;
        // Each action code maps to one entry of the system settings screen
        switch (this.action) {
            // Builds the time-format sheet, styles both rows from the current setting, and hands
            // all views and colors to one shared click listener.
            case 0:
                int timeState = SystemSettingsActivity.state;
                SystemSettingsActivity host = systemSettingsActivity;
                host.getClass();
                Dialog2 sheet = new Dialog2(host);
                sheet.setContentView((int) R.layout.bs_time_settings);
                FrameLayout frameLayout = (FrameLayout) sheet.findViewById(R.id.design_bottom_sheet);
                // Any lookup may return null if the layout lacks that id, so every later use is
                // guarded and the sheet still shows with fewer parts.
                if (frameLayout != null) {
                    frameLayout.setBackground(null);
                }
                ScreenLockHelper.styleRoot(sheet.findViewById(R.id.bs_root));
                View row12h = sheet.findViewById(R.id.row_12h);
                View row24h = sheet.findViewById(R.id.row_24h);
                TextView text12h = (TextView) sheet.findViewById(R.id.text_12h);
                TextView text24h = (TextView) sheet.findViewById(R.id.text_24h);
                View check12h = sheet.findViewById(R.id.check_12h);
                View check24h = sheet.findViewById(R.id.check_24h);
                int primaryColor = host.getColor(R.color.ds_text_primary);
                int secondaryColor = host.getColor(R.color.ds_text_secondary);
                int highlightColor = host.getColor(R.color.ds_surface_hi);
                // Read once here; for example with 12-hour set, the 12h row gets highlightColor
                // and primary text while the 24h row gets background 0 and secondary text, and the
                // two check views get opposite visibility values.
                boolean is12Hour = NotificationFlags.is12HourFormat(host);
                // Highlight the row of the currently selected time format
                if (row12h != null) {
                    row12h.setBackgroundColor(is12Hour ? highlightColor : 0);
                }
                if (row24h != null) {
                    if (!is12Hour) {
                        i = highlightColor;
                    }
                    row24h.setBackgroundColor(i);
                }
                if (text12h != null) {
                    text12h.setTextColor(is12Hour ? primaryColor : secondaryColor);
                }
                if (text24h != null) {
                    text24h.setTextColor(!is12Hour ? primaryColor : secondaryColor);
                }
                if (check12h != null) {
                    check12h.setVisibility(is12Hour ? 0 : 8);
                }
                if (check24h != null) {
                    check24h.setVisibility(is12Hour ? 8 : 0);
                }
                // Both rows share this listener, which receives the possibly null views together
                // with the three colors and the sheet.
                TimeFormatClickListener listener = new TimeFormatClickListener(host, row12h, highlightColor, row24h, text12h, primaryColor, secondaryColor, text24h, check12h, check24h, sheet);
                if (row12h != null) {
                    row12h.setOnClickListener(listener);
                }
                if (row24h != null) {
                    row24h.setOnClickListener(listener);
                }
                sheet.show();
                return;
            // Opens the launcher chooser; code 8 also reaches this through its dialog when this
            // app is already the default launcher.
            case 1:
                int chooserState = SystemSettingsActivity.state;
                systemSettingsActivity.getClass();
                LauncherUtils.openLauncherChooser(systemSettingsActivity);
                return;
            case 2:
                int closeState = SystemSettingsActivity.state;
                // finishAffinity closes this activity and the ones below it in its task that share
                // its affinity, then the home intent brings the home screen forward.
                systemSettingsActivity.finishAffinity();
                // startActivity throws when no activity matches the home intent; the catch drops
                // that, so the close ends quietly.
                try {
                    systemSettingsActivity.startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addFlags(268435456));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                systemSettingsActivity.getClass();
                // The launcher starts afresh in a new task, then this process ends.
                Intent launch = systemSettingsActivity.getPackageManager().getLaunchIntentForPackage(systemSettingsActivity.getPackageName());
                // Without a launch intent or component nothing is restarted, yet the process is
                // still killed below, so the launcher simply closes.
                if (launch != null && launch.getComponent() != null) {
                    systemSettingsActivity.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            // Refreshes the host through ActivityRefresher, passing null as its second argument.
            case 4:
                int refreshState = SystemSettingsActivity.state;
                systemSettingsActivity.getClass();
                ActivityRefresher.refresh(systemSettingsActivity, null);
                return;
            case 5:
                int aboutState = SystemSettingsActivity.state;
                systemSettingsActivity.getClass();
                systemSettingsActivity.startActivity(new Intent(systemSettingsActivity, OrbitAboutActivity.class));
                return;
            // Opens this app's store listing with a view intent; if no app can handle it, the
            // exception is caught and nothing happens.
            case 6:
                int rateState = SystemSettingsActivity.state;
                systemSettingsActivity.getClass();
                try {
                    systemSettingsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=zennotec.launcher.jarvis&hl=en-IN")));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            // Asks before restarting: cancel has no action, and the positive button runs a new
            // runner with code 3.
            case 7:
                int restartState = SystemSettingsActivity.state;
                systemSettingsActivity.getClass();
                ConfirmDialogBuilder restartDialog = new ConfirmDialogBuilder(systemSettingsActivity);
                restartDialog.title = systemSettingsActivity.getString(R.string.restart_launcher);
                restartDialog.message = systemSettingsActivity.getString(R.string.restart_launcher_dialog_message);
                restartDialog.negativeText = systemSettingsActivity.getString(R.string.cancel_str);
                restartDialog.negativeAction = null;
                String restartLabel = systemSettingsActivity.getString(R.string.restart_button);
                SettingsActionRunner restartAction = new SettingsActionRunner(systemSettingsActivity, 3);
                restartDialog.positiveText = restartLabel;
                restartDialog.positiveAction = restartAction;
                restartDialog.show();
                return;
            case 8:
                int closeDialogState = SystemSettingsActivity.state;
                systemSettingsActivity.getClass();
                // The title is the same either way; as default launcher the positive button runs
                // code 1, the chooser, otherwise it runs code 2, which closes to the home screen.
                if (LauncherUtils.isDefaultLauncher(systemSettingsActivity)) {
                    ConfirmDialogBuilder chooseDialog = new ConfirmDialogBuilder(systemSettingsActivity);
                    chooseDialog.title = systemSettingsActivity.getString(R.string.sr_close_title);
                    chooseDialog.message = systemSettingsActivity.getString(R.string.sr_close_message_default);
                    chooseDialog.negativeText = systemSettingsActivity.getString(R.string.cancel_str);
                    chooseDialog.negativeAction = null;
                    String chooseLabel = systemSettingsActivity.getString(R.string.sr_close_choose);
                    SettingsActionRunner chooseAction = new SettingsActionRunner(systemSettingsActivity, 1);
                    chooseDialog.positiveText = chooseLabel;
                    chooseDialog.positiveAction = chooseAction;
                    chooseDialog.show();
                    return;
                }
                ConfirmDialogBuilder closeDialog = new ConfirmDialogBuilder(systemSettingsActivity);
                closeDialog.title = systemSettingsActivity.getString(R.string.sr_close_title);
                closeDialog.message = systemSettingsActivity.getString(R.string.sr_close_message);
                closeDialog.negativeText = systemSettingsActivity.getString(R.string.cancel_str);
                closeDialog.negativeAction = null;
                String closeLabel = systemSettingsActivity.getString(R.string.close);
                SettingsActionRunner closeAction = new SettingsActionRunner(systemSettingsActivity, 2);
                closeDialog.positiveText = closeLabel;
                closeDialog.positiveAction = closeAction;
                closeDialog.show();
                return;
            case 9:
                int resetState = SystemSettingsActivity.state;
                // Fetched once and formatted into both the message and the hint, so the user sees
                // the same word they are asked to type.
                String resetWord = systemSettingsActivity.getString(R.string.sr_reset_word);
                // The user has to type the reset word before the action is enabled
                InputDialogBuilder resetDialog = new InputDialogBuilder(systemSettingsActivity);
                resetDialog.title = systemSettingsActivity.getString(R.string.sr_reset_dialog_title);
                resetDialog.message = systemSettingsActivity.getString(R.string.sr_reset_message, resetWord);
                resetDialog.hint = systemSettingsActivity.getString(R.string.sr_reset_hint, resetWord);
                // The reset runs only when the typed text equals resetWord (ForwardingCallback 17
                // checks it).
                resetDialog.isDanger = true;
                resetDialog.cancelText = systemSettingsActivity.getString(R.string.cancel_str);
                resetDialog.dismissAction = null;
                String resetActionLabel = systemSettingsActivity.getString(R.string.sr_reset_action);
                // The reset work goes to this callback rather than to a runner of this class.
                ForwardingCallback resetCallback = new ForwardingCallback(17, systemSettingsActivity);
                resetDialog.confirmText = resetActionLabel;
                resetDialog.extras = resetCallback;
                resetDialog.show();
                return;
            // Any code without its own case lands here and opens the store listing of a separate
            // prime package, with the same catch as code 6.
            default:
                int primeState = SystemSettingsActivity.state;
                systemSettingsActivity.getClass();
                try {
                    systemSettingsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=zennotec.launcher.jarvis.prime&hl=en-IN")));
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
