/*
 * Animator evaluator for packed ARGB ints, where interpolateColor does all the work and evaluate
 * only casts its arguments; it keeps no state, so the single shared instance can be reused.
 */
package unnamed;

import android.animation.TypeEvaluator;

// Interpolates ARGB colors with the RGB channels in linear (gamma 2.2) space.
public final class ColorEvaluator implements TypeEvaluator {
    public static final ColorEvaluator instance;

    static {
        instance = new ColorEvaluator();
    }

    public static Integer interpolateColor(Integer startValue, Integer endValue, float fraction) {
        int start = startValue;
        // Each channel is taken out by shifting and masking with 0xFF and scaled to the range 0 to
        // 1; alpha stays as it is, while the colour channels are raised to the power 2.2.
        float a1 = (start >> 24 & 0xFF) / 255.0f;
        int end = endValue;
        float r1 = (float) Math.pow((start >> 16 & 0xFF) / 255.0f, 2.2);
        float g1 = (float) Math.pow((start >> 8 & 0xFF) / 255.0f, 2.2);
        float b1 = (float) Math.pow((start & 0xFF) / 255.0f, 2.2);
        float r2 = (float) Math.pow((end >> 16 & 0xFF) / 255.0f, 2.2);
        float g2 = (float) Math.pow((end >> 8 & 0xFF) / 255.0f, 2.2);
        float b2 = (float) Math.pow((end & 0xFF) / 255.0f, 2.2);
        float a_s = MathUtil.lerp((end >> 24 & 0xFF) / 255.0f, a1, fraction, a1);
        float r_s = MathUtil.lerp(r2, r1, fraction, r1);
        float g_s = MathUtil.lerp(g2, g1, fraction, g1);
        float b_s = MathUtil.lerp(b2, b1, fraction, b1);
        // 0.4545... is 1/2.2, which undoes the earlier power before scaling back to 0 to 255. For
        // example, a channel of 128 gives 0.502, which becomes about 0.2195 after the power 2.2
        // and returns to 0.502 * 255 = 128.
        float r_srgb = (float) Math.pow(r_s, 0.45454545454545453) * 255.0f;
        float g_srgb = (float) Math.pow(g_s, 0.45454545454545453) * 255.0f;
        float b_srgb = (float) Math.pow(b_s, 0.45454545454545453) * 255.0f;
        // Each channel is rounded and shifted into its own byte: alpha into bits 24 to 31, red 16
        // to 23, green 8 to 15 and blue 0 to 7.
        int a_hi = Math.round(a_s * 255.0f) << 24;
        int a_hr = Math.round(r_srgb) << 16 | a_hi | Math.round(g_srgb) << 8;
        return Math.round(b_srgb) | a_hr;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer: other types throw ClassCastException, and a null throws
        // NullPointerException when it is unboxed.
        return ColorEvaluator.interpolateColor((Integer) startValue, (Integer) endValue, fraction);
    }
}
