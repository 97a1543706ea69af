package unnamed;

/**
 * Small arithmetic of the HUD drawings.
 */
public final class HudMath {
    private HudMath() {
    }

    /** The position of a repeating pulse: (value × rate + offset) wrapped into 0..period. */
    public static float phase(float value, float rate, float offset, float period) {
        return (value * rate + offset) % period;
    }
}
