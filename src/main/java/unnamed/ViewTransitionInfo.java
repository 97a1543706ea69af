package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

/**
 * Mutable record that groups an Animator with its view, name, WindowId and the transition objects
 * it belongs to.
 */
public final class ViewTransitionInfo {
    public Animator animator;
    public String name;
    public AV transition;
    public Visitor transitionValues;
    public View view;
    public WindowId windowId;
}
