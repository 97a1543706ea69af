package unnamed;

import zennotec.launcher.jarvis.R;

/**
 * The layout attributes of the HUD views: index 0 of ARC_LINE_ATTRS is app:hudFlipped (the arc
 * line drawn upside down), index 0 of BATTERY_ATTRS is app:hudHorizontal (the gauge lying down).
 */
public final class StyleAttrs {
    public static final int[] ARC_LINE_ATTRS = R.styleable.HudArcLineView;
    public static final int[] BATTERY_ATTRS = R.styleable.HudBatteryView;

    private StyleAttrs() {
    }
}
