package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * Long presses: kind 0 (the dialer's delete key) clears the whole dialed number; kind 1 (the
 * settings hub's version label) refreshes the hub and its entitlement check.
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
        if (kind == 1) {
            // The settings hub's version label: the hub refreshes its cards and checks the
            // entitlement again.
            new SettingsRowAction((SettingsPage2) target, 5).run();
            return true;
        }
        HeroDialerView d = (HeroDialerView) target;
        if (d.state == HeroDialerView.STATE_HIDING || d.state == HeroDialerView.STATE_DESTROYED) return true;
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        d.dialedDigits.setLength(0);
        d.updateNumberDisplay();
        return true;
    }
}
