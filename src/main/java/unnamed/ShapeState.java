/*
 * Holds the values a shape drawable draws from, so several drawables can share one state. The
 * first constructor fills defaults around a shape model. The copy constructor resets the same
 * defaults and then takes every field from another state. newDrawable wraps this state in a fresh
 * ShapeStateDrawable with pathDirty set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Shared constant state of a shape drawable; the copy constructor duplicates every field.
public class ShapeState extends Drawable.ConstantState {
    public ShapeAppearanceBuilder shapeModel;
    public Paint.Style paintStyle;
    public ShadowData shadow;
    public ColorStateList fillTint;
    public ColorStateList strokeTint;
    public ColorStateList rippleTint;
    public ColorStateList textTint;
    public PorterDuff.Mode tintMode;
    public Rect padding;
    public float strokeWidth;
    public float scaleX;
    public float scaleY;
    public float translationX;
    public float translationY;
    public float elevation;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public int alpha;
    public boolean hasTint;

  /**
   * Defaults are opaque alpha 255, unit scale, zero insets and offsets, SRC_IN tinting and
   * FILL_AND_STROKE paint; strokeWidth stays at Java's default 0.
   */
  public ShapeState(ShapeAppearanceBuilder shapeModel) {
        this.fillTint = null;
        this.strokeTint = null;
        this.rippleTint = null;
        this.textTint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.elevation = 0.0f;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.hasTint = false;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = shapeModel;
        this.shadow = null;
    }

  /**
   * Apart from padding, which gets its own Rect, reference fields such as the shape model, shadow
   * and tint lists are shared with the source, so mutating one of those objects affects both
   * states.
   */
  public ShapeState(ShapeState other) {
        this.fillTint = null;
        this.strokeTint = null;
        this.rippleTint = null;
        this.textTint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.elevation = 0.0f;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.hasTint = false;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = other.shapeModel;
        this.shadow = other.shadow;
        this.strokeWidth = other.strokeWidth;
        this.fillTint = other.fillTint;
        this.strokeTint = other.strokeTint;
        this.tintMode = other.tintMode;
        this.textTint = other.textTint;
        this.alpha = other.alpha;
        this.scaleX = other.scaleX;
        this.insetRight = other.insetRight;
        this.insetLeft = other.insetLeft;
        this.hasTint = other.hasTint;
        this.scaleY = other.scaleY;
        this.elevation = other.elevation;
        this.translationX = other.translationX;
        this.translationY = other.translationY;
        this.insetTop = other.insetTop;
        this.insetBottom = other.insetBottom;
        this.rippleTint = other.rippleTint;
        this.paintStyle = other.paintStyle;
        // A null source padding leaves this copy's padding null from the reset above.
        if (other.padding != null) {
            this.padding = new Rect(other.padding);
        }
    }

    @Override
    public final int getChangingConfigurations() {
        // Returning 0 reports no configuration changes that this state depends on.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        ShapeStateDrawable shapeDrawable = new ShapeStateDrawable(this);
        shapeDrawable.pathDirty = true;
        return shapeDrawable;
    }

}
