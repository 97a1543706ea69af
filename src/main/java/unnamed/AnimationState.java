/*
 * Mutable holder pairing an animator with a start index and a progress value.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimationState {
    public ValueAnimator animator;
    public int startIndex;
    public float progress;
}
