/*
 * Drives a clear-text end icon for a text field. The icon is shown only while the edit text has
 * text and either the edit text or the icon has focus. It fades and scales in, and fades out.
 * setUp must run before animateIcon, because it builds the show set and the hide animator that
 * animateIcon uses. Text changes animate only while endLayout has no suffix text, and visibility
 * changes only while it has one. Both paths go through animateIcon.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import zennotec.launcher.jarvis.R;

public final class ClearTextEndIconDelegate extends BaseCleanup {

    public final int shortDuration;
    public final int longDuration;
    public final TimeInterpolator linearInterpolator;
    public final TimeInterpolator emphasizedInterpolator;
    public AnimatorSet showAnimatorSet;
    public ValueAnimator hideAnimator;

    public EditText editText;

    public final ClickHandler clickListener = new ClickHandler(1, this);
    /**
     * The same focus listener is returned for both the edit text and the icon view, so focus
     * moving between them reaches one handler.
     */
    public final FocusChangeHandler focusListener = new FocusChangeHandler(0, this);

    public ClearTextEndIconDelegate(final EndIconHost endIconHost) {
        super(endIconHost);
        // Both durations read the same theme attribute, passing 100 for the short one and 150 for
        // the long one. The long one times the scale-in.
        shortDuration = LowPowerUtil.resolveDuration(endIconHost.getContext(), R.attr.motionDurationShort3, 100);
        longDuration = LowPowerUtil.resolveDuration(endIconHost.getContext(), R.attr.motionDurationShort3, 150);
        linearInterpolator = LowPowerUtil.resolveInterpolator(endIconHost.getContext(), R.attr.motionEasingLinearInterpolator, Interpolation.LINEAR);
        emphasizedInterpolator = LowPowerUtil.resolveInterpolator(endIconHost.getContext(), R.attr.motionEasingEmphasizedInterpolator, Interpolation.EMPHASIZED);
    }

    @Override
    public final void afterEditTextChanged() {
        if (endLayout.suffixText != null) {
            return;
        }
        animateIcon(shouldShowIcon());
    }

    @Override
    public final int getIconContentDescriptionResId() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawableResId() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return focusListener;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getOnIconViewFocusChangeListener() {
        return focusListener;
    }

    @Override
    public final void onEditTextAttached(final EditText editText) {
        this.editText = editText;
        // Show the clear icon only when the field has text and focus.
        inputLayout.setEndIconVisible(shouldShowIcon());
    }

    @Override
    public final void onVisibilityChanged(final boolean shouldBeVisible) {
        if (endLayout.suffixText == null) {
            return;
        }
        animateIcon(shouldBeVisible);
    }

    @Override
    public final void setUp() {

        // The icon grows from 80% to full size on the emphasized curve. At the same time its
        // opacity rises linearly over the shorter duration, and playTogether starts both at once.
        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1f);
        scaleAnimator.setInterpolator(emphasizedInterpolator);
        scaleAnimator.setDuration(longDuration);
        scaleAnimator.addUpdateListener(new IconAnimationUpdateListener(this, 1));

        final ValueAnimator opacityAnimator = ValueAnimator.ofFloat(0f, 1f);
        opacityAnimator.setInterpolator(linearInterpolator);
        opacityAnimator.setDuration(shortDuration);
        opacityAnimator.addUpdateListener(new IconAnimationUpdateListener(this, 0));

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(scaleAnimator, opacityAnimator);
        showAnimatorSet.addListener(new AnimatorStateListener(this, 0));

        // Hiding only fades opacity from 1 to 0; no scale animator is attached to it.
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.setInterpolator(linearInterpolator);
        hideAnimator.setDuration(shortDuration);
        hideAnimator.addUpdateListener(new IconAnimationUpdateListener(this, 0));
        hideAnimator.addListener(new AnimatorStateListener(this, 1));
    }

    @Override
    public final void tearDown() {
        if (editText != null) {
            // The work is posted to the edit text's message queue, so it runs after the current
            // call returns rather than inside it.
            editText.post(new DispatchRunnable(8, this));
        }
    }

    public final void animateIcon(final boolean isVisible) {
        // This is true when the icon's current visibility already matches the request. The
        // animation is then started and ended at once, so its values jump to the final frame.
        // Example: icon visible and isVisible true, so the show set starts and ends immediately at
        // scale 1 and opacity 1.
        final boolean wasVisible = endLayout.isEndIconVisible() == isVisible;
        // A show request while the show set is still running does nothing, so fast typing does not
        // restart the entrance.
        if (isVisible && !showAnimatorSet.isRunning()) {
            hideAnimator.cancel();
            showAnimatorSet.start();
            if (wasVisible) {
                showAnimatorSet.end();
            }
        } else if (!isVisible) {
            showAnimatorSet.cancel();
            hideAnimator.start();
            if (wasVisible) {
                hideAnimator.end();
            }
        }
    }

    public final boolean shouldShowIcon() {
        // Show clear text button if the text has length > 0, is in an EditText, and either the EditText or the
        // EndIconView is focused.
        return editText != null && (editText.hasFocus() || endIconView.hasFocus()) && editText.getText().length() > 0;
    }
}
