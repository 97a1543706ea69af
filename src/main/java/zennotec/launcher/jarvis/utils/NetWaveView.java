/*
 * Draws a full-view mesh of lines whose grid points sway in a sine/cosine wave, stroked with a
 * gradient that slides sideways. onSizeChanged sizes the point grid from spacing and rebuilds the
 * gradient from the colour arrays. onDraw recomputes every point from phase and joins each to its
 * right and lower neighbours. setNetColor and setNetDensity change those inputs and rebuild
 * through the same path. A 4-second infinite linear animator runs while the view is attached, and
 * its update listener is handed this view.
 */
package zennotec.launcher.jarvis.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import unnamed.AnimatorUpdateListener;

public class NetWaveView extends View {

    public Paint backgroundPaint;
    public Paint linePaint;
    public LinearGradient gradient;
    public Matrix matrix;

    // colors
    public int[] colors = {
            0xFF00E5FF, // cyan
            0xFFAA00FF, // purple
            0xFF00E5FF  // cyan
    };
    /**
     * Must match colors in length and rise from 0 to 1; setNetColor rebuilds it with even spacing.
     */
    public float[] colorStops = {
            0f,
            0.5f,
            1f
    };

    /**
     * Cycle position used for the wave time and the gradient shift; nothing in this class changes
     * it from 0.
     */
    public float phase = 0f;
    public ValueAnimator animator;

    public int spacing = 50; // px

    // amplitude controls "water swing"
    public final float amplitude = 20f;

    /**
     * Indexed [row][column][0 for x, 1 for y]; rebuilt on each size change and refilled on every
     * draw.
     */
    public float[][][] points;
    public int columns;
    public int rows;

    public NetWaveView(Context context) {
        super(context);
        initView();
    }

    public NetWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NetWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFF05070D);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        matrix = new Matrix();

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(4000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new AnimatorUpdateListener(16, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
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
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero size leaves points null, so onDraw paints only the background.
        if (w == 0 || h == 0) return;

        // MIRROR tiling reflects the colours beyond the view's diagonal, so the sideways shift
        // never meets a hard colour edge.
        gradient = new LinearGradient(
                0, 0, w, h,
                colors,
                colorStops,
                Shader.TileMode.MIRROR
        );
        linePaint.setShader(gradient);

        // Four extra columns and rows overdraw past the edges: with w=1080 and spacing 50 this
        // gives 25 columns, from x=-50 to x=1150 before the waves move them.
        columns = w / spacing + 4; // add overdraw
        rows = h / spacing + 4;

        points = new float[rows][columns][2];
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        if (points == null) return;

        // Shifts the gradient right by up to one view width per cycle.
        float offsetX = phase * getWidth();
        matrix.setTranslate(offsetX, 0);
        gradient.setLocalMatrix(matrix);

        float offsetStart = -spacing; // prevent edge clipping
        double time = phase * 2f * Math.PI;

        // Compute wave positions
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                float baseX = offsetStart + c * spacing;
                float baseY = offsetStart + r * spacing;

                // Wave offsets
                float waveX = (float) Math.sin((baseY / 300f) + time) * amplitude;
                float waveY = (float) Math.cos((baseX / 300f) + time) * amplitude;

                float pointX = baseX + waveX;
                float pointY = baseY + waveY;

                points[r][c][0] = pointX;
                points[r][c][1] = pointY;
            }
        }

        // Draw lines along rows + columns
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                float x = points[r][c][0];
                float y = points[r][c][1];

                // horizontal
                if (c < columns - 1) {
                    float nx = points[r][c + 1][0];
                    float ny = points[r][c + 1][1];
                    canvas.drawLine(x, y, nx, ny, linePaint);
                }

                // vertical
                if (r < rows - 1) {
                    float dx = points[r + 1][c][0];
                    float dy = points[r + 1][c][1];
                    canvas.drawLine(x, y, dx, dy, linePaint);
                }
            }
        }
    }



    public void setNetColor(int[] newColors) {
        // LinearGradient needs at least two colours, so shorter arrays are ignored.
        if (newColors == null || newColors.length < 2) return;

        this.colors = newColors;

        // Update color stops based on new count
        colorStops = new float[newColors.length];
        for (int i = 0; i < newColors.length; i++) {
            // Spreads the stops evenly: four colours give 0, 1/3, 2/3 and 1.
            colorStops[i] = (float) i / (float) (newColors.length - 1);
        }

        // Recreate gradient & repaint
        if (getWidth() > 0 && getHeight() > 0) {
            gradient = new LinearGradient(
                    0, 0,
                    getWidth(), getHeight(),
                    colors,
                    colorStops,
                    Shader.TileMode.MIRROR
            );
            linePaint.setShader(gradient);
            invalidate();
        }
    }





    public void setNetDensity(int density) {
        // Values below 5 are raised to 5 dp, so at density 2 the smallest spacing is 10 px.
        if (density <= 5) density = 5;

        // Grid spacing in dp, at least 5
        spacing = (int) (density * getResources().getDisplayMetrics().density);

        // Rebuild grid through onSizeChanged()
        if (getWidth() > 0 && getHeight() > 0) {
            // Calling onSizeChanged with the current size rebuilds the grid for the new spacing;
            // at zero size the spacing waits for the next real size change.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            invalidate();
        }
    }
}
