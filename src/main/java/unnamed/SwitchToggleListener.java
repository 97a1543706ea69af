package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/** A tap on a settings row flips the row's switch; the switch's own listener saves the value. */
public final class SwitchToggleListener implements View.OnClickListener {
    public final CompoundButton toggle;
    public final int kind;

    public SwitchToggleListener(CompoundButton toggle, int kind) {
        this.toggle = toggle;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        toggle.toggle();
    }
}
