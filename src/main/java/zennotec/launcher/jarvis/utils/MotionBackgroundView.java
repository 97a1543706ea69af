/*
 * Paints an animated backdrop: a dark six-stop linear gradient that drifts on an elliptical path,
 * with 35 soft translucent dots rising over it. onSizeChanged builds the gradient and the dot
 * array for the current size. onDraw then shifts the gradient by phase, moves each dot one step
 * and respawns any that leave the top or sides. A 15-second infinite linear animator is started on
 * attach or when the view becomes visible, and cancelled on detach or when it is hidden. The
 * gradient, dots and phase are state shared between these methods and read on each draw pass.
 */
package zennotec.launcher.jarvis.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

import unnamed.ViewMetrics;
import unnamed.AnimatorUpdateListener;

public class MotionBackgroundView extends View {
    public Paint paint;
    public LinearGradient gradient;
    public Matrix matrix;
    public ValueAnimator animator;
    /**
     * Gradient colours in order from the top-left corner; endColor fills both of the last two
     * stops, so the gradient holds flat from 0.85 to 1.
     */
    public int startColor = 0xFF000103;
    public int secondColor = 0xFF05070D;
    public int middleColor = 0xFF0A1520;
    public int fourthColor = 0xFF0C1E28;
    public int endColor = 0xFF000204;
    /**
     * Positions for the six gradient colours; they must keep rising from 0 to 1 and match the
     * length of the colour array built in onDraw and onSizeChanged.
     */
    private float[] colorStops = {0f, 0.15f, 0.35f, 0.55f, 0.85f, 1f};
    /**
     * Cycle position that sets the gradient offset in onDraw; nothing in this class changes it
     * from its initial 0.
     */
    public float phase = 0f;

    /**
     * Each entry is used as a dot: left/top hold its position, right/bottom its per-frame step,
     * scale its radius in pixels and gravity its ARGB colour.
     */
    public ViewMetrics[] particles;
    public Paint glowPaint;
    public int particleColor = Color.WHITE;
    public Random random;
    /**
     * Dot radius range in dp; createParticles multiplies it by display density, so at density 2
     * the radii fall between 6 and 10 px.
     */
    public final float minRadius = 3.0f;
    public final float maxRadius = 5.0f;

    public MotionBackgroundView(Context context) {
        super(context);
        init();
    }

    public MotionBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MotionBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);
        // A blur radius of 6 px softens each dot's edge into a glow.
        glowPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        random = new Random();

        // Runs from 0 to 1 over 15 s, linearly and forever; the update listener is handed this
        // view.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(15000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new AnimatorUpdateListener(13, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted stops a second start when attach follows a visibility change that has already
        // started the loop.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE restarts the loop; INVISIBLE and GONE both cancel it, and the cancel is
        // skipped when nothing is running.
        if (visibility == VISIBLE) {
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Fallback for a draw that runs before onSizeChanged has built the gradient; with zero
        // width or height nothing is built and the draw returns early, before any dots are
        // created.
        if (gradient == null && w > 0 && h > 0) {
            gradient = new LinearGradient(
                    0, 0, w * 1.5f, h * 1.5f,
                    new int[]{ startColor, secondColor, middleColor, fourthColor, endColor, endColor },
                    new float[]{ colorStops[0], colorStops[1], colorStops[2], colorStops[3], colorStops[4], colorStops[5] },
                    Shader.TileMode.CLAMP
            );
            paint.setShader(gradient);
        }

        if (gradient == null) return;

        if (particles == null) {
            createParticles(w, h);
        }

        // One animator cycle moves the gradient origin once round an ellipse: with w=1000 and
        // h=2000, phase 0 gives (180, 0) and phase 0.25 gives about (0, 240).
        double angle = (float) (phase * 2.0f * Math.PI);
        float tx = (float) (Math.cos(angle) * (0.18f * w));
        float ty = (float) (Math.sin(angle) * (h * 0.12f));
        matrix.setTranslate(tx, ty);
        gradient.setLocalMatrix(matrix);

        canvas.drawRect(0, 0, w, h, paint);

        // Update and draw particles
        for (ViewMetrics p : particles) {
            // Each frame adds the step to the position, so speed depends on the frame rate rather
            // than on time; bottom is negative, so the dots rise.
            p.left += p.right;
            p.top += p.bottom;

            // A dot is respawned once it is a full radius past the top, left or right edge; the
            // bottom edge is not checked because dots only move up.
            if (p.top + p.scale < 0 || p.left + p.scale < 0 || p.left - p.scale > w) {
                float density = getResources().getDisplayMetrics().density;
                p.left = random.nextFloat() * w;
                // Respawns 6 dp below the bottom edge so the dot slides into view rather than
                // appearing.
                p.top = h + (6 * density);
                // Respawned dots move faster than the initial ones and scale with
                // particleSpeedFactor: at density 2 and factor 1, the horizontal step lies within
                // ±0.12 px and the vertical step between 0.06 and 0.18 px per frame.
                float horizontalSpeed = 0.12f * density * particleSpeedFactor;
                p.right = horizontalSpeed * (random.nextFloat() - 0.5f);
                float verticalSpeed = (0.03f + random.nextFloat() * 0.06f) * density;
                p.bottom = -verticalSpeed;
            }

            glowPaint.setColor(p.gravity);
            canvas.drawCircle(p.left, p.top, p.scale, glowPaint);
        }
    }

    /**
     * Only read when a dot respawns, so a change leaves dots already in flight at their current
     * speed.
     */
    public float particleSpeedFactor = 1.0f;

    public void setParticleSpeedFactor(float factor) {
        this.particleSpeedFactor = factor;
    }

    public final void createParticles(int width, int height) {
        // Replaces all 35 dots with random positions inside width by height; the initial steps
        // ignore particleSpeedFactor.
        particles = new ViewMetrics[35];
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < particles.length; i++) {
            ViewMetrics particle = new ViewMetrics();
            particle.left = random.nextFloat() * width;
            particle.top = random.nextFloat() * height;
            particle.scale = minRadius + (maxRadius - minRadius) * random.nextFloat();
            particle.scale *= density;
            float horizontalSpeed = 0.06f * density;
            particle.right = horizontalSpeed * (random.nextFloat() - 0.5f);
            float verticalSpeed = (0.015f + random.nextFloat() * 0.04f) * density;
            particle.bottom = -verticalSpeed;
            // Alpha runs from 35 to 74 out of 255, so for alpha 50 a white dot becomes 0x32FFFFFF;
            // the colour keeps its RGB and loses its own alpha.
            int alpha = 35 + random.nextInt(40);
            particle.gravity = (alpha << 24) | (particleColor & 0x00FFFFFF);
            particles[i] = particle;
        }
    }

    public void setParticleColor(int color) {
        this.particleColor = color;
        // The colour is baked into each dot when it is made, so every dot is rebuilt at the
        // current size and all positions restart.
        createParticles(getWidth(), getHeight());
        invalidate();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero size keeps the previous gradient and dots; any other size rebuilds both, so a
        // resize restarts every dot.
        if (w == 0 || h == 0) return;
        // The gradient runs to 1.5 times the view's width and height, so the bottom-right corner
        // sits at about 0.67 of it at rest; CLAMP paints startColor before the origin when the
        // translation pushes it inward.
        gradient = new LinearGradient(
                0, 0, w * 1.5f, h * 1.5f,
                new int[]{ startColor, secondColor, middleColor, fourthColor, endColor, endColor },
                new float[]{ colorStops[0], colorStops[1], colorStops[2], colorStops[3], colorStops[4], colorStops[5] },
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
        createParticles(w, h);
    }
}
