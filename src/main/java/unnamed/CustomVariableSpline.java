/*
 * Drives a custom attribute as a periodic wave. setup packs each keyframe's values, plus two
 * per-keyframe numbers, into an interpolator. interpolate samples that interpolator at the given
 * progress, advances a stored phase by the elapsed time and writes wave-scaled values onto the
 * view. setup must run before interpolate, because interpolate reads curve, curveValues and cache,
 * which setup creates.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public final class CustomVariableSpline extends TimeCycleBase {

    public String attrName;
    public SparseArray<AttributeValue> keyFrameSets;
    public SparseArray<float[]> keyFrameValues;
    public float[] curveValues;

    @Override
    public void setFloatValue(float period, float offset, float phase, int cycleType, int count) {
        // Custom attributes get their values only from keyframe sets in setup, so the scalar
        // setter is rejected.
        throw new RuntimeException("Wrong call for custom attribute");
    }

    @Override
    public boolean interpolate(float progress, long time, TimeCycleCurve timeCycle, View target) {
        Interpolator curve = this.curve;
        curve.getPos(progress, this.curveValues);
        int valuesLength = this.curveValues.length;
        // The last two sampled slots are read as period and offset; the first slots, as many as
        // cache holds, are the amplitudes.
        float timePeriod = this.curveValues[valuesLength - 2];
        float timeOffset = this.curveValues[valuesLength - 1];
        long deltaTime = time - this.lastTime;
        float t = this.lastCycle;

        // With no stored phase (NaN), the phase starts from the attribute's current value on the
        // target, or from 0 when that is NaN too.
        if (Float.isNaN(t)) {
            t = timeCycle.getFloatValue(target, this.attrName);
            if (Float.isNaN(t)) {
                t = 0;
            }
        }
        // Elapsed time is scaled by 1E-9 and by the period, then wrapped with % 1: phase 0.3,
        // delta 250,000,000 and period 2 give 0.3 + 0.5 = 0.8.
        t = (float) (((deltaTime * 1E-9 * timePeriod) + t) % 1);

        this.lastCycle = t;
        this.lastTime = time;
        float value = calcWave(t);

        this.shouldContinue = false;
        // Only the value channels are written, since cache is two slots shorter than curveValues;
        // continuation is requested while any amplitude is non-zero.
        for (int ii = 0; ii < cache.length; ii++) {
            this.shouldContinue = this.shouldContinue || this.curveValues[ii] != 0;
            this.cache[ii] = this.curveValues[ii] * value + timeOffset;
        }

        // The first keyframe set's attribute type writes every channel.
        AttributeValue type = keyFrameSets.valueAt(0);
        AttributeSetter.setInterpolatedValue(type, target, this.cache);

        // A non-zero period keeps the animation going even when all amplitudes are zero.
        if (timePeriod != 0) {
            this.shouldContinue = true;
        }

        return this.shouldContinue;
    }

    /**
     * Each keyframe's row is what fillValues writes into curveValues, with its two trailing slots
     * replaced by that keyframe's keyFrameValues pair; the keyframe key times 1E-2 is its
     * position, so key 50 becomes 0.5.
     */
    @Override
    public void setup(int curveFit) {
        SparseArray<AttributeValue> keys = this.keyFrameSets;
        int oscChannels = keys.size();
        int valueChannels = keys.valueAt(0).valueCount();
        double[] phases = new double[oscChannels];

        this.curveValues = new float[valueChannels + 2];
        this.cache = new float[valueChannels];
        double[][] curveCache = new double[oscChannels][(valueChannels + 2)];
        for (int m = 0; m < oscChannels; m++) {
            int frame = keys.keyAt(m);
            AttributeValue set = keys.valueAt(m);
            float[] valuePack = this.keyFrameValues.valueAt(m);
            phases[m] = frame * 1E-2;

            // curveValues is scratch space reused for every set, so the copy into curveCache must
            // happen before the next set overwrites it.
            set.fillValues(this.curveValues);

            for (int s = 0; s < this.curveValues.length; s++) {
                curveCache[m][s] = this.curveValues[s];
            }
            curveCache[m][valueChannels] = valuePack[0];
            curveCache[m][valueChannels + 1] = valuePack[1];
        }
        this.curve = Failures.createInterpolator(curveFit, phases, curveCache);
    }
}
