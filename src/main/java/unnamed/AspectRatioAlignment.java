/*
 * Alignment choices for fitting content into a viewport: none, or one of nine pairings of x min,
 * mid or max with y min, mid or max.
 */
package unnamed;

public enum AspectRatioAlignment {
    none,
    xMinYMin,
    xMidYMin,
    xMaxYMin,
    xMinYMid,
    xMidYMid,
    xMaxYMid,
    xMinYMax,
    xMidYMax,
    xMaxYMax
}
