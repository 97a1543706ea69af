/*
 * SVG linearGradient element holding its x1, y1, x2 and y2 endpoints as GradientPoint values.
 */
package unnamed;

public final class LinearGradientElement extends SvgGradient {
    public GradientPoint x1, y1, x2, y2;

    @Override
    public final String getTagName() {
        return "linearGradient";
    }
}
