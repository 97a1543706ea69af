package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * Focus changes, picked by kind: 2 is the hero dialer's contact search (focusing it leaves keypad
 * search, so the dialed digits are cleared); 3 is a field driven by the in-app keyboard (the
 * field's own listener is told first, then the keyboard shows on focus and hides on blur).
 */
public final class FocusHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 2: {
                HeroDialerView d = (HeroDialerView) target;
                if (hasFocus && d.dialedDigits.length() > 0) {
                    d.dialedDigits.setLength(0);
                    d.updateNumberDisplay();
                }
                return;
            }
            case 3: {
                JarvisKeyboardController ctrl = (JarvisKeyboardController) target;
                if (ctrl.savedFocusListener != null) ctrl.savedFocusListener.onFocusChange(view, hasFocus);
                if (hasFocus) {
                    ctrl.show();
                } else {
                    ctrl.hide();
                }
                return;
            }
            default:
        }
    }
}
