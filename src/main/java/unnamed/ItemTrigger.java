package unnamed;

/** The scaled step of the reactor drawings under the name OrbView uses; see Easing. */
public final class ItemTrigger {

    private ItemTrigger() { }

    /** (t * a + b) * scale, e.g. a ring breathing around 0.575 of the radius. */
    public static float lerp(float t, float a, float b, float scale) {
        return Easing.interpolate(t, a, b, scale);
    }
}
