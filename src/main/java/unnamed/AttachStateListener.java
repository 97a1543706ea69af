package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * One attach-state listener for small jobs: kind decides how target is cast and what attach and
 * detach do. Kind 2: a dialog field's keyboard insets controller (target) is released once the
 * field leaves the window. Kind 4: the view (target) asks for window insets again on its first
 * attach. (The listeners of library internals that stood here, for popup menus, Glide requests,
 * text field end icons and the search bar, are the libraries' own.)
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        if (kind == 4) {
            View view = (View) target;
            // Removing itself first makes the insets request run on the first attach only.
            view.removeOnAttachStateChangeListener(this);
            ViewCompat.requestApplyInsets(view);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        if (kind == 2) {
            // Unregistering first means a later attach and detach of the same view will not
            // release the controller again.
            v.removeOnAttachStateChangeListener(this);
            ((JarvisKeyboardController) target).release(false);
        }
    }
}
