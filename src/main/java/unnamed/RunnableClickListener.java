/*
 * Runs the given action on a click whatever its kind; only kind 0 with no action falls back to
 * navigation, and any other kind without an action does nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * A click that runs an action. A header's back button (kind 0) with no action goes back.
 */
public final class RunnableClickListener implements View.OnClickListener {

    public final int kind;
    public final Runnable action;

    public RunnableClickListener(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // ComponentActivity is tested first because it is also an Activity, letting registered
        // back callbacks run before the plain finish.
        if (action != null) {
            action.run();
        } else if (kind == 0 && v.getContext() instanceof ComponentActivity) {
            ((ComponentActivity) v.getContext()).getOnBackPressedDispatcher().onBackPressed();
        } else if (kind == 0 && v.getContext() instanceof Activity) {
            ((Activity) v.getContext()).finish();
        }
    }
}
