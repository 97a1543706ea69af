/*
 * Draws one dialer key as a vertical stack of a large symbol and optional small letters, styled
 * from the HeroDialerView it belongs to, and turns touches into digits itself rather than through
 * a click listener. A press shrinks the key and gives haptic feedback; the release restores it and
 * appends the digit unless a long press already fired.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * One round key of the hero dialer's ring: its symbol with the letters under it. A tap enters the
 * symbol; a long press on the 0 key enters "+" instead (DispatchRunnable kind 27).
 */
public final class KeypadButtonView extends LinearLayout {
    public final HeroDialerView dialer;
    public final String digit;
    /**
     * Cleared on every press; when set by release time, the tap's digit is not typed.
     */
    public boolean consumedLongPress;
    private final Runnable longPress = new DispatchRunnable(27, this);

    public KeypadButtonView(HeroDialerView dialer, Context context, String digit, String letters) {
        super(context);
        this.dialer = dialer;
        this.digit = digit;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setContentDescription(digit);
        setBackground(dialer.createButtonBackground());

        TextView digitView = new TextView(context);
        digitView.setText(digit);
        digitView.setTypeface(dialer.typeface);
        digitView.setTextColor(dialer.primaryTextColor);
        digitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        digitView.setGravity(Gravity.CENTER);
        addView(digitView);

        // Keys with an empty letters string get no second line.
        if (!letters.isEmpty()) {
            TextView lettersView = new TextView(context);
            lettersView.setText(letters);
            lettersView.setTypeface(dialer.typeface);
            lettersView.setTextColor(dialer.secondaryTextColor);
            lettersView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            lettersView.setLetterSpacing(0.12f);
            lettersView.setGravity(Gravity.CENTER);
            addView(lettersView);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                consumedLongPress = false;
                animate().scaleX(0.9f).scaleY(0.9f).setDuration(80L).start();
                performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // Only the 0 key schedules the long-press runnable, after the system's long-press
                // timeout.
                if ("0".equals(digit)) postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                // Removing the pending runnable here means a release before the timeout never
                // fires the long press.
                removeCallbacks(longPress);
                animate().scaleX(1f).scaleY(1f).setDuration(120L).start();
                // A finger dragged off the key and lifted outside types nothing; with a width of
                // 120, a release at x = 130 fails this test.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                if (!consumedLongPress && inside) HeroDialerView.appendDigit(dialer, digit);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the scale and clears the long press but never types
                // a digit.
                removeCallbacks(longPress);
                animate().scaleX(1f).scaleY(1f).setDuration(120L).start();
                return true;
            default:
                // Returning true for every action keeps this view receiving the rest of the
                // gesture, including the release.
                return true;
        }
    }
}
