/*
 * Draws a grid of horizontal and vertical lines spaced cellSize apart in themeColor, with a
 * Gaussian brightness band centred on waveCenter across both rows and columns. When waveCenter is
 * NaN there is no band, and every line gets a flat 0.08 alpha. startAnimation goes through
 * refreshAnimation, which arms the base idle timer and starts a 6 s ValueAnimator through
 * startWave. onSizeChanged records the grid size and retries refreshAnimation when an earlier
 * attempt saw zero size.
 */
package zennotec.launcher.jarvis.livebg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;

import unnamed.AnimationEndListener2;
import unnamed.DispatchRunnable;
import unnamed.DispatchUpdateListener;

public class BreathingGridBackground extends BaseLiveBackground {

    public int gridWidth;
    public int gridHeight;
    public int rowCount;
    public int columnCount;
    public ValueAnimator waveAnimator;
    /**
     * NaN is the no-wave marker tested in onDraw; stopAnimation and the skip path in
     * refreshAnimation reset it to NaN.
     */
    public float waveCenter = Float.NaN;
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final DispatchRunnable repaintTask = new DispatchRunnable(4, this);

    /**
     * 40 dp in whole pixels, for example 80 px at density 2; field initializers run after
     * super(c), so resources are available here.
     */
    public final int cellSize = (int)(40 * getResources().getDisplayMetrics().density);
    public static final int defaultMode = 0;

    public BreathingGridBackground(Context c) {
        super(c);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Truncated to whole pixels, so density 2.625 gives 2.36, which becomes 2 px.
        gridPaint.setStrokeWidth((int)(0.9f * getResources().getDisplayMetrics().density));
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        if (waveAnimator != null) { waveAnimator.cancel(); waveAnimator = null; }
        cancelTask(repaintTask);
        detachAnimation();
        this.waveCenter = Float.NaN;
    }

    @Override
    public final void pauseAnimation() {
        if (waveAnimator != null && waveAnimator.isRunning()) waveAnimator.pause();
        cancelTask(repaintTask);
    }

    @Override
    public final void startAnimation() {
        if (visible) return;
        visible = true;
        refreshAnimation();
    }

    @Override
    public final void resumeAnimation() {
        // Continues a paused wave from where it stopped; with no paused animator, a new sweep
        // starts from the beginning.
        if (waveAnimator != null && waveAnimator.isPaused()) waveAnimator.resume();
        else startWave();
    }

    public final void refreshAnimation() {
        if (!visible) return;
        // When drawing is skipped, invalidate still redraws the flat grid, and the method returns
        // before the idle timer is armed.
        if (shouldSkipDrawing()) {
            waveCenter = Float.NaN;
            invalidate();
            return;
        }

        // Before the first layout there is nothing to animate; onSizeChanged calls back here once
        // the size is known.
        if (gridWidth == 0 || gridHeight == 0) return;

        armIdleTimer();
        startWave();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if(gridWidth==0||gridHeight==0)return;

        final float baseAlpha=getBaseAlpha();
        final boolean waveEnabled=!Float.isNaN(waveCenter);

        for(int i=0;i<rowCount;i++){
            // The row index is normalised to 0..1 to share a scale with waveCenter; a single row
            // sits at 0.
            final float wavePosition=rowCount>1?i/(float)(rowCount-1):0f;
            float alpha=0.08f;
            if(waveEnabled){
                final float distance=wavePosition-waveCenter;
                // Dividing by 0.0072 sets the band width: alpha is 0.30 at distance 0, about 0.21
                // at 0.06, and under 0.083 at 0.18.
                final float gaussian=(float)Math.exp(-(distance*distance)/0.0072f);
                alpha=0.08f+0.22000001f*gaussian;
            }
            gridPaint.setColor(themeColor);
            // With baseAlpha at 1, alpha 0.08 becomes 20 and alpha 0.30 becomes 76 out of 255.
            gridPaint.setAlpha((int)(alpha*baseAlpha*255f));
            canvas.drawLine(0,i*cellSize,gridWidth,i*cellSize,gridPaint);
        }

        for(int i=0;i<columnCount;i++){
            final float wavePosition=columnCount>1?i/(float)(columnCount-1):0f;
            float alpha=0.08f;
            if(waveEnabled){
                final float distance=wavePosition-waveCenter;
                final float gaussian=(float)Math.exp(-(distance*distance)/0.0072f);
                alpha=0.08f+0.22000001f*gaussian;
            }
            gridPaint.setColor(themeColor);
            gridPaint.setAlpha((int)(alpha*baseAlpha*255f));
            canvas.drawLine(i*cellSize,0,i*cellSize,gridHeight,gridPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w,int h,int oldw,int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
        gridWidth=w;
        gridHeight=h;
        // Adding one also draws the line at the far edge; for example, h of 1920 with cellSize 80
        // gives 25 rows.
        rowCount=h/cellSize+1;
        columnCount=w/cellSize+1;
        // Runs only when no animator exists, so a resize during a running sweep does not restart
        // it.
        if(visible&&waveAnimator==null)refreshAnimation();
    }

    public final void startWave(){
        if(!visible)return;
        // The old animator is cancelled first, so at most one runs.
        if(waveAnimator!=null){waveAnimator.cancel();waveAnimator=null;}

        // Starting and ending 0.18 outside 0..1 means the edge lines sit at about 0.083 alpha at
        // both ends of the sweep.
        final float startPosition=-0.17999999f;
        final float endPosition=1.18f;
        final long durationMillis=6000L;

        waveAnimator=ValueAnimator.ofFloat(startPosition,endPosition);
        waveAnimator.setDuration(durationMillis);
        waveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        waveAnimator.addUpdateListener(new DispatchUpdateListener(0,this));
        waveAnimator.addListener(new AnimationEndListener2(4,this));
        waveAnimator.start();
    }
}
