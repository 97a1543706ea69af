package unnamed;

import android.view.View;

/**
 * Fades a one-time hint out and removes it from the layout. Running it again once the hint is
 * gone does nothing.
 */
public final class HintHider implements Runnable {
    public final View hint;
    public final int kind;

    public HintHider(View hint, int kind) {
        this.hint = hint;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.hint.getVisibility() != View.VISIBLE) {
            return;
        }
        this.hint.animate().alpha(0.0f).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public void run() {
                HintHider.this.hint.setVisibility(View.GONE);
            }
        }).start();
    }
}
