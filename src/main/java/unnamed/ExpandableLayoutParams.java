/*
 * LinearLayout layout parameters extended with three public per-child fields; every constructor
 * just forwards to the matching LinearLayout.LayoutParams constructor and leaves the extra fields
 * at null and 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

// LinearLayout.LayoutParams that also carry a state value, an animation
// spec and an interpolator for the child.
public final class ExpandableLayoutParams extends LinearLayout.LayoutParams {
    public ExpandableLayoutParams(int width, int height) {
        super(width, height);
    }
    public ExpandableLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExpandableLayoutParams(ViewGroup.LayoutParams lp) {
        super(lp);
    }
    public ExpandableLayoutParams(ViewGroup.MarginLayoutParams lp) {
        super(lp);
    }
    /**
     * Copies only the LinearLayout fields, so passing another ExpandableLayoutParams here drops
     * its animationSpec, interpolator and expandState.
     */
    public ExpandableLayoutParams(LinearLayout.LayoutParams lp) {
        super(lp);
    }


    public TokenConnection animationSpec;
    public Interpolator interpolator;
    public int expandState;
}
