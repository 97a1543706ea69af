/*
 * Draws a HUD ring made of two opposing elliptical arcs of equal sweep, sized from the view or
 * from preset radii. drawContent takes one of three paths, chosen by global flags in
 * LauncherHelpers: stroking both arcs with a path effect, projecting visible obstacle views onto
 * the ring and passing their sorted angles to OrbitRingDrawer, or running TaskDispatcher and then
 * drawing a rotating sweep-gradient highlight driven by progress. The inherited strokePaint is
 * restyled on each path, and its width is restored before the first two return. The gradient is
 * cached until the accent color changes.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ArcPathEffect;
import unnamed.LauncherHelpers;
import unnamed.LocaleUtil;
import unnamed.MaterialUtils;
import unnamed.OrbitRingDrawer;
import unnamed.TaskDispatcher;

public class HudOrbitRingView extends HudView {

    public static final int MODE_NONE = 0;

    /**
     * Preset radii; unless both are positive, drawContent derives the radii from the view size
     * instead.
     */
    public float radiusX;
    public float radiusY;
    public SweepGradient sweepGradient;
    /**
     * The two starts are 181 degrees apart, so with a 111 degree sweep the arcs face each other
     * and cover 222 of 360 degrees.
     */
    public float firstArcStart = 122f;
    public float secondArcStart = 303f;
    public float arcSweep = 111f;
    public final RectF arcBounds = new RectF();
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix gradientMatrix = new Matrix();
    /**
     * Accent color the cached sweepGradient was built with; a mismatch forces a rebuild.
     */
    public int lastGradientColor = 0;
    /**
     * Reused per frame for obstacle centers in this view's local coordinates.
     */
    public final ArrayList<PointF> touchPoints = new ArrayList<>();

    public HudOrbitRingView(Context context) {
        super(context);
        // ringPaint only carries the gradient overlay, so it is set to round-capped stroke here
        // and in the other constructor.
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public HudOrbitRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Normalizes the angle difference into [0, 360) and checks it against the arc sweep.
    public final boolean isAngleInArc(float angle, float arcStart) {
        float delta = angle - arcStart;

        // Example: angle 10 and arcStart 303 give delta -293, which wraps to 67; that is at most
        // 111, so the angle is inside, and the end of the sweep counts as inside too.
        while (delta < 0f) {
            delta += 360f;
        }
        while (delta >= 360f) {
            delta -= 360f;
        }
        return delta <= arcSweep;
    }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        int minDimension = Math.min(width, height);
        float centerX = width / 2f;
        float centerY = height / 2f;

        float strokeRatio = 0.0104f;
        // Stroke is about 1.04% of the shorter side, at least 1 px: a 400x400 view gets 4.16.
        float strokeWidth = Math.max(1f, minDimension * strokeRatio);

        float radiusXVal;
        float radiusYVal;

        // Both fallback and preset radii are inset by half the stroke so the stroke's outer edge
        // stays on the intended ellipse; for 400x400 the fallback is 195 - 2.08 = 192.92.
        if (!(radiusX > 0 && radiusY > 0)) {
            float radiusRatio = 0.975f / 2f;
            radiusXVal = (width * radiusRatio) - (strokeWidth / 2f);
            radiusYVal = (height * radiusRatio) - (strokeWidth / 2f);
        } else {
            radiusXVal = radiusX - (strokeWidth / 2f);
            radiusYVal = radiusY - (strokeWidth / 2f);
        }

        int accentColor = getAccentColor();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(accentColor);
        strokePaint.setAlpha(190);

        arcBounds.set(centerX - radiusXVal, centerY - radiusYVal,
                centerX + radiusXVal, centerY + radiusYVal);

        // After drawing, the path effect is cleared and style, anti-alias and width are reset so
        // later users of strokePaint start from a plain stroke.
        if (LauncherHelpers.pixelActive) {
            strokePaint.setAlpha(230);
            ArcPathEffect.applyArcEffect(strokePaint);
            canvas.drawArc(arcBounds, firstArcStart, arcSweep, false, strokePaint);
            canvas.drawArc(arcBounds, secondArcStart, arcSweep, false, strokePaint);
            strokePaint.setPathEffect(null);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(strokeWidth);
            return;
        }

        if (LauncherHelpers.synthwaveActive) {
            // Cleared first so points from an earlier frame never survive when there are no
            // obstacles.
            touchPoints.clear();
            if (obstacleViews != null && !obstacleViews.isEmpty()) {
                getLocationOnScreen(anchorLocation);
                // Falls back to 1 so the divisions below never divide by zero.
                float scaleX = getScaleX() != 0 ? getScaleX() : 1f;
                float scaleY = getScaleY() != 0 ? getScaleY() : 1f;

                for (View child : obstacleViews) {
                    if (!isViewVisible(child)) continue;

                    child.getLocationOnScreen(obstacleLocation);
                    // Screen-space size and offset are divided by this view's scale to map them
                    // back into local drawing units.
                    float localW = (child.getWidth() * Math.max(child.getScaleX(), child.getScaleY())) / scaleX;
                    float localH = (child.getHeight() * Math.max(child.getScaleX(), child.getScaleY())) / scaleY;
                    float localX = (obstacleLocation[0] - anchorLocation[0]) / scaleX;
                    float localY = (obstacleLocation[1] - anchorLocation[1]) / scaleY;

                    touchPoints.add(new PointF(localX + (localW / 2f), localY + (localH / 2f)));
                }
            }

            ArrayList<Float> angles = new ArrayList<>();
            for (PointF point : touchPoints) {
                float relX = point.x - centerX;
                float relY = point.y - centerY;
                // Dividing by the radii maps the ellipse onto a unit circle, so a magnitude of 1
                // means the point lies on the ring.
                float normX = relX / radiusXVal;
                float normY = relY / radiusYVal;
                float magnitude = (float) Math.hypot(normX, normY);

                // Keeps points within 0.75 to 1.25 of the ring, ends included: with radii 200x100,
                // an offset of (0, 110) gives magnitude 1.1 and angle 90.
                if (!(magnitude < 0.75f) && !(magnitude > 1.25f)) {
                    // Angles are shifted into [0, 360) and measured like drawArc angles, with y
                    // pointing down.
                    float angle = (float) Math.toDegrees(Math.atan2(normY, normX));
                    if (angle < 0f) angle += 360f;
                    angles.add(angle);
                }
            }

            // With fewer than two angles, this path falls through to the default drawing below.
            if (angles.size() >= 2) {
                Collections.sort(angles);

                final ArrayList<Float> finalAngles = angles;
                final float finalCenterX = centerX;
                final float finalCenterY = centerY;
                final float finalRadiusX = radiusXVal;
                final float finalRadiusY = radiusYVal;
                final float finalStrokeWidth = strokeWidth;
                final Canvas finalCanvas = canvas;
                final float blackWidth = Math.max(0.7f * finalStrokeWidth, 0.7f * finalStrokeWidth);
                final float redWidth = Math.max(1.15f * finalStrokeWidth, 1.15f * finalStrokeWidth);

                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setColor(accentColor);
                strokePaint.setAlpha(245);
                strokePaint.setStrokeWidth(Math.max(1f, finalStrokeWidth * 0.42f));

                // The thin stroke (42% of width, at least 1 px) and these widths are all scaled
                // from the base stroke width for the drawer.
                final float startRadius = 1.9f * finalStrokeWidth;
                final int count = finalAngles.size();

                LocaleUtil.runWithPaint(strokePaint, new OrbitRingDrawer(this, count, finalAngles,
                        finalCenterX, finalRadiusX, finalCenterY, finalRadiusY,
                        startRadius, finalCanvas, blackWidth, redWidth));

                // Restores the base width that the 42% stroke replaced.
                strokePaint.setStrokeWidth(strokeWidth);
                return;
            }
        }

        // The returned flag is passed to applyStrokeStyle below, and it raises alpha to 240 while
        // drawing.
        boolean zigzag = MaterialUtils.applyZigzagEffect(strokePaint, strokeWidth);
        if (zigzag) {
            strokePaint.setAlpha(240);
        }

        LocaleUtil.runWithPaint(strokePaint, new TaskDispatcher(this, 13, canvas));

        MaterialUtils.applyStrokeStyle(strokePaint, zigzag, strokeWidth);

        // The gradient highlight is drawn only while progress is nonzero.
        if (progress != 0) {
            if (sweepGradient == null || lastGradientColor != accentColor) {
                // The transparent stop is the accent with alpha 0, and lighterColor moves each
                // channel halfway to 255: red 100 becomes 100 + 155/2 = 177.
                int transparentColor = accentColor & 0x00FFFFFF;
                int redCenter = Color.red(accentColor);
                int mixRed = redCenter + ((255 - Color.red(accentColor)) / 2);
                int greenCenter = Color.green(accentColor);
                int mixGreen = greenCenter + ((255 - Color.green(accentColor)) / 2);
                int blueCenter = Color.blue(accentColor);
                int mixBlue = blueCenter + ((255 - Color.blue(accentColor)) / 2);
                int lighterColor = Color.rgb(mixRed, mixGreen, mixBlue);

                // Centered at the origin so the matrix can rotate it before moving it to the view
                // center. It stays transparent up to 0.72, then brightens through the accent to
                // the lighter tint and fades by 1.
                sweepGradient = new SweepGradient(0, 0, new int[]{
                        transparentColor, transparentColor, accentColor, lighterColor, transparentColor
                }, new float[]{0f, 0.72f, 0.88f, 0.95f, 1f});
                lastGradientColor = accentColor;
            }

            // Reset each frame, or the rotations would accumulate; rotating before translating
            // spins it about the ring center, so progress 0.25 turns it 90 degrees.
            gradientMatrix.reset();
            gradientMatrix.postRotate(progress * 360f);
            gradientMatrix.postTranslate(centerX, centerY);
            sweepGradient.setLocalMatrix(gradientMatrix);

            ringPaint.setShader(sweepGradient);
            ringPaint.setStrokeWidth(strokeWidth);
            boolean ringZigzag = MaterialUtils.applyZigzagEffect(ringPaint, strokeWidth);

            // Drawing only the two arcs with the shader limits the highlight to where the arcs
            // lie.
            canvas.drawArc(arcBounds, firstArcStart, arcSweep, false, ringPaint);
            canvas.drawArc(arcBounds, secondArcStart, arcSweep, false, ringPaint);

            MaterialUtils.applyStrokeStyle(ringPaint, ringZigzag, strokeWidth);
        }
    }

    @Override
    public final long getAnimationPeriod() {
        return 20000L;
    }

    @Override
    public final boolean isArcLineView() {
        return true;
    }
}
