/*
 * Answers clicks for a HomeFragment, with the action code fixed at construction picking the
 * branch: 0 shrinks settingsIcon2 to 80% and continues in a DispatchRunnable2 when that ends, 1
 * dismisses an open AppMenuUtils popup or else marks the assistant active and animates the home
 * layout, 2 opens the drag layout's top view, and any other code starts SettingsPage2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final int action;
    public final HomeFragment owner;

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.owner;
        switch (this.action) {
            case 0:
                // Both scale calls go to the view's single property animator, so X and Y shrink
                // together over 200 ms and the end action runs once.
                HomeFragment.settingsIcon2.animate().scaleX(0.8f).setDuration(200);
                HomeFragment.settingsIcon2.animate().scaleY(0.8f).withEndAction(new DispatchRunnable2(20, this)).setDuration(200);
                break;
            case 1:
                // A tap while the popup is showing only dismisses it, so the assistant is not
                // opened by that same tap.
                if (AppMenuUtils.popup != null && AppMenuUtils.popup.isShowing()) {
                    AppMenuUtils.popup.dismiss();
                } else {
                    AssistantActivity.instanceActive = true;
                    Context ctx = fragment.context;
                    HomeFragment.animateHomeLayout(false, false, new TaskRunnable6(1, this));
                }
                break;
            case 2: {
                if (HomeFragment.dragTopLayout != null) {
                    HomeFragment.dragTopLayout.openTopView(true);
                }
                Context ctx = fragment.context;
                boolean active = ThemeUtils.active;
                break;
            }
            default: {
                HomeFragment.pendingReturnAnim = true;
                ThemeUtils.clickFeedback(view);
                Context ctx = fragment.context;
                fragment.startActivity(new Intent(fragment.context, (Class<?>) SettingsPage2.class));
                break;
            }
        }
    }

    public ClickDispatcher2(HomeFragment homeFragment, int i) {
        this.action = i;
        this.owner = homeFragment;
    }
}
