/*
 * When the watched view is attached, this reads transition.c and then calls transition.k(). It
 * then gets the EffectsController for the parent of that fragment's root view, using the owner's
 * fragment manager effects factory, and completes all of its effects. The parent must be a
 * ViewGroup for the cast. Detaching does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class TransitionAttachListener implements View.OnAttachStateChangeListener {

    public final OwnerFragment owner;
    public final androidx.fragment.app.a transition;

    public TransitionAttachListener(final OwnerFragment owner, final androidx.fragment.app.a transition) {
        this.owner = owner;
        this.transition = transition;
    }

    @Override
    public final void onViewAttachedToWindow(final View v) {
        final BaseFragment fragment = transition.c;
        transition.k();
        final ViewGroup sceneRoot = (ViewGroup) fragment.rootView.getParent();
        EffectsController sceneIndependent =
                EffectsController.getOrCreate(sceneRoot, owner.fragmentManager.getEffectsFactory());
        sceneIndependent.completeAll();
    }

    @Override
    public final void onViewDetachedFromWindow(final View v) {

    }

}
