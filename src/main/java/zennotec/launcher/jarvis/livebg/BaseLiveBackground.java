/*
 * Abstract View base for animated backgrounds that runs an idle timer on a main-looper Handler.
 * armIdleTimer starts the timer, wakeFromIdle pushes it back and resumes a parked subclass, and
 * detachAnimation cancels it. The delay comes from the pause_after_seconds preference read in the
 * constructor and can later be changed through setPauseSeconds. Subclasses supply start and stop
 * and may override pause and resume. shouldSkipDrawing, throttleFrame and advancePhase are helpers
 * for subclasses, and touches are never consumed.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DispatchRunnable;
import unnamed.DisplaySettings;
import unnamed.LiveBackgroundManager;
import unnamed.LowPowerUtil;
import unnamed.ThemeUtils;

public abstract class BaseLiveBackground extends View {

    public boolean visible = false;
    public float pageOffset = 0.5f;
    public long pauseDelayMillis = 60_000L;  // User preference: default 60s
    /**
     * Only ever cleared in this class; while it is true, wakeFromIdle and disabling idle parking
     * both clear it and call resumeAnimation.
     */
    public boolean idleParked = false;
    public boolean attached = false;
    public boolean idleParkEnabled = true;   // User preference: false when pause_after_seconds<=0
    /**
     * A single shared instance, so each removeCallbacks call cancels the one pending post; it is
     * posted on handler with pauseDelayMillis as the delay.
     */
    public final DispatchRunnable idleParkTask = new DispatchRunnable(2, this);
    public final Handler handler = new Handler(Looper.getMainLooper());

    public int themeColor;
    public int ambientColor;

    public BaseLiveBackground(Context context) {
        super(context);

        themeColor   = ThemeUtils.getPrimaryColor(context);
        ambientColor = ThemeUtils.getAmbientColor(context);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Touch and focus are disabled here and onTouchEvent always returns false, so this view
        // never consumes input.
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);

        LiveBackgroundManager mgr = LiveBackgroundManager.getInstance(context);
        SharedPreferences prefs = mgr.appContext.getSharedPreferences("jarvis_live_bg", Context.MODE_PRIVATE);
        // A missing key means 60 s. Zero or negative turns idle parking off and leaves
        // pauseDelayMillis at 60 s; otherwise, for example, 30 gives 30000 ms.
        int pauseSec = prefs.getInt("pause_after_seconds", 60);

        if (pauseSec <= 0) {
            idleParkEnabled = false;
        } else {
            // Widening to long before multiplying keeps large second counts from overflowing int.
            pauseDelayMillis = (long) pauseSec * 1000L;
        }
    }

    // Returns true (and records the time) only when at least 42 ms passed since the last accepted frame.
    public final boolean throttleFrame() {
        long now = SystemClock.uptimeMillis();
        // 42 ms caps accepted frames at about 24 per second; because lastFrameTime starts at 0,
        // the first call passes.
        if (now - lastFrameTime < 42) return false;
        lastFrameTime = now;
        return true;
    }

    abstract public void startAnimation();
    
    public void onIdle() {}

    abstract public void stopAnimation();

    public void pauseAnimation() {}

    public void resumeAnimation() {}

    public float getBaseAlpha() {
        return 1f;
    }

    public final void armIdleTimer() {
        attached = true;
        idleParked = false;
        // Removing first keeps at most one pending post, so repeated calls restart the countdown
        // rather than stack it.
        handler.removeCallbacks(idleParkTask);
        if (idleParkEnabled) {
            handler.postDelayed(idleParkTask, pauseDelayMillis);
        }
    }

    public final void detachAnimation() {
        attached = false;
        idleParked = false;
        // Cancels without resuming; with attached false, later wakeFromIdle calls do nothing until
        // armIdleTimer runs again.
        handler.removeCallbacks(idleParkTask);
    }

    public final void wakeFromIdle() {
        // Ignored before armIdleTimer or after detachAnimation. Otherwise each call restarts the
        // full countdown, so a call 50 s into a 60 s delay leaves another 60 s.
        if (!attached) return;
        if (idleParked) {
            idleParked = false;
            resumeAnimation();
        }
        if (idleParkEnabled) {
            handler.removeCallbacks(idleParkTask);
            handler.postDelayed(idleParkTask, pauseDelayMillis);
        }
    }

    public final void postTask(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    public final void cancelTask(Runnable task) {
        handler.removeCallbacks(task);
    }

    public final boolean shouldSkipDrawing() {
        // The cheapest check comes first, and any one of the four conditions is enough; a null
        // PowerManager just skips the power-save test.
        if (forceStatic) return true;

        Context c = getContext();
        if (!DisplaySettings.getInstance(c).isInteractive()) return true;

        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) return true;

        return LowPowerUtil.isLowPowerActive(c);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean forceStatic  = false;
    public boolean previewMode  = false;

    public float phase = 0f;
    public long  lastFrameTime = 0;

    // In preview mode, sweeps the page offset back and forth along a sine wave.
    public final void advancePhase() {
        if (!previewMode) return;
        phase += 0.02f;
        // Wrapping at 2π keeps phase small; with steps of 0.02, one full sweep takes about 314
        // calls.
        if (phase > (float)(Math.PI * 2)) phase -= (float)(Math.PI * 2);
        // The offset ranges from 0.08 to 0.92; for example, phase π/2 gives 0.5 + 0.42 = 0.92.
        pageOffset = 0.5f + (0.42f * (float)Math.sin(phase));
    }

    public void setForceStatic(boolean static_) {
        forceStatic = static_;
    }

    public void setPreviewMode(boolean preview) {
        previewMode = preview;
        invalidate();
    }

    public boolean isDeepMotesVariant() {
        return this instanceof DeepMotesBackground;
    }

    public void setPageOffset(float offset) {
        // Clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        pageOffset = Math.max(0f, Math.min(1f, offset));
    }

    public void setIdleParkEnabled(boolean enabled) {
        this.idleParkEnabled = enabled;
        // Enabling posts nothing; the timer starts on the next armIdleTimer, wakeFromIdle or
        // setPauseSeconds call. Disabling cancels the pending post and un-parks.
        if (!enabled) {
            handler.removeCallbacks(idleParkTask);
            if (idleParked) {
                idleParked = false;
                resumeAnimation();
            }
        }
    }

    public void setPauseSeconds(int seconds) {
        if (seconds <= 0) {
            setIdleParkEnabled(false);
            return;
        }
        this.pauseDelayMillis = (long) seconds * 1000L;
        this.idleParkEnabled = true;
        // Only an attached view restarts the countdown with the new delay; while parked, the timer
        // stays cancelled until wakeFromIdle runs.
        if (attached) {
            handler.removeCallbacks(idleParkTask);
            if (!idleParked) {
                handler.postDelayed(idleParkTask, pauseDelayMillis);
            }
        }
    }
}
