package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * Long presses: kind 0 (the dialer's delete key) clears the whole dialed number.
 */
public final class DialerLongClickListener implements View.OnLongClickListener {
    public final Object target;
    public final int kind;

    public DialerLongClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind != 0) return false;
        HeroDialerView d = (HeroDialerView) target;
        if (d.state == HeroDialerView.STATE_HIDING || d.state == HeroDialerView.STATE_DESTROYED) return true;
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        d.dialedDigits.setLength(0);
        d.updateNumberDisplay();
        return true;
    }
}
