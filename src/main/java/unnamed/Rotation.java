package unnamed;

/** Clockwise rotation in 90-degree steps. */
public enum Rotation {
  /**
   * Ordinal times 90 gives the clockwise angle in degrees.
   */
  CW_0,

  CW_90,

  CW_180,

  CW_270
}
