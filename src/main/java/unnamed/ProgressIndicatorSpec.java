/*
 * Reads a progress indicator's shared appearance settings from the styled attributes and the
 * theme, all inside the constructor: size, inset, direction, show-animation behavior, track gap,
 * indicator colors and track color. validate is kept separate and here rejects only a negative
 * track gap.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import zennotec.launcher.jarvis.R;

public abstract class ProgressIndicatorSpec {
    public int[] indicatorColors;
    public int indicatorSize;
    public int indicatorInset;
    public int indicatorDirection;
    public int showAnimationBehavior;
    public int indicatorTrackGapSize;
    public int trackColor;

    public ProgressIndicatorSpec(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.indicatorColors = new int[0];
        int defaultTrackCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.mtrl_progress_track_thickness);
        int[] styleable = ProgressIndicatorStyleable.BASE_PROGRESS_INDICATOR;
        LauncherHelpers.checkMaterialTheme(context, attributeSet, defStyleAttr, defStyleRes);
        LauncherHelpers.checkTextAppearance(context, attributeSet, styleable, defStyleAttr, defStyleRes, new int[0]);
        TypedArray a = context.obtainStyledAttributes(attributeSet, styleable, defStyleAttr, defStyleRes);
        // Size defaults to the track thickness dimension, and the inset is capped at half the
        // size: a size of 10 with 8 requested yields an inset of 5.
        this.indicatorSize = AppCategoryUtils.readDimension(context, a, 9, defaultTrackCornerRadius);
        this.indicatorInset = Math.min(AppCategoryUtils.readDimension(context, a, 8, 0), this.indicatorSize / 2);
        this.indicatorDirection = a.getInt(5, 0);
        this.showAnimationBehavior = a.getInt(1, 0);
        this.indicatorTrackGapSize = a.getDimensionPixelSize(3, 0);
        if (a.hasValue(2)) {
            // Type 1 is a resource reference, so the attribute names an int array with one
            // indicator color per entry; a plain color value gives an array with a single entry.
            if (a.peekValue(2).type == 1) {
                this.indicatorColors = context.getResources().getIntArray(a.getResourceId(2, -1));
                if (this.indicatorColors.length == 0) {
                    throw new IllegalArgumentException("indicatorColors cannot be empty when indicatorColor is not used.");
                }
            } else {
                this.indicatorColors = new int[]{a.getColor(2, -1)};
            }
        } else {
            // Without the attribute, colorPrimary is resolved from the theme, with -1 passed as
            // the fallback.
            this.indicatorColors = new int[]{IconUtils.resolveColorOr(context, com.nex3z.flowlayout.R.attr.colorPrimary, -1)};
        }
        if (a.hasValue(7)) {
            this.trackColor = a.getColor(7, -1);
        } else {
            // With no explicit track color, the first indicator color is passed with 255 ×
            // disabledAlpha, read from the theme with 0.2 as the default, which gives 51 at that
            // default.
            this.trackColor = this.indicatorColors[0];
            TypedArray disabledAlphaTypedArray = context.getTheme().obtainStyledAttributes(new int[]{16842803});
            float disabledAlpha = disabledAlphaTypedArray.getFloat(0, 0.2f);
            disabledAlphaTypedArray.recycle();
            this.trackColor = IconUtils.withAlphaScaled(this.trackColor, (int) (255.0f * disabledAlpha));
        }
        a.recycle();
    }

    public void validate() {
        if (this.indicatorTrackGapSize < 0) {
            throw new IllegalArgumentException("indicatorTrackGapSize must be >= 0.");
        }
    }
}
