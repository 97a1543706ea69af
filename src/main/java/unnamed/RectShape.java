package unnamed;

/**
 * Shape model with type name "rect" and six GradientPoint slots named for corners and edges, none
 * of them set here.
 */
public final class RectShape extends ShapeModel {
    public GradientPoint topLeftCorner;
    public GradientPoint topRightCorner;
    public GradientPoint bottomLeftCorner;
    public GradientPoint bottomRightCorner;
    public GradientPoint topEdge;
    public GradientPoint bottomEdge;

    @Override public final String getTypeName() { return "rect"; }
}
