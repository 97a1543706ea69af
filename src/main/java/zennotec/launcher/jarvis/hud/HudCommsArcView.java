/*
 * Draws a HUD arc: a large circle centred below the view, so only its top cap shows, with a
 * metal-styled base arc, bracket ticks, nodes and curved labels chosen by mode. drawContent works
 * out the circle's centre, radius and visible half-angle once per frame and passes them to the
 * draw helpers. Every helper measures angles in degrees from the top, with positive angles
 * clockwise. The helpers share strokePaint and arcRect, so each one sets its own style, width and
 * colour before drawing. Setters update mode, progress2, stages, colours or typeface and request a
 * redraw, while the inherited progress value drives the pulse and sweep animations.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import zennotec.launcher.jarvis.themes.ThemeMetalArc;

import unnamed.Easing;
import unnamed.LocaleUtil;
import unnamed.RingDrawer;

public class HudCommsArcView extends HudView {

   public static final int MODE_IDLE = 0;

   public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public final RectF arcRect = new RectF();
   public final ThemeMetalArc metalArc = new ThemeMetalArc();
   /**
    * Selects the drawing branch: 0 is idle, 1 dialing, 2 connected and 3 searching, and any other
    * value draws as idle.
    */
   public int mode = MODE_IDLE;
   /**
    * Fill fraction for connected mode, kept in [0,1] by setProgress; it is separate from the
    * inherited progress value that animates.
    */
   public float progress2 = 0f;
   /**
    * Stage positions as fractions of the arc; only values strictly between 0 and 1 get a tick.
    */
   public float[] stages;
   public String leftLabel, rightLabel;
   /**
    * Zero means fall back to the accent colour, here and in labelColor.
    */
   public int structureColor = 0;
   public int labelColor = 0;

   public HudCommsArcView(Context context) {
      this(context, null);
   }

   public HudCommsArcView(Context context, AttributeSet attrs) {
      super(context, attrs);
      textPaint.setStyle(Paint.Style.FILL);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setTypeface(Typeface.DEFAULT_BOLD);
   }

   @Override
   public final long getAnimationPeriod() {
      return 2400L;
   }

   @Override
   public final void drawContent(Canvas canvas, int width, int height) {
      float cx = 0.5f * (float)width;

      // The circle's centre sits 1.75 heights below the top and its top edge 0.26 heights down, so
      // the radius is 1.49 heights; with height 100 the radius is 149 and the arc peaks at y 26.
      float visibleArc = 0.26f * (float)height;
      float cy = 1.75f * (float)height;

      float radius = cy - visibleArc;

      if(radius <= 0) return;

      // This is the half-angle where the circle meets the view's side edges, and it is 90 degrees
      // once half the width reaches the radius. Width 200 and height 100 give asin(100/149), about
      // 42.2 degrees, so angle is about 36.3.
      float fullAngle = (float)Math.toDegrees(radius <= 0 ? 0 : Math.asin(Math.min(1f, cx / radius)));
      float angle = fullAngle * 0.86f;

      // Stroke scales with width but never drops below one pixel.
      float stroke = 0.0034f * (float)width;
      stroke = Math.max(1f, stroke);

      switch(mode) {
         // connected: progress arc with stage ticks
         case 2: {
            drawArc(cx, cy, radius, fullAngle, stroke, -fullAngle, fullAngle,
                    structureColor == 0 ? getAccentColor() : structureColor, 95, canvas);

            drawBrackets(canvas, cx, cy, radius, angle, height, width);

            float segStart = -angle;
            float segEnd = segStart + angle * 2f * progress2;
            drawArc(cx, cy, radius, fullAngle, stroke * 1.15f, segStart, segEnd, getAccentColor(), 225, canvas);

            // Each tick maps a stage fraction s to segStart + 2·angle·s; stages already reached by
            // progress2 take the accent colour and a stronger alpha.
            if(stages != null) for(float s : stages) {
               if(s <= 0 || s >= 1) {continue;}
               float a = segStart + angle * 2f * s;
               boolean done = mode == 2 && s <= progress2;
               drawTick(
                  canvas, cx, cy,
                  radius - (0.016f * (float)height),
                  radius,
                  a,
                  0.0022f * (float)width,
                  done ? getAccentColor() : structureColor == 0 ? getAccentColor() : structureColor,
                  done ? 190 : 110
               );
            }

            // The node rides the leading edge of the progress segment.
            drawNode(cx, cy, radius, segStart + angle * 2f * progress2, width, canvas, true);

            drawLabels(canvas, cx, cy, radius, angle, height);
            break;
         }

         // dialing: single pulsing node at the top
         case 1: {
            drawArc(cx, cy, radius, fullAngle, stroke * 0.9f, -fullAngle, fullAngle,
                    structureColor == 0 ? getAccentColor() : structureColor, 120, canvas);

            drawBrackets(canvas, cx, cy, radius, angle, height, width);
            drawNode(cx, cy, radius, 0f, width, canvas, true);
            break;
         }

         // idle and any unknown mode: three static nodes
         default:
         case MODE_IDLE: {
            drawArc(cx, cy, radius, fullAngle, stroke * 0.9f, -fullAngle, fullAngle,
                    structureColor == 0 ? getAccentColor() : structureColor, 110, canvas);

            drawBrackets(canvas, cx, cy, radius, angle, height, width);

            for(int i = -1; i <= 1; i++) {
               drawNode(cx, cy, radius, i * angle * 0.5f, width, canvas, false);
            }
            break;
         }


         // searching: a segment sweeping back and forth
         case 3: {
            drawArc(cx, cy, radius, fullAngle, stroke, -fullAngle, fullAngle,
                    structureColor == 0 ? getAccentColor() : structureColor, 95, canvas);

            drawBrackets(canvas, cx, cy, radius, angle, height, width);

            // The sweep segment is 22% of the span between the brackets.
            float seg = 0.22f * (2f * angle);
            float mv = (0.25f + progress) % 1f;
            // mv folds into a triangle wave that rises from 0 to 1 and back, sliding the segment
            // from just left of -angle to just past +angle. Clipping to [-angle, angle] makes it
            // grow in and shrink out. With progress 0, mv is 0.25, the wave is 0.5 and the segment
            // spans -seg/2 to seg/2, centred at the top.
            float center = -angle + (2f * angle + seg) * (mv < 0.5f ? 2f * mv : 2f * (1f - mv)) - seg;
            float start = Math.max(-angle, center);

            float end = Math.min(angle, center + seg);
            drawArc(cx, cy, radius, fullAngle, stroke * 1.15f, start, end, getAccentColor(), 215, canvas);

            // At either end of the sweep start equals end, so no node is drawn; otherwise the node
            // marks the leading edge, which is end while moving right and start while moving back.
            if(end > start) drawNode(cx, cy, radius, mv < 0.5f ? end : start, width, canvas, true);
            drawLabels(canvas, cx, cy, radius, angle, height);
            break;
         }
      }
   }


   /**
    * Places a dot at deg on the circle, using sin for x and minus cos for y, so 0 is the top. An
    * inactive node is one dim dot. An active node stacks three circles: a halo whose size and
    * alpha follow a sine of progress, a mid ring and an opaque core.
    */
   public final void drawNode(float cx, float cy, float R, float deg, int w, Canvas c, boolean active) {
      double r = Math.toRadians(deg);
      float x = cx + (float)Math.sin(r) * R, y = cy - (float)Math.cos(r) * R;
      Paint p = strokePaint;

      // strokePaint is shared with drawTick and drawArc, so the style is set back to fill on every
      // call.
      p.setStyle(Paint.Style.FILL);
      if(!active) {
         p.setColor(structureColor == 0?getAccentColor():structureColor);
         p.setAlpha(170);
         c.drawCircle(x, y, 0.0052f * (float)w, p);
         return;
      }

      float pulse = 0.5f * (float)Math.sin(2f * Math.PI * progress) + 0.5f;
      p.setColor(getAccentColor());

      p.setAlpha(Math.round(30f + pulse * 25f));
      c.drawCircle(x, y, Easing.lerpScaled(pulse, 0.0035f, 0.017f, (float)w), p);
      p.setAlpha(Math.round(80f + pulse * 40f));
      c.drawCircle(x, y, 0.011f * (float)w, p);

      p.setAlpha(255);
      c.drawCircle(x, y, 0.0062f * (float)w, p);
   }

   public final void drawLabels(Canvas c, float cx, float cy, float R, float angle, int h) {
      // Labels sit 0.03 heights outside the arc at 62% of the bracket angle; the left one may use
      // labelColor, while the right one always uses the accent.
      float r = R + 0.03f * (float)h;
      float off = angle * 0.62f;
      if(leftLabel != null && !leftLabel.isEmpty()) {
         drawRotatedText(c, cx, cy, r, -off, leftLabel, 0.026f * (float)h,
                         labelColor == 0?getAccentColor():labelColor, 150);
      }
      if(rightLabel != null && !rightLabel.isEmpty()) {
         drawRotatedText(c, cx, cy, r, off, rightLabel, 0.026f * (float)h,
                         getAccentColor(), 190);
      }
   }

   /**
    * Draws one tick per side at ±ang, running from the arc outward by 0.024 heights.
    */
   public final void drawBrackets(Canvas c, float cx, float cy, float R, float ang, int h, int w) {
      for(int side = -1; side <= 1; side += 2) {
         drawTick(c, cx, cy, R, R + 0.024f * (float)h, side * ang, 0.0022f * (float)w,
                  structureColor == 0?getAccentColor():structureColor, 200);
      }
   }

   public final void drawRotatedText(Canvas c, float cx, float cy, float R,
                                float deg, String text, float size, int col, int a) {
      if(text == null || text.isEmpty()) return;
      Paint p = textPaint;
      p.setTextSize(size);
      p.setColor(col);
      p.setAlpha(a);


      Paint.FontMetrics fm = p.getFontMetrics();
      // Shifts the baseline so the glyph box is centred on the radius: an ascent of -20 and a
      // descent of 5 give 25/2 - 5 = 7.5 pixels down.
      float vOffset = (fm.descent - fm.ascent) / 2f - fm.descent;

      // Rotating the canvas about the circle's centre tilts the text to follow the curve; save and
      // restore stop the rotation from leaking into later draws.
      c.save();
      c.rotate(deg, cx, cy);
      c.drawText(text, cx, cy - R + vOffset, p);
      c.restore();
   }


   public final void drawTick(Canvas c, float cx, float cy, float r1, float r2, float deg,
                         float w, int col, int alpha) {
      Paint p = strokePaint;
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeCap(Paint.Cap.BUTT);
      p.setStrokeWidth(Math.max(1f,  w));
      p.setColor(col);
      p.setAlpha(Math.round(alpha * 1f));

      c.save();
      c.rotate(deg, cx, cy);
      // Draws upward from radius r1 to r2 in the rotated frame, so the tick is radial.
      c.drawLine(cx, cy - r1, cx, cy - r2, p);
      c.restore();
   }

   public final void drawArc(float cx, float cy, float R, float limit, float w,
                        float s, float e, int col, int a, Canvas c) {
      // Empty or reversed ranges draw nothing, which covers a progress2 of 0 and the clipped sweep
      // at its ends.
      if(e <= s) return;

      RectF r = arcRect;
      r.set(cx - R, cy - R, cx + R, cy + R);

      // Canvas arcs start at three o'clock, so subtracting 90 turns the top-based angle into
      // canvas degrees.
      metalArc.draw(
         getContext(), c, r,
         -90f + s, e - s,
         (float)getWidth(),
         structureColor == 0?getAccentColor():structureColor
      );

      Paint p = strokePaint;
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeCap(Paint.Cap.BUTT);
      p.setStrokeWidth(w);
      p.setColor(col);
      p.setAlpha(a);
      LocaleUtil.drawWithPaint(p, new RingDrawer(this, e, s, limit, c));
   }


   public void setMode(int m) {
      if(mode != m) {
         mode = m;
         invalidate();
      }
   }

   public void setProgress(float p) {
      p = Math.max(0f, Math.min(1f, p));
      // Clamps to [0,1] and skips the redraw when the change is 0.0005 or less.
      if(Math.abs(progress2 - p) > 0.0005f) {
         progress2 = p;
         invalidate();
      }
   }

   public void setStages(float[] s) {
      // Keeps the caller's array reference and always redraws, even when the same array is passed
      // again.
      this.stages = s;
      invalidate();
   }


   public void setStructureColor(int c) {
      if(structureColor != c) {
         structureColor = c;
         invalidate();
      }
   }


   public void setLabelColor(int c) {
      if(labelColor != c) {
         labelColor = c;
         invalidate();
      }
   }


   public void setTypeface(Typeface tf) {
      // Null restores the default bold face.
      textPaint.setTypeface((tf != null) ? tf : Typeface.DEFAULT_BOLD);
      invalidate();
   }
}
