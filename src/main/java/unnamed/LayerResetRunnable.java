package unnamed;

import android.view.View;

/**
 * Ends an animation that ran on a hardware layer: the view goes back to no layer (the clock
 * widget's day slide-in, kind 2).
 */
public final class LayerResetRunnable implements Runnable {
    public final View view;
    public final int kind;

    public LayerResetRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
