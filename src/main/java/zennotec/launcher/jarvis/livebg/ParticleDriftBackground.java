/*
 * Scatters 22 dots over the view and joins any two closer than 60 dp with a faint line.
 * onSizeChanged allocates parallel arrays indexed by particle for position, velocity, radius and
 * alpha and fills them at random. onDraw reads positions and colours everything with themeColor,
 * returning early until those arrays exist. frameTask runs through postTask between startAnimation
 * and stopAnimation.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

import unnamed.MathUtil;
import unnamed.TaskRunnable6;

public class ParticleDriftBackground
        extends BaseLiveBackground {
    public static final int NO_FLAGS;
    private static final int PARTICLE_COUNT = 22;

    public final Paint dotPaint;
    public final Paint linePaint;
    /**
     * Lines are drawn only between pairs closer than this.
     */
    public final float linkDistance;
    public final float maxSpeed;
    public final TaskRunnable6 frameTask;
    public float[] particleX;
    public float[] particleY;
    public float[] velocityX;
    public float[] velocityY;
    public float[] particleRadius;
    public float[] particleAlpha;
    /**
     * Counts draws so that lines can be drawn on alternate frames.
     */
    public int frameCount;

    static {
        NO_FLAGS = 0;
    }

    public ParticleDriftBackground(Context context) {
        super(context);
        this.frameCount = 0;
        this.frameTask = new TaskRunnable6(23, this);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(dp(0.5f));
        this.linkDistance = dp(60.0f);
        this.maxSpeed = dp(20.0f);
    }

    @Override
    public final void startAnimation() {
        if (visible) {
            return;
        }
        visible = true;
        if (shouldSkipDrawing()) {
            invalidate();
        } else {
            armIdleTimer();
            postTask(frameTask, 0L);
        }
    }

    @Override
    public final void resumeAnimation() {
        postTask(frameTask, 0L);
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        cancelTask(frameTask);
        detachAnimation();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        // Every resize allocates fresh arrays and reseeds all particles, discarding the previous
        // positions.
        particleX = new float[PARTICLE_COUNT];
        particleY = new float[PARTICLE_COUNT];
        velocityX = new float[PARTICLE_COUNT];
        velocityY = new float[PARTICLE_COUNT];
        particleRadius = new float[PARTICLE_COUNT];
        particleAlpha = new float[PARTICLE_COUNT];
        Random random = new Random();
        float minRadius = dp(1.5f);
        float maxRadius = dp(3.0f);
        float minSpeed = dp(0.15f);
        float maxSpeed = dp(0.5f);
        for (int index = 0; index < PARTICLE_COUNT; ++index) {
            particleX[index] = random.nextFloat() * (float) w;
            particleY[index] = random.nextFloat() * (float) h;
            // Direction is uniform over a full turn; speed and radius come from
            // MathUtil.interpolate over the dp ranges above.
            float angle = (float) ((double) random.nextFloat() * Math.PI * 2.0);
            float speed = MathUtil.interpolate(maxSpeed, minSpeed, random.nextFloat(), minSpeed);
            velocityX[index] = (float) Math.cos(angle) * speed;
            velocityY[index] = (float) Math.sin(angle) * speed;
            particleRadius[index] = MathUtil.interpolate(maxRadius, minRadius, random.nextFloat(), minRadius);
            // Dot alpha lands in 0.08–0.18.
            particleAlpha[index] = random.nextFloat() * 0.10000001f + 0.08f;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (particleX == null) {
            return;
        }
        ++frameCount;
        float baseAlpha = getBaseAlpha();
        // Connecting lines are only drawn on every other frame.
        if (frameCount % 2 == 0) {
            // Squared distances are compared so the square root runs only for pairs that will be
            // drawn.
            float distSq = linkDistance * linkDistance;
            linePaint.setColor(themeColor);
            for (int index = 0; index < PARTICLE_COUNT; ++index) {
                float x = particleX[index];
                float y = particleY[index];
                // Starting at index + 1 visits each of the 231 pairs exactly once.
                for (int next = index + 1; next < PARTICLE_COUNT; ++next) {
                    float dx = x - particleX[next];
                    float dy = y - particleY[next];
                    float currentDistSq = dx * dx + dy * dy;
                    if (currentDistSq >= distSq) {
                        continue;
                    }
                    // Alpha falls linearly to 0 at linkDistance: a pair 30 dp apart gets 0.5·0.06
                    // = 0.03, about 7 of 255 at full baseAlpha.
                    linePaint.setAlpha((int) ((1.0f - (float) Math.sqrt(currentDistSq) / linkDistance) * 0.06f * baseAlpha * 255.0f));
                    canvas.drawLine(x, y, particleX[next], particleY[next], linePaint);
                }
            }
        }
        // Dots are drawn after the lines so they sit on top.
        dotPaint.setColor(themeColor);
        for (int index = 0; index < PARTICLE_COUNT; ++index) {
            dotPaint.setAlpha((int) (particleAlpha[index] * baseAlpha * 255.0f));
            canvas.drawCircle(particleX[index], particleY[index], particleRadius[index], dotPaint);
        }
    }

    /**
     * Converts dp to pixels with the display density; 60 dp is 180 px at density 3.
     */
    public final float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
