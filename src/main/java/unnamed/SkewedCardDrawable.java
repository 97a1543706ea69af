package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Skewed-card background: a rounded rectangle skewed into a parallelogram. Optionally draws a
 * bitmap clipped to the skewed shape.
 */
public final class SkewedCardDrawable extends Drawable {

  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path clipPath = new Path();

  public final RectF bounds = new RectF();

  public float cornerRadius = 24f;
  public float skewAmount = 28f;
  public int skewDirection = 2; // 2 skews by +skewAmount, anything else by -skewAmount

  // Background bitmap
  public Bitmap bitmap;
  public final Matrix skewMatrix = new Matrix();

  public SkewedCardDrawable(float strokeWidth) {

    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0xFFEFF2F7); // OFF-WHITE

    // Outline stroke
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setColor(0x1A000000); // subtle border 10% black
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override
  public final void draw(Canvas canvas) {

    // Drawing a recycled bitmap throws, so a recycled bitmap falls back to the solid fill.
    if (bitmap != null && !bitmap.isRecycled()) {
      // Clip to skewed shape
      int saveCount = canvas.save();
      // clipPath is empty until onBoundsChange runs, so nothing shows before bounds are set.
      canvas.clipPath(clipPath);

      // Center-crop the bitmap inside the skewed bounds
      RectF b = bounds;
      float bw = bitmap.getWidth();
      float bh = bitmap.getHeight();

      // Scale to cover the entire card area
      float scaleX = b.width() / bw;
      float scaleY = b.height() / bh;
      // The larger ratio covers the card and crops the overflow. With 400x200 bounds at top 0 and
      // a 100x100 bitmap, scale is 4, the image is 400x400 and dy = 100 - 200 = -100.
      float scale = Math.max(scaleX, scaleY);

      // Calculate offset to center-crop
      float dx = b.centerX() - (bw * scale) / 2f;
      float dy = b.centerY() - (bh * scale) / 2f;

      Matrix m = new Matrix();
      m.setScale(scale, scale);
      m.postTranslate(dx, dy);

      canvas.drawBitmap(bitmap, m, null);

      // Restoring before the stroke keeps the outline from being clipped to its inner half.
      canvas.restoreToCount(saveCount);
    } else {
      // Fill with solid color
      canvas.drawPath(clipPath, fillPaint);
    }

    // Draw outline stroke
    canvas.drawPath(clipPath, strokePaint);
  }

  @Override
  public final void onBoundsChange(Rect rect) {
    super.onBoundsChange(rect);
    bounds.set(rect);

    clipPath.reset();
    Path rectPath = new Path();
    // cornerRadius, skewAmount and skewDirection are read only here, so changes to them apply at
    // the next bounds change.
    rectPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);

    // Skew: positive = top slants right, negative = top slants left, 0 = Rectangle
    float signedSkew = (skewDirection == 2 ? skewAmount : -skewAmount);
    // This is the shear per pixel of height. With skewAmount 28 and a 140px-high card it is -0.2,
    // which moves the top edge by +28px. The max(1, h) guard avoids division by zero on empty
    // bounds.
    float skew = -signedSkew / Math.max(1f, bounds.height());

    skewMatrix.reset();
    // Pivoting on the bottom edge keeps the bottom fixed and moves only the top.
    skewMatrix.setSkew(skew, 0f, 0f, bounds.bottom);
    rectPath.transform(skewMatrix, clipPath);
  }

  @Override
  public final void setAlpha(int alpha) {
    fillPaint.setAlpha(alpha);
    strokePaint.setAlpha(0x1A * alpha / 255);
    invalidateSelf();
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter) {
    fillPaint.setColorFilter(colorFilter);
    strokePaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public final int getOpacity() {
    // Translucent because the skewed, rounded corners leave transparent areas.
    return PixelFormat.TRANSLUCENT;
  }
}
