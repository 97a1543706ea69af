/*
 * Runs one of several small view actions on a fixed target view, chosen by an integer code set at
 * construction. run dispatches on the code once and performs a single step: relayout, redraw,
 * scale or slide animations, showing or hiding, detaching from the parent, showing the soft
 * keyboard, or enabling clicks.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.settings.ThemesActivity;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;


import java.lang.ref.WeakReference;

public final class ViewActionRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 2 and 13 share one branch, and any code not listed, such as
     * 17, just makes the target clickable, like 16.
     */
    public final int action;
    /**
     * The view every action works on. A null target makes run throw NullPointerException for every
     * code.
     */
    public final View target;

    public ViewActionRunnable(int action, View targetView) {
        this.action = action;
        this.target = targetView;
    }

    @Override
    public final void run() {
        View view = this.target;
        switch (action) {
            case 0:
                view.requestLayout();
                return;
            case 1:
                // Codes 1 and 7 only configure the animator; without start(), ViewPropertyAnimator
                // begins on its own at the next frame.
                view.animate().scaleX(0.8f).scaleY(0.8f);
                break;
            case 2, 13:
                StringUtils.scaleView(view, 1.0f, 1.0f, 150);
                return;
            case 3:
                WeakReference weakReference = HeroDialerView.currentInstance;
                // Springs a horizontally shifted view back to 0 over 90 ms with an overshoot
                // tension of 2.
                view.animate().translationX(0.0f).setDuration(90).setInterpolator(new OvershootInterpolator(2.0f)).start();
                break;
            case 4:
                // Restores full opacity and visibility, then switches a drag-state tag to its
                // matching still tag. Any other tag is left as it is.
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
                if (view.getTag() == "HOME_APPS_DRAG_TAG") {
                    view.setTag("HOME_APPS_STILL_TAG");
                    return;
                } else {
                    if (view.getTag() == ThemeUtils.DRAG_TAG) {
                        view.setTag(ThemeUtils.STILL_TAG);
                        return;
                    }
                    return;
                }
            case 5:
                String[] stages = IconSyncStage.stages;
                StringUtils.scaleView(view, 1.0f, 1.0f, 160);
                return;
            case 6:
                view.invalidate();
                return;
            case 7:
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L);
                break;
            case 8:
                ConstraintLayout constraintLayout = MainActivity.rootLayout;
                view.setVisibility(View.GONE);
                return;
            case 9:
                ConstraintLayout rootLayout = MainActivity.rootLayout;
                view.setVisibility(View.GONE);
                return;
            case 10:
                // The news tab underline that lost the selection is hidden (NewsActivity's own
                // hideUnderline does the same).
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1.0f);
                return;
            case 11:
                // Detaches the view only when its parent is a ViewGroup; otherwise nothing
                // happens.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
            case 12:
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 14:
                int[] toneKeys = ThemesActivity.TONE_KEYS;
                // Returns the view to its natural size over 240 ms, with any earlier start delay
                // cleared.
                view.animate().scaleX(1.0f).scaleY(1.0f).setStartDelay(0L).setDuration(240L).start();
                break;
            case 15:
                view.setVisibility(8);
                return;
            case 16:
                view.setClickable(true);
                return;
            default:
                view.setClickable(true);
                break;
        }
    }
}
