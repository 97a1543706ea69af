package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One open tile menu (the bubble TileMenuBuilder.show() puts up): its views, colours and timers,
 * the styling of its entries, and closing it. Closing is safe to ask for more than once; the
 * cleanup and the dismiss callbacks run the first time only.
 */
public final class BillingController {

    public final TileMenuBuilder owner;
    public final Context context;
    public final int textColor;
    public final int accentColor;
    public final int outlineColor;
    public BubbleArrowDrawable bubble;
    public View contentView;
    public View scrimView;
    public PopupWindow popupWindow;
    public Handler handler;
    public Runnable autoDismissRunnable;
    /** Run once when the menu goes. */
    public Runnable dismissListener;
    public Runnable dismissAction;
    private boolean dismissed;

    public BillingController(TileMenuBuilder owner) {
        this.owner = owner;
        this.context = owner.context;
        this.textColor = ThemeUtils.getTextColor(context);
        this.accentColor = ThemeUtils.getAccentColor(context);
        this.outlineColor = ColorUtils.withAlpha(accentColor, 110);
    }

    /** A gap of the given width (px) between chips. */
    public View createSpacer(float widthPx) {
        View spacer = new View(context);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(Math.round(widthPx), ViewGroup.LayoutParams.MATCH_PARENT));
        return spacer;
    }

    /** Colours an entry: type 2 (an action that lifts a lock) in the accent, info rows muted. */
    public void styleEntry(int type, ImageView icon, TextView label, ImageView check) {
        int color = type == 2 ? accentColor : type == TileMenuBuilder.TYPE_INFO ? ThemeUtils.getDullColor(context) : textColor;
        if (icon != null) icon.setColorFilter(color);
        if (label != null) label.setTextColor(color);
        if (check != null) check.setVisibility(View.GONE);
    }

    /** A short shrink while the entry is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    public void applyTouchFeedback(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
            }
            return false;
        });
    }

    /** A touch on the menu restarts its auto-dismiss timer. */
    public void reset() {
        if (handler != null && autoDismissRunnable != null && !dismissed) {
            handler.removeCallbacks(autoDismissRunnable);
            handler.postDelayed(autoDismissRunnable, owner.autoDismissMillis);
        }
    }

    public void dismiss() {
        dismiss(0L);
    }

    /** Fades the menu and its scrim out over the given time, then closes it. */
    public void dismiss(long fadeMillis) {
        if (dismissed) return;
        dismissed = true;
        if (handler != null && autoDismissRunnable != null) handler.removeCallbacks(autoDismissRunnable);
        final View scrim = scrimView;
        if (scrim != null) {
            scrim.animate().cancel();
            scrim.animate().alpha(0f).setDuration(Math.max(0L, fadeMillis)).withEndAction(() -> {
                if (scrim.getParent() instanceof ViewGroup) ((ViewGroup) scrim.getParent()).removeView(scrim);
            }).start();
        }
        if (contentView != null && fadeMillis > 0) {
            contentView.animate().alpha(0f).setDuration(fadeMillis).withEndAction(this::closeWindow).start();
        } else {
            closeWindow();
        }
        if (dismissListener != null) dismissListener.run();
        if (dismissAction != null) dismissAction.run();
    }

    private void closeWindow() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    public void dismiss(int fadeMillis) { dismiss((long) fadeMillis); }

    public void cancel() { dismiss(0L); }

    public void cancel(long fadeMillis) { dismiss(fadeMillis); }

    public void cancelAfter(long fadeMillis) { dismiss(fadeMillis); }

    public void finish(long fadeMillis) { dismiss(fadeMillis); }

    public void animateOut(long fadeMillis) { dismiss(fadeMillis); }

    public void close() { dismiss(0L); }

    /** The auto-dismiss timer ran out. */
    public void reconnect() { dismiss(160L); }
}
