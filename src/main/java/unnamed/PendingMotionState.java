/*
 * Holds a MotionLayout's requested start and end states, progress and target until apply runs,
 * with NaN and -1 meaning nothing was requested. apply handles the states first and puts the
 * layout in SETUP, then sets the progress alone or drives toward an end when a target is set.
 * While the layout is detached from its window, requests are copied into the layout's F0 field,
 * and a new PendingMotionState is created there if F0 is null.
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class PendingMotionState {
    public final MotionLayout layout;
    public float pendingProgress;
    public float pendingTarget;
    public int pendingStartState;
    public int pendingEndState;

    public PendingMotionState(MotionLayout layout) {
        this.layout = layout;
        this.pendingProgress = Float.NaN;
        this.pendingTarget = Float.NaN;
        this.pendingStartState = -1;
        this.pendingEndState = -1;
    }

    public final void apply() {
        if (this.pendingStartState != -1 || this.pendingEndState != -1) {
            // With only an end state requested, the state is stored in F0 while detached;
            // otherwise it is passed to layout.F with -1 as the second argument.
            if (this.pendingStartState == -1) {
                int prevEnd = this.pendingEndState;
                if (!this.layout.isAttachedToWindow()) {
                    if (this.layout.F0 == null) {
                        this.layout.F0 = new PendingMotionState(this.layout);
                    }
                    this.layout.F0.pendingEndState = prevEnd;
                } else {
                    this.layout.F(prevEnd, -1);
                }
            } else if (this.pendingEndState == -1) {
                this.layout.C(this.pendingStartState);
            } else {
                this.layout.D(this.pendingStartState, this.pendingEndState);
            }
            this.layout.setState(MotionTransitionState.SETUP);
        }
        if (Float.isNaN(this.pendingTarget)) {
            if (!Float.isNaN(this.pendingProgress)) {
                this.layout.setProgress(this.pendingProgress);
            }
        } else {
            float progress = this.pendingProgress;
            float target = this.pendingTarget;
            if (!this.layout.isAttachedToWindow()) {
                if (this.layout.F0 == null) {
                    this.layout.F0 = new PendingMotionState(this.layout);
                }
                this.layout.F0.pendingProgress = progress;
                this.layout.F0.pendingTarget = target;
            } else {
                this.layout.setProgress(progress);
                this.layout.setState(MotionTransitionState.MOVING);
                this.layout.E = target;
                // A nonzero target picks the end by its sign, so 0.3 leads to q(1.0) and -0.3 to
                // q(0.0). With a zero target, progress strictly between 0 and 1 goes to the nearer
                // end (0.6 goes to 1.0), and progress already at 0 or 1 is left as it is.
                if (target != 0.0f) {
                    this.layout.q(target > 0.0f ? 1.0f : 0.0f);
                } else if (progress != 0.0f && progress != 1.0f) {
                    this.layout.q(progress > 0.5f ? 1.0f : 0.0f);
                }
            }
            // The fields are reset only on this target path; a request with only states or only
            // progress keeps its values after apply.
            this.pendingProgress = Float.NaN;
            this.pendingTarget = Float.NaN;
            this.pendingStartState = -1;
            this.pendingEndState = -1;
        }
    }
}
