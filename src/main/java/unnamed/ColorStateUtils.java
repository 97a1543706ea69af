package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

/**
 * Helpers for ripple color state lists.
 *
 */
public abstract class ColorStateUtils {

  public static final int[] stateEnabledPressed = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  public static final int[] statePressed = new int[] {android.R.attr.state_pressed};
  public static final int[] stateFocused = new int[] {android.R.attr.state_focused};
  public static final int[] stateSelectedPressed = new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
  public static final int[] stateSelected = new int[] {android.R.attr.state_selected};

  /**
   * Creates and returns a new ColorStateList for the selected, focused and default states. Their colors are
   * taken from the base ColorStateList's selected-pressed, focused and pressed colors, each with an alpha value
   * twice that of the base color int (still capped to a maximum alpha of 255 for the new color int).
   *
   */
  public static ColorStateList createRippleColor(ColorStateList baseColor) {
    // ColorStateList uses the first spec that matches, so StateSet.NOTHING must stay last; it
    // matches any state and serves as the default.
    int[][] states = new int[3][];
    int[] colors = new int[3];
    int i = 0;

    states[i] = stateSelected;
    // The selected entry takes the base list's selected-and-pressed color, not its plain selected
    // color.
    colors[i] = colorForStates(baseColor, stateSelectedPressed);

    i++;
    states[i] = stateFocused;
    colors[i] = colorForStates(baseColor, stateFocused);

    i++;
    // Default state.
    states[i] = StateSet.NOTHING;
    // The default entry takes the base list's pressed color.
    colors[i] = colorForStates(baseColor, statePressed);

    return new ColorStateList(states, colors);
  }

  /**
   * Looks up the base color for the states, falling back to its default. It then doubles the
   * alpha, capped at 255: alpha 64 becomes 128, and 200 becomes 255. A null base gives
   * transparent, and an alpha of 0 stays 0.
   */
  public static int colorForStates(ColorStateList baseColor, int[] states) {
    int defaultColor = Color.TRANSPARENT;
    int rippleTransparency = 2;
    int flatTargetMax = 255;
    if (baseColor != null) {
      defaultColor = baseColor.getColorForState(states, baseColor.getDefaultColor());
    }
    return androidx.core.graphics.ColorUtils.setAlphaComponent(defaultColor, Math.min(Color.alpha(defaultColor) * rippleTransparency, flatTargetMax));
  }


  /**
   * Returns the given {@link ColorStateList}, or a transparent one when it is null.
   *
   * <p>If the SDK version is at most {@link Build.VERSION_CODES#O_MR1}, logs a warning when the
   * default color is transparent while the enabled-pressed color is not.
   */
  public static ColorStateList ensureOpaqueDefault(ColorStateList color) {
    if (color == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    // This only logs. The list is returned unchanged, even when the default is transparent.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
        && Color.alpha(color.getDefaultColor()) == 0) {
      int colorForEnabledPressedState = color.getColorForState(stateEnabledPressed, Color.TRANSPARENT);
      if (Color.alpha(colorForEnabledPressedState) != 0) {
        Log.w(TAG,
          "Use a non-transparent color for the default color as it will be used to finish ripple"
              + " animations.");
      }
    }

    return color;
  }

  /**
   * True only when state_enabled and at least one of focused, pressed or hovered are present, in
   * any order. An empty array gives false.
   */
  public static boolean isEnabledAndActive(int[] stateSet) {
    boolean enabled = false;
    boolean pressed = false;

    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        enabled = true;
      } else if (state == android.R.attr.state_focused
          || state == android.R.attr.state_pressed
          || state == android.R.attr.state_hovered) {
        pressed = true;
      }
    }

    return enabled && pressed;
  }

  public static final String TAG = ColorStateUtils.class.getSimpleName();

}
