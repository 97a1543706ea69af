/*
 * Paints a soft radial glow at the view's centre that swells and brightens with the inherited
 * progress value. Each frame takes a radius and alpha from a raised-cosine curve. A matrix then
 * scales a unit-radius gradient to that radius and moves it into place, so the gradient object is
 * rebuilt only when the accent colour changes.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import unnamed.Easing;

public class HudGlowView extends HudView {
   public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public RadialGradient gradient;
   /**
    * The accent the gradient was built for; the null check on gradient forces a first build even
    * when the accent is 0.
    */
   public int                  cachedColor;
   public final Matrix         matrix      = new Matrix();

   public HudGlowView(Context context, AttributeSet attrs) {
      super(context, attrs);
      glowPaint.setStyle(Paint.Style.FILL);
      cachedColor = 0;
   }

   public HudGlowView(Context context) {
      super(context);
      glowPaint.setStyle(Paint.Style.FILL);
      cachedColor = 0;
   }

   @Override
   public final long getAnimationPeriod() { return 3400L; }

   @Override
   public final void drawContent(Canvas canvas, int width, int height) {
      int minDim    = Math.min(width, height);
      float cx = width  / 2f, cy = height / 2f;
      int accent = getAccentColor();

      // Raised cosine: 0 at progress 0, 1 at 0.5 and back to 0 at 1, so alpha runs from 190 up to
      // 255.
      float mVal  = (float)(0.5 - Math.cos(2.0 * Math.PI * progress) * 0.5);
      float scaleBase = Easing.lerpScaled(mVal, 0.08000001f, 0.42f, (float)minDim);
      int alphaBase = (int)(mVal * 65f + 190f);

      float targetRadius = scaleBase;

      if(targetRadius <= 0) return;

      // rebuild the gradient only when the accent colour changes
      if(gradient == null || cachedColor != accent) {
         // White core, the accent at alpha 150 at 45% of the radius, and the accent with its alpha
         // cleared at the rim, so the glow fades to nothing.
         int[] c  = { 0xFFFFFFFF,
                       Color.argb(150, Color.red(accent), Color.green(accent), Color.blue(accent)),
                       accent & 0x00FFFFFF };
         float[] p = { 0f, 0.45f, 1f };
         gradient = new RadialGradient(0f, 0f, 1f, c, p, Shader.TileMode.CLAMP);
         cachedColor   = accent;
      }

      // post calls accumulate, so the matrix is reset before the unit gradient is scaled to
      // targetRadius and centred.
      matrix.reset();
      matrix.postScale(targetRadius, targetRadius);
      matrix.postTranslate(cx, cy);
      gradient.setLocalMatrix(matrix);

      glowPaint.setShader(gradient);
      glowPaint.setAlpha(alphaBase);
      canvas.drawCircle(cx, cy, targetRadius, glowPaint);
   }
}
