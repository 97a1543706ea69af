package unnamed;

/**
 * Double-precision helpers of the globe renderer.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** sin(angle) × factor + base. */
    public static double sinMulAdd(double angle, double factor, double base) {
        return Math.sin(angle) * factor + base;
    }
}
