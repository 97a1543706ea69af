/*
 * Draws a pill-shaped indicator: a filled rounded rectangle with a thin outer stroke, then a
 * smaller inner pill traced by three soft, widening strokes and one sharp stroke. Sizes scale with
 * the bounds' height, and rect is reused for both shapes, so the outer draws must finish before it
 * is reset. When LauncherHelpers.pixelActive is set and the canvas is not a ShadowCanvas, drawing
 * is handed to ArcPathEffect.drawWithEffect instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundedIndicatorDrawable extends Drawable {
   /**
    * Each pair is a stroke width multiplier and an alpha fraction, widest and faintest first.
    */
   public static final float[][] STROKE_LAYERS = new float[][]{{6.0F, 0.1F}, {3.5F, 0.18F}, {2.0F, 0.3F}};
   public static final int DARK_COLOR = Color.rgb(8, 8, 8);
   public static final int LIGHT_COLOR = Color.rgb(183, 189, 198);
   public static final int MID_COLOR = Color.rgb(130, 127, 127);
   public final Paint fillPaint = new Paint(1);
   public final Paint strokePaint = new Paint(1);
   public final RectF rect = new RectF();
   public int fillColor = DARK_COLOR;
   public final WallpaperFavoritesManager shapeCache = new WallpaperFavoritesManager(3);
   public final float scale = 1.0F;
   public final Integer strokeOverride = null;

   public RoundedIndicatorDrawable(Context ctx) {
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      int baseColor = CompatUtils.getBaseColor(ctx);
      // Replaces the DARK_COLOR default with the context's base color at full alpha.
      this.fillColor = ThemeUtils.withAlpha(baseColor, 255);
   }

   public final int scaleAlpha(int alpha) {
      // Multiplies by scale and clamps to 0..255; with scale 1.0, 153 stays 153.
      int scaled = Math.round((float)alpha * this.scale);
      return Math.max(0, Math.min(255, scaled));
   }

   @Override
   public final void draw(Canvas canvas) {
      int mode = ArcPathEffect.mode;
      if (LauncherHelpers.pixelActive && !(canvas instanceof ShadowCanvas)) {
         Rect bounds = this.getBounds();
         ArcPathEffect.drawWithEffect(canvas, bounds.left, bounds.top, bounds.width(), bounds.height(), this.shapeCache,
                 new CallbackAdapter(23, this));
         return;
      }

      Rect bounds = this.getBounds();
      float width = (float)bounds.width();
      float height = (float)bounds.height();
      // Empty bounds draw nothing.
      if (width <= 0.0F || height <= 0.0F) {
         return;
      }

      // For height 100 the stroke is 1.8 and the inset 0.9, so the outer rect spans 0.9 to 99.1
      // vertically and rx is 49.1, making the ends fully round.
      float strokeUnit = 0.018F * height;
      float strokeWidth = Math.max(1.0F, strokeUnit);
      float inset = strokeWidth / 2.0F;
      RectF outer = this.rect;
      float left = (float)bounds.left + inset;
      outer.set(left, (float)bounds.top + inset, (float)bounds.right - inset, (float)bounds.bottom - inset);
      float rx = this.rect.height() / 2.0F;
      this.fillPaint.setColor(this.fillColor);
      this.fillPaint.setAlpha(this.scaleAlpha(255));
      canvas.drawRoundRect(this.rect, rx, rx, this.fillPaint);
      Paint paint = this.strokePaint;
      Integer override = this.strokeOverride;
      int color;
      if (override != null) {
         color = override;
      } else {
         color = LIGHT_COLOR;
      }

      paint.setColor(color);
      this.strokePaint.setAlpha(this.scaleAlpha(153));
      this.strokePaint.setStrokeWidth(strokeWidth);
      canvas.drawRoundRect(this.rect, rx, rx, this.strokePaint);
      float cx = bounds.exactCenterX();
      float cy = bounds.exactCenterY();
      RectF inner = this.rect;
      float halfW = width * 0.369F / 2.0F;
      float halfH = height * 0.566F / 2.0F;
      // For bounds 200 by 100, halfW is 36.9 and halfH 28.3, and using halfH as the corner radius
      // keeps the inner shape a pill.
      inner.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
      float innerRx = halfH;
      paint = this.strokePaint;
      color = MID_COLOR;
      float[][] layers = STROKE_LAYERS;
      float size = Math.max(1.0F, strokeUnit);
      Integer override2 = this.strokeOverride;
      int layerColor;
      if (override2 != null) {
         layerColor = override2;
      } else {
         layerColor = color;
      }

      paint.setColor(layerColor);

      // With size 1.8 the layers are 10.8 wide at alpha 26, 6.3 at 46 and 3.6 at 77, drawn widest
      // first so narrower, stronger strokes stack on the same path.
      for(float[] layer : layers) {
         this.strokePaint.setStrokeWidth(layer[0] * size);
         this.strokePaint.setAlpha(this.scaleAlpha(Math.round(layer[1] * 255.0F)));
         canvas.drawRoundRect(this.rect, innerRx, innerRx, this.strokePaint);
      }

      this.strokePaint.setStrokeWidth(size);
      this.strokePaint.setAlpha(this.scaleAlpha(255));
      canvas.drawRoundRect(this.rect, innerRx, innerRx, this.strokePaint);
   }

   @Override
   public final int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT.
      return -3;
   }

   @Override
   public final void setAlpha(int a) {
   }

   @Override
   public final void setColorFilter(ColorFilter colorFilter) {
      // The filter goes to both paints, and invalidateSelf requests a redraw with it.
      this.fillPaint.setColorFilter(colorFilter);
      this.strokePaint.setColorFilter(colorFilter);
      this.invalidateSelf();
   }
}
