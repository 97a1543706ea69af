package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The reactor tape widget's broadcasts: kind 0 a theme change (restyle), kind 1 a motion refresh
 * (the tape redraws). Ignored until the view exists.
 */
public final class ReactorTapeReceiver extends BroadcastReceiver {
    public final ReactorTapeWidgetFragment fragment;
    public final int kind;

    public ReactorTapeReceiver(ReactorTapeWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.fragment.tapeView == null) {
            return;
        }
        if (this.kind == 0) {
            this.fragment.applyStyle();
        } else {
            this.fragment.tapeView.invalidate();
        }
    }
}
