package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * Taps on the hero dialer, picked by kind: 0 asks for the contacts permission, 1 opens the system
 * keyboard on the search field (when the in-app keyboard is off), 2 (the dimmed backdrop) closes
 * the dialer, 3 deletes the last dialed symbol.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final HeroDialerView dialer;
    public final int kind;

    public PanelClickListener(HeroDialerView dialer, int kind) {
        this.dialer = dialer;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        HeroDialerView d = dialer;
        switch (kind) {
            case 0: {
                Context c = d.context;
                if (c instanceof Activity) {
                    ((Activity) c).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 7451);
                }
                return;
            }
            case 1: {
                d.searchField.requestFocus();
                InputMethodManager imm = (InputMethodManager) d.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(d.searchField, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 2:
                d.hideDialer();
                return;
            default:
                if (d.state == HeroDialerView.STATE_HIDING || d.state == HeroDialerView.STATE_DESTROYED) return;
                if (d.dialedDigits.length() > 0) {
                    d.dialedDigits.setLength(d.dialedDigits.length() - 1);
                    d.updateNumberDisplay();
                }
        }
    }
}
