/*
 * Builds 12 random right-angle traces on a 40 dp lattice whenever the view gets a positive size,
 * draws them faintly with a dot at each vertex, and animates up to two pulses along different
 * traces with a short trail behind each. Each pulse is an AnimationState: its startIndex picks the
 * trace, and onDraw turns its progress into a point using the trace's cumulative lengths.
 * startAnimation spawns one pulse, and each schedulePulse call posts a follow-up task on
 * delayHandler. Stop and pause clear that handler, and the base class supplies the idle timer.
 */
package zennotec.launcher.jarvis.livebg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import unnamed.AnimationState;
import unnamed.AnimatorCallbackAdapter;
import unnamed.CircuitTrace;
import unnamed.DispatchRunnable;
import unnamed.MathUtil;
import unnamed.TraceUpdateListener;

public class CircuitTracesBackground extends BaseLiveBackground {

    /**
     * Null until the first positive size; rebuilt on each size change, always with 12 CircuitTrace
     * entries.
     */
    public ArrayList traces;
    /**
     * Holds one {x, y} array per trace vertex; a point reached by several traces is stored once
     * for each.
     */
    public ArrayList nodePoints;

    public final Random random=new Random();
    /**
     * Kept separate from the base handler, so removeCallbacksAndMessages(null) here clears pulse
     * scheduling without cancelling idleParkTask.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * The capacity of 2 matches the pulse cap enforced in spawnPulse.
     */
    public final ArrayList activePulses=new ArrayList(2);

    public final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pulseTrailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final float nodeRadius;
    public final float pulseRadius;
    public final float trailLength;
    public final float gridStep;

    public static final int defaultMode=0;

    public CircuitTracesBackground(Context c){
        super(c);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeWidth(dp(1f));
        tracePaint.setStrokeCap(Paint.Cap.SQUARE);

        nodePaint.setStyle(Paint.Style.FILL);

        pulsePaint.setStyle(Paint.Style.FILL);

        pulseTrailPaint.setStyle(Paint.Style.STROKE);
        pulseTrailPaint.setStrokeCap(Paint.Cap.ROUND);
        pulseTrailPaint.setStrokeWidth(dp(1.5f));

        nodeRadius=dp(2.5f);
        pulseRadius=dp(3f);
        trailLength=dp(30f);
        gridStep=dp(40f);
    }

    @Override
    public final void stopAnimation(){
        visible=false;
        // Drops every pending scheduled task before cancelling and clearing the running pulses.
        delayHandler.removeCallbacksAndMessages(null);
        for(int i=0;i<activePulses.size();i++){
            ValueAnimator a=((AnimationState)activePulses.get(i)).animator;
            if(a!=null)a.cancel();
        }
        activePulses.clear();
        detachAnimation();
        invalidate();
    }

    @Override
    public final void pauseAnimation(){
        // Pending spawns are dropped rather than paused; resumeAnimation schedules a fresh one.
        delayHandler.removeCallbacksAndMessages(null);
        for(int i=0;i<activePulses.size();i++){
            AnimationState s=(AnimationState)activePulses.get(i);
            if(s.animator!=null&&s.animator.isRunning())
                s.animator.pause();
        }
    }

    @Override
    public final void startAnimation(){
        if(visible)return;
        visible=true;
        // When drawing is suppressed, the traces are still drawn without pulses, and no idle timer
        // is armed.
        if(shouldSkipDrawing()){invalidate();return;}
        armIdleTimer();
        spawnPulse();
        schedulePulse();
    }

    @Override
    public final void resumeAnimation(){
        for(int i=0;i<activePulses.size();i++){
            AnimationState s=(AnimationState)activePulses.get(i);
            if(s.animator!=null&&s.animator.isPaused())
                s.animator.resume();
        }
        // schedulePulse returns without posting if the view is no longer visible.
        schedulePulse();
    }

    public final float dp(float v){
        return v*getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onDraw(Canvas canvas){
        // Nothing is drawn until onSizeChanged has generated traces.
        if(traces==null||traces.isEmpty())return;

        final float ba=getBaseAlpha();

        // Draw static traces
        tracePaint.setColor(themeColor);
        tracePaint.setAlpha((int)(0.08f*ba*255f));
        for(int t=0;t<traces.size();t++){
            CircuitTrace tr=(CircuitTrace)traces.get(t);
            for(int i=0;i<tr.pointCount-1;i++){
                canvas.drawLine(tr.xs[i],tr.ys[i],tr.xs[i+1],tr.ys[i+1],tracePaint);
            }
        }

        // Draw nodes
        nodePaint.setColor(themeColor);
        nodePaint.setAlpha((int)(0.1f*ba*255f));
        for(int i=0;i<nodePoints.size();i++){
            float[] n=(float[])nodePoints.get(i);
            canvas.drawCircle(n[0],n[1],nodeRadius,nodePaint);
        }

        // Draw active pulses
        for(int p=0;p<activePulses.size();p++){
            AnimationState ps=(AnimationState)activePulses.get(p);
            // Skips any pulse whose index falls outside the current trace list.
            if(ps.startIndex<0||ps.startIndex>=traces.size())continue;
            CircuitTrace tr=(CircuitTrace)traces.get(ps.startIndex);

            // The arc length covered so far; for example, progress 0.5 on a 320 px trace is 160
            // px.
            float targetDist=ps.progress*tr.totalLength;

            // Find pulse center position on the trace
            float px=tr.xs[tr.pointCount-1],py=tr.ys[tr.pointCount-1];
            int segIdx=tr.pointCount-2;
            for(int s=0;s<tr.pointCount-1;s++){
                // Finds the first segment whose end reaches targetDist. For lengths 80, 160 and
                // 80, the cumulative values are 0, 80, 240 and 320, so 160 falls in segment 1 with
                // localT (160-80)/160 = 0.5.
                if(tr.cumulativeLengths[s+1]>=targetDist){
                    float segStart=tr.cumulativeLengths[s];
                    float segLen=tr.segmentLengths[s];
                    // Clamping in onSizeChanged can produce zero-length segments, and using 0
                    // there avoids dividing by zero.
                    float localT=segLen>0?(targetDist-segStart)/segLen:0f;
                    px=MathUtil.interpolate(tr.xs[s+1],tr.xs[s],localT,tr.xs[s]);
                    py=MathUtil.interpolate(tr.ys[s+1],tr.ys[s],localT,tr.ys[s]);
                    segIdx=s;
                    break;
                }
            }

            // Pulse dot
            pulsePaint.setColor(themeColor);
            pulsePaint.setAlpha((int)(0.25f*ba*255f));
            canvas.drawCircle(px,py,pulseRadius,pulsePaint);

            // Glow around pulse
            pulsePaint.setAlpha((int)(0.075f*ba*255f));
            canvas.drawCircle(px,py,pulseRadius*2.5f,pulsePaint);

            // Trail behind pulse
            float trailStart=Math.max(0,targetDist-trailLength);

            float tx=tr.xs[0],ty=tr.ys[0];
            int startSeg=0;
            for(int s=0;s<tr.pointCount-1;s++){
                // The same lookup as for the pulse; a trailStart of 100 lands in segment 1 at
                // localT 20/160 = 0.125.
                if(tr.cumulativeLengths[s+1]>=trailStart){
                    float segStart = tr.cumulativeLengths[s];
                    float segLen = tr.segmentLengths[s];
                    float localT = segLen > 0 ? (trailStart - segStart) / segLen : 0f;
                    tx = MathUtil.interpolate(tr.xs[s + 1], tr.xs[s], localT, tr.xs[s]);
                    ty = MathUtil.interpolate(tr.ys[s + 1], tr.ys[s], localT, tr.ys[s]);
                    startSeg = s;
                    break;
                }
            }

            pulseTrailPaint.setColor(themeColor);
            pulseTrailPaint.setAlpha((int)(0.125f*ba*255f));

            // trailStart never exceeds targetDist, so startSeg is at most segIdx; vertex-to-vertex
            // lines are drawn up to the pulse's segment, and that last line ends at the pulse
            // point.
            for(int s=startSeg;s<tr.pointCount-1;s++){
                if(s==segIdx){
                    canvas.drawLine(tx,ty,px,py,pulseTrailPaint);
                    break;
                }
                canvas.drawLine(tx,ty,tr.xs[s+1],tr.ys[s+1],pulseTrailPaint);
                tx=tr.xs[s+1];
                ty=tr.ys[s+1];
            }
        }
    }

    @Override
    public final void onSizeChanged(int w,int h,int oldw,int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
        // Zero or negative sizes keep the previous traces.
        if(w<=0||h<=0)return;

        final float DS=gridStep;
        traces = new ArrayList(12);
        nodePoints = new ArrayList();

        for(int t=0;t<12;t++){
            CircuitTrace tr=new CircuitTrace();
            // Gives 3 to 8 segments, so 4 to 9 points.
            int segs=3+random.nextInt(6);
            tr.pointCount=segs+1;
            tr.xs=new float[tr.pointCount];
            tr.ys=new float[tr.pointCount];

            // Start point on grid
            tr.xs[0]=Math.round(random.nextFloat()*w/DS)*DS;
            tr.ys[0]=Math.round(random.nextFloat()*h/DS)*DS;

            // Random walk with right angles
            boolean horizontal=random.nextBoolean();
            for(int i=1;i<tr.pointCount;i++){
                // Each step moves 2 to 5 grid steps in a random direction, for example 160 to 400
                // px at density 2.
                float dist=(2+random.nextInt(4))*DS;
                if(!random.nextBoolean())dist=-dist;
                // Only the moved coordinate is clamped to bounds
                if(horizontal){
                    tr.xs[i]=Math.max(0,Math.min(w,tr.xs[i-1]+dist));
                    tr.ys[i]=tr.ys[i-1];
                } else {
                    tr.xs[i]=tr.xs[i-1];
                    tr.ys[i]=Math.max(0,Math.min(h,tr.ys[i-1]+dist));
                }
                // Alternating axes makes every turn a right angle.
                horizontal=!horizontal;
                nodePoints.add(new float[]{tr.xs[i],tr.ys[i]});
            }

            // Pre-compute segment lengths
            tr.segmentLengths=new float[tr.pointCount-1];
            tr.cumulativeLengths=new float[tr.pointCount];
            float total=0;
            for(int i=0;i<tr.pointCount-1;i++){
                // Segments are axis-aligned, so this equals the absolute change along the moved
                // axis; cumulativeLengths[0] stays 0 from array initialisation.
                float sl=(float)Math.sqrt(
                        (tr.xs[i+1]-tr.xs[i])*(tr.xs[i+1]-tr.xs[i])
                                +(tr.ys[i+1]-tr.ys[i])*(tr.ys[i+1]-tr.ys[i]));
                tr.segmentLengths[i]=sl;
                total+=sl;
                tr.cumulativeLengths[i+1]=total;
            }
            tr.totalLength=total;

            // The start vertex is added after the loop, giving pointCount node entries per trace.
            nodePoints.add(new float[]{tr.xs[0],tr.ys[0]});
            traces.add(tr);
        }
        invalidate();
    }

    public final void schedulePulse(){
        if(!visible)return;
        delayHandler.postDelayed(new DispatchRunnable(7,this),2200);
    }

    public final void spawnPulse(){
        if(traces==null||traces.isEmpty())return;
        // At most two pulses run at once.
        if(activePulses.size()>=2)return;

        int targetIndex = -1;
        if (traces != null && !traces.isEmpty()) {
            HashSet used = new HashSet(activePulses.size());
            for (int i = 0; i < activePulses.size(); i++) {
                used.add(((AnimationState) activePulses.get(i)).startIndex);
            }

            if (used.size() < traces.size()) {
                int tCount = traces.size();
                // Scanning cyclically from a random index picks the first unused trace at or after
                // it; the fallback below reuses a trace only when every trace is in use.
                int u = random.nextInt(tCount);
                for (int i = 0; i < tCount; i++) {
                    int idx = (u + i) % tCount;
                    if (!used.contains(idx)) {
                        targetIndex = idx;
                        break;
                    }
                }
            }
        }
        if (targetIndex < 0) {
            targetIndex = random.nextInt(traces.size());
        }

        AnimationState state = new AnimationState();
        state.startIndex=targetIndex;
        state.progress=0;

        CircuitTrace tr=(CircuitTrace)traces.get(state.startIndex);
        final float speedPxPerSec=dp(80f);
        long animDuration=800L;
        if(speedPxPerSec>0){
            // Travel time at 80 dp per second, clamped to 800..3000 ms. At density 2 the speed is
            // 160 px/s, so a 320 px trace takes 2000 ms and a 100 px one is raised from 625 to 800
            // ms.
            animDuration=(long)((tr.totalLength/speedPxPerSec)*1000f);
        }
        animDuration=Math.max(800L,Math.min(animDuration,3000L));

        state.animator = ValueAnimator.ofFloat(0f, 1f);
        state.animator.setDuration(animDuration);
        state.animator.setInterpolator(new LinearInterpolator());
        state.animator.addUpdateListener(new TraceUpdateListener(this, 1, state));
        state.animator.addListener(new AnimatorCallbackAdapter(this, 0, state));
        // The pulse is added before start(), so listener callbacks made during start already find
        // it in activePulses.
        activePulses.add(state);
        state.animator.start();
    }
}
