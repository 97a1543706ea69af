/*
 * Gathers thin static wrappers that forward to Android calls on views, notification managers,
 * window-insets builders and render nodes, with no state and no logic of their own. Each method
 * passes its arguments straight to one platform setter, so callers keep these platform calls in
 * one place apart from their own code. None of them checks the running API level, so that check
 * falls to the caller.
 */
package unnamed;

import android.app.NotificationManager;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.View;
import android.view.WindowInsets;

public abstract class Api29Helper {
    public static void applyTransitionVisibility(int i, View view) {
        view.setTransitionVisibility(i);
    }

    /**
     * Returns a fresh, unconfigured node on each call; the string is only the node's debug name.
     */
    public static RenderNode createBlurNode() {
        return new RenderNode("BlurView node");
    }

    /**
     * Hands notification handling to the fixed package name given here; clearNotificationDelegate
     * undoes this by passing null.
     */
    public static void enableGmsDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate((String) null);
    }

    public static void setGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setRenderPivotX(RenderNode renderNode, float f) {
        renderNode.setPivotX(f);
    }

    public static void setRenderPivotY(RenderNode renderNode, float f) {
        renderNode.setPivotY(f);
    }

    public static void setRenderRotationZ(RenderNode renderNode, float f) {
        renderNode.setRotationZ(f);
    }

    public static void setRenderScaleX(RenderNode renderNode, float f) {
        renderNode.setScaleX(f);
    }

    public static void setRenderScaleY(RenderNode renderNode, float f) {
        renderNode.setScaleY(f);
    }

    public static void setRenderTranslationX(RenderNode renderNode, float f) {
        renderNode.setTranslationX(f);
    }

    public static void setRenderTranslationY(RenderNode renderNode, float f) {
        renderNode.setTranslationY(f);
    }

    public static void setRenderTranslationZ(RenderNode renderNode, float f) {
        renderNode.setTranslationZ(f);
    }
}
