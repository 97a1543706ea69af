package unnamed;

import android.view.View;

/** A click that runs the given action (kind 4: a hero layout card's selection). */
public final class HeaderClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public HeaderClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        ((Runnable) target).run();
    }
}
