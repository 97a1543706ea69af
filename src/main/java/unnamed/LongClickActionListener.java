/*
 * Opens a hero-dialer favourite contact on long press: after tap feedback, target is treated as
 * the HeroDialerView and payload as the ResultData contact to open.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/** Long-press on a favourite contact in the hero dialer (kind 2): opens the contact. */
public final class LongClickActionListener implements View.OnLongClickListener {
    public final Object target;
    public final int kind;
    public final Object payload;

    public LongClickActionListener(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public boolean onLongClick(View v) {
        ThemeUtils.performTapFeedback(v);
        ((HeroDialerView) target).openContact((ResultData) payload);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
