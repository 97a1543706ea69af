/*
 * Callback base for sliding views: subclasses must implement onSlide and onStateChanged, while
 * onAttach defaults to doing nothing.
 */
package unnamed;

import android.view.View;

public abstract class ViewAnimationListener {
    public void onAttach(View view) {
    }

    public abstract void onSlide(View view, float f);

    public abstract void onStateChanged(int i, View view);
}
