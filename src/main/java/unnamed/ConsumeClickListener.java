package unnamed;

import android.view.View;

/** Takes a click and does nothing with it, so a tap on a sheet does not reach the backdrop behind it. */
public final class ConsumeClickListener implements View.OnClickListener {
    public final int kind;

    public ConsumeClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
    }
}
