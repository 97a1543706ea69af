/*
 * An SVG node with tag name "svg" and four public gradient points.
 */
package unnamed;

public final class SvgElement extends SvgNode {
    public GradientPoint control1;
    public GradientPoint control2;
    public GradientPoint end;
    public GradientPoint start;

    @Override
    public final String getTagName() {
        return "svg";
    }
}
