/*
 * Attach-state listener whose reaction depends on the integer kind fixed at construction and on
 * the target object it casts. On attach, kind 4 unregisters itself from the target view and asks
 * for insets to be applied again. On detach, kind 2 unregisters itself from the detaching view and
 * calls release(false) on the target keyboard controller. Every other kind and callback does
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.search.SearchBar;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;
    public AttachStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    private final void onAttachedIgnored(View view) {}
    private final void onDetachedIgnored(View view) {}
    private final void onAttachedSkipped(View view) {}
    private final void onDetachedSkipped(View view) {}
    @Override
    public final void onViewAttachedToWindow(View v) {
        switch (kind) {
            case 0: {
                return;
            }
            case 4: {
                View view = (View) target;
                // Unregistering first means the insets request runs only on the first attach, not
                // on every later re-attach.
                view.removeOnAttachStateChangeListener(this);
                androidx.core.view.ViewCompat.requestApplyInsets(view);
                break;
            }
            default: {
                return;
            }
        }
    }
    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (kind) {
            case 2: {
                v.removeOnAttachStateChangeListener(this);
                (((JarvisKeyboardController) target)).release(false);
                return;
            }
            case 4: {
                return;
            }
        }
    }
}
