package unnamed;

/**
 * The arithmetic the animated drawings use for positions, sizes and alphas, a few string
 * joins, and the hash step of value classes.
 */
public final class Easing {

    private Easing() { }

    /** (t * a + b) * scale, e.g. interpolate(i, 2, 4, density) gives bar i a length of 4, 6, 8... dp. */
    public static float interpolate(float t, float a, float b, float scale) {
        return (t * a + b) * scale;
    }

    public static float lerpScaled(float t, float a, float b, float scale) { return interpolate(t, a, b, scale); }

    public static float scaledStep(float t, float a, float b, float scale) { return interpolate(t, a, b, scale); }

    public static float spread(float t, float a, float b, float scale) { return interpolate(t, a, b, scale); }

    public static float easeInOut(float t, float a, float b, float scale) { return interpolate(t, a, b, scale); }

    public static float scaleOffset(float t, float a, float b, float scale) { return interpolate(t, a, b, scale); }

    public static float easeBetween(float t, float a, float b, float scale) { return interpolate(t, a, b, scale); }

    /** sin(angle) * radius + center. */
    public static double sinOffset(double angle, double radius, float center) {
        return Math.sin(angle) * radius + center;
    }

    /** One step of a value-class hash: (hash + hashOf(value)) * multiplier. */
    public static int hashStep(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** prefix + value, e.g. concat(3, "CORE_") is "CORE_3". */
    public static String concat(int value, String prefix) { return prefix + value; }

    public static String describe(int value, String prefix) { return prefix + value; }

    /** The number after the padding, e.g. padLeft(7, "0") is "07". */
    public static String padLeft(int value, String pad) { return pad + value; }
}
