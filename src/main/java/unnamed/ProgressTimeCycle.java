/*
 * Applies an animated progress value to a view at each time step. A MotionLayout gets setProgress
 * called directly. Any other view has a public setProgress(float) looked up by reflection and
 * invoked. A failed lookup sets reflectionUnsupported, after which later calls return false at
 * once. Otherwise the result passes on the base class's shouldContinue flag.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProgressTimeCycle extends TimeCycleBase {
    /**
     * Set only when the lookup fails and never cleared, so one instance pays for a failing lookup
     * once.
     */
    public boolean reflectionUnsupported;

    @Override
    public final boolean applyValue(float value, long dt, TimeCycleCurve easing, View targetView) {
        if (targetView instanceof MotionLayout) {
            float progress = getValue(value, dt, easing, targetView);
            ((MotionLayout) targetView).setProgress(progress);
        } else {
            // Once the view is known to lack setProgress(float), stop trying
            if (reflectionUnsupported) {
                return false;
            }
            Method method;
            try {
                // getMethod sees public methods only, inherited ones included. The lookup is not
                // cached, so it repeats on every call while the method exists.
                method = targetView.getClass().getMethod("setProgress", new Class[]{Float.TYPE});
            } catch (NoSuchMethodException e) {
                this.reflectionUnsupported = true;
                method = null;
            }
            if (method != null) {
                try {
                    // The progress is computed only after a method was found, so getValue never
                    // runs for views that lack setProgress.
                    float progress = getValue(value, dt, easing, targetView);
                    method.invoke(targetView, new Object[]{progress});
                } catch (IllegalAccessException e) {
                    // Reflection failures are logged and swallowed, so the animation keeps going
                    // and shouldContinue is still returned.
                    Log.e("ViewTimeCycle", "unable to setProgress", e);
                } catch (InvocationTargetException e) {
                    Log.e("ViewTimeCycle", "unable to setProgress", e);
                }
            }
        }
        return shouldContinue;
    }
}
