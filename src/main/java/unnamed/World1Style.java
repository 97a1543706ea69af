package unnamed;

import android.graphics.Paint;

/**
 * The glow look's stroke for the HUD arcs: while glow mode is on, a stroke gets a soft halo in its
 * own colour (prepare returns true), and restore takes it off again.
 */
public final class World1Style {
    private World1Style() {
    }

    public static boolean prepare(Paint paint, float strokeWidth) {
        if (!LauncherHelpers.glowModeEnabled) {
            return false;
        }
        paint.setShadowLayer(Math.max(1.0f, strokeWidth * 3.0f), 0.0f, 0.0f, paint.getColor());
        return true;
    }

    public static void restore(Paint paint, boolean prepared, float strokeWidth) {
        if (prepared) {
            paint.clearShadowLayer();
        }
    }
}
