/*
 * Handler callback serving three message flows, chosen once by mode. In mode 0 it drives a
 * transient bottom bar: message 0 attaches and shows its view, and message 1 hides it with a fade,
 * a slide or at once. Mode 1 hands a ScheduledEntry back to its owner, and any other mode runs a
 * DelayedAction. In those two modes only message 1 is handled. Returning false for other messages
 * lets the Handler fall through to its own handleMessage.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar$Behavior;
import com.google.android.material.snackbar.BaseTransientBottomBar$SnackbarBaseLayout;

import java.util.List;

public final class SnackbarHandlerCallback implements Handler.Callback {
    public final int mode;

    public SnackbarHandlerCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                if (message.what == 0) {
                    TransientBar bar = (TransientBar) message.obj;
                    BaseTransientBottomBar$SnackbarBaseLayout view = bar.view;
                    // The view is attached only the first time; a bar that already has a parent
                    // goes straight to the show step.
                    if (view.getParent() == null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams instanceof CoordinatorParams) {
                            CoordinatorParams params = (CoordinatorParams) layoutParams;
                            BaseTransientBottomBar$Behavior behavior = new BaseTransientBottomBar$Behavior();
                            BehaviorDelegate delegate = behavior.u;
                            delegate.managerCallback = bar.managerCallback;
                            behavior.b = new MultiCallback(8, bar);
                            params.setBehavior(behavior);
                            // 80 equals Gravity.BOTTOM, marking the bar as occupying the bottom
                            // inset edge of the coordinator layout.
                            params.insetEdge = 80;
                        }
                        view.v = true;
                        bar.targetParent.addView(view);
                        view.v = false;
                        bar.updateMargins();
                        // 4 is View.INVISIBLE, so the bar takes part in layout but stays hidden
                        // until showView runs.
                        view.setVisibility(4);
                    }
                    // showView needs a laid-out view. Until then, pendingShowingView records that
                    // a show is owed.
                    if (view.isLaidOut()) {
                        bar.showView();
                    } else {
                        bar.pendingShowingView = true;
                    }
                    return true;
                }
                if (message.what == 1) {
                    TransientBar bar = (TransientBar) message.obj;
                    // arg1 carries the dismiss event, which is handed to the animator listener
                    // when the animation ends.
                    int event = message.arg1;
                    // Animate only when no audible accessibility service is enabled.
                    AccessibilityManager accessibilityManager = bar.accessibilityManager;
                    boolean animate = true;
                    if (accessibilityManager != null) {
                        List<AccessibilityServiceInfo> services = accessibilityManager.getEnabledAccessibilityServiceList(1);
                        // A null service list also disables animation, because animating requires
                        // a non-null, empty list.
                        animate = services != null && services.isEmpty();
                    }
                    BaseTransientBottomBar$SnackbarBaseLayout view = bar.view;
                    // Only a visible bar, where 0 is View.VISIBLE, is animated out. An invisible
                    // bar, or one shown while such a service is on, is hidden at once.
                    if (animate && view.getVisibility() == 0) {
                        // Animation mode 1 fades alpha from 1 to 0; any other mode slides the bar
                        // down.
                        if (view.getAnimationMode() == 1) {
                            ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                            fadeAnimator.setInterpolator(bar.fadeInterpolator);
                            fadeAnimator.addUpdateListener(new BarUpdateListener(bar, 0, (byte) 0));
                            fadeAnimator.setDuration(bar.fadeDuration);
                            fadeAnimator.addListener(new BarAnimatorListener(bar, event, 0));
                            fadeAnimator.start();
                            return true;
                        }
                        ValueAnimator slideAnimator = new ValueAnimator();
                        int height = view.getHeight();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // The slide covers the height plus the bottom margin. For example, height
                        // 120 and margin 16 animate from 0 to 136.
                        slideAnimator.setIntValues(0,
                                layoutParams instanceof ViewGroup.MarginLayoutParams
                                        ? height + ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin
                                        : height);
                        slideAnimator.setInterpolator(bar.slideInterpolator);
                        slideAnimator.setDuration(bar.slideDuration);
                        slideAnimator.addListener(new BarAnimatorListener(bar, event, 2));
                        slideAnimator.addUpdateListener(new BarUpdateListener(bar, 3, (byte) 0));
                        slideAnimator.start();
                        return true;
                    }
                    bar.onViewHidden();
                    return true;
                }
                // Unhandled message codes return false so the Handler can process them itself.
                return false;
            case 1:
                if (message.what == 1) {
                    ScheduledEntry entry = (ScheduledEntry) message.obj;
                    entry.owner.process(entry);
                    return true;
                }
                return false;
            default:
                if (message.what == 1) {
                    ((DelayedAction) message.obj).perform();
                    return true;
                }
                return false;
        }
    }
}
