/*
 * Handles clicks in two modes set by the constructor. With a WidgetPickerActivity, it either fills
 * the picker's list or closes the picker. Otherwise actionId picks an action on the owning
 * SearchFragment. Action 0 starts a voice command activity, with two fallbacks. Action 1 hides the
 * keyboard and runs a delayed task. Every other id shrinks the clicked view, hides the keyboard
 * and posts a runnable that gets this listener and the view. Delays are posted on a new Handler
 * bound to the calling thread's looper.
 */
package unnamed;

import zennotec.launcher.jarvis.widgetpage.WidgetPickerActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final SearchFragment owner;
    public final WidgetPickerActivity picker;

    public ActionClickListener(final SearchFragment owner, final int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.picker = null;
    }

    /**
     * The widget picker's back button: from one app's widgets it goes back to the app list,
     * from the app list it closes the picker.
     */
    public ActionClickListener(final int actionId, final WidgetPickerActivity picker) {
        this.actionId = actionId;
        this.owner = null;
        this.picker = picker;
    }

    @Override
    public final void onClick(final View v) {
        // The picker check comes first, so a picker listener never reads actionId. When
        // picker.populated is false, setupRecycler is called; when it is true, the activity
        // finishes.
        if (picker != null) {
            if (!picker.populated) {
                picker.setupRecycler();
            } else {
                picker.finish();
            }
            return;
        }
        switch (actionId) {
            case 0: {
                if (owner.getActivity() != null) {
                    ThemeUtils.hideKeyboard(owner.getActivity());
                }
                ThemeUtils.performHaptic(v);
                final Context ctx = owner.context;
                try {
                    final Intent assistantIntent = new Intent("android.intent.action.VOICE_COMMAND");
                    // The new-task flag lets startActivity run from a Context that is not an
                    // Activity.
                    assistantIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Check if Google Assistant is available
                    if (assistantIntent.resolveActivity(ctx.getPackageManager()) != null) {
                        ctx.startActivity(assistantIntent);
                    } else {
                        // Fallback: try to open Google Assistant app directly
                        final Intent googleIntent = ctx.getPackageManager()
                                .getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                        // getLaunchIntentForPackage returns null when that package is not
                        // installed or has no launcher entry, and that case ends in the short
                        // toast.
                        if (googleIntent != null) {
                            googleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(googleIntent);
                        } else {
                            Toast.makeText(ctx,
                                    ctx.getString(R.string.google_assistant_not_available),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (final Exception e) {
                    // Any exception from resolving or starting either intent ends here, so the
                    // click does not crash. Examples are an ActivityNotFoundException or a
                    // SecurityException. The stack trace is printed and an error toast is shown.
                    e.printStackTrace();
                    Toast.makeText(ctx, ctx.getString(R.string.error_launching_google_assistant),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 1: {
                ThemeUtils.hideKeyboard(owner.getActivity());

                final Handler handler = new Handler();
                // The task runs 200 ms later on this thread's looper, after the keyboard hide has
                // been requested.
                handler.postDelayed(new DelayedTaskRunnable(2), 200L);
                return;
            }

            case 2: {
                // The view shrinks to 95% at once. The LifecycleUnregister posted 100 ms later
                // gets this listener, the same view and code 7.
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                ThemeUtils.hideKeyboard(owner.getActivity());
                new Handler().postDelayed(new LifecycleUnregister(this, v, 7, false), 100L);
                return;
            }

            case 3: {
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                ThemeUtils.hideKeyboard(owner.getActivity());
                // Same shrink and delay as action 2, but with an ActionRunnable2 and code 9.
                new Handler().postDelayed(new ActionRunnable2(this, v, 9, false), 100L);
                return;
            }

            default: {
                // Any other actionId, negatives included, uses LifecycleUnregister with code 8
                // after the same shrink and delay.
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                ThemeUtils.hideKeyboard(owner.getActivity());
                new Handler().postDelayed(new LifecycleUnregister(this, v, 8, false), 100L);
            }
        }
    }
}
