/*
 * Handles taps on the about screen's buttons, choosing the branch by the action code fixed at
 * construction. Code 0 opens a mail app chooser, codes 1 through 5 open fixed web pages through
 * the activity's openUrl, and any other code starts a purchase restore. Every branch first passes
 * the tapped view to NotificationFlags.recordClick.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.OrbitAboutActivity;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value above 5, and any negative value, falls through to
     * the restore branch.
     */
    public final int action;
    public final OrbitAboutActivity activity;

    public AboutClickListener(OrbitAboutActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OrbitAboutActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                NotificationFlags.recordClick(view);
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:support@launcher.example"));
                    // The chooser lets the user pick a mail app; if building or starting it
                    // throws, for example when no app handles the mail intent, the exception is
                    // dropped and the tap has no further effect.
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback_label)));
                }
                catch (Exception exception) {
                    // empty catch block
                }
                return;
            }
            case 1: {
                NotificationFlags.recordClick(view);
                activity.openUrl("https://www.youtube.com/watch?v=demoVideo01");
                return;
            }
            case 2: {
                NotificationFlags.recordClick(view);
                activity.openUrl("https://www.instagram.com/launcherteam/");
                return;
            }
            case 3: {
                NotificationFlags.recordClick(view);
                activity.openUrl("https://www.youtube.com/@launcherchannel");
                return;
            }
            case 4: {
                NotificationFlags.recordClick(view);
                activity.openUrl("https://launcher.example/privacypolicy");
                return;
            }
            case 5: {
                NotificationFlags.recordClick(view);
                activity.openUrl("https://arcticons.com");
                return;
            }
            default: {
                NotificationFlags.recordClick(view);
                // The restoring flag stops a second restore from starting while one is under way,
                // so repeated taps return at once; this method only sets it.
                if (!activity.restoring) {
                    activity.restoring = true;
                    // Eligibility is read before the busy state and checking status are shown, and
                    // it is handed to CallbackHolder together with the activity.
                    boolean restoreEligible = NotificationFlags.checkRestoreEligible(activity);
                    activity.setRestoreBusy(true);
                    activity.setRestoreStatus(R.string.paywall_restore_checking);
                    BillingManager manager = BillingManager.getInstance(activity);
                    CallbackHolder holder = new CallbackHolder(activity, restoreEligible);
                    // resolveWhenReady receives the holder wrapped in a CallbackAdapter built with
                    // code 4.
                    manager.resolveWhenReady(new CallbackAdapter(4, holder));
                }
                return;
            }
        }
    }
}
