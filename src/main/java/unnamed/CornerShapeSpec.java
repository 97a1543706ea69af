/*
 * Holds a shape's four corner treatments, four corner sizes and four edge treatments as mutable
 * public fields. The no-argument constructor fills each slot with a round treatment, a zero fixed
 * size and a zero edge. The per-corner setters then swap in a new treatment and size for one
 * corner. toBuilder copies all twelve references into a ShapeAppearanceBuilder, so the spec and
 * the builder share the same treatment and size objects.
 */
package unnamed;

public final class CornerShapeSpec {

    public LauncherUtils cornerTopLeft;
    public LauncherUtils cornerTopRight;
    public LauncherUtils cornerBottomRight;
    public LauncherUtils cornerBottomLeft;

    public CornerRadius sizeTopLeft;
    public CornerRadius sizeTopRight;
    public CornerRadius sizeBottomRight;
    public CornerRadius sizeBottomLeft;

    public EdgeStyle edgeTop;
    public EdgeStyle edgeRight;
    public EdgeStyle edgeBottom;
    public EdgeStyle edgeLeft;

    public CornerShapeSpec() {
        cornerTopLeft = new RoundCornerStyle();
        cornerTopRight = new RoundCornerStyle();
        cornerBottomRight = new RoundCornerStyle();
        cornerBottomLeft = new RoundCornerStyle();
        sizeTopLeft = new FixedCornerRadius(0);
        sizeTopRight = new FixedCornerRadius(0);
        sizeBottomRight = new FixedCornerRadius(0);
        sizeBottomLeft = new FixedCornerRadius(0);
        edgeTop = new EdgeStyle(0);
        edgeRight = new EdgeStyle(0);
        edgeBottom = new EdgeStyle(0);
        edgeLeft = new EdgeStyle(0);
    }

    public static void checkCornerTreatment(LauncherUtils cornerTreatment) {
        if (cornerTreatment instanceof RoundCornerStyle) {
            // no adjustment needed
        } else if (cornerTreatment instanceof CutCornerStyle) {
            // no adjustment needed
        }
    }

    /**
     * References are copied, not objects. Changing a shared treatment or size object affects both
     * the spec and the builder, but reassigning a field here afterwards does not.
     */
    public final ShapeAppearanceBuilder toBuilder() {
        ShapeAppearanceBuilder p = new ShapeAppearanceBuilder(0);
        p.cornerTopLeft = cornerTopLeft;
        p.cornerTopRight = cornerTopRight;
        p.cornerBottomRight = cornerBottomRight;
        p.cornerBottomLeft = cornerBottomLeft;
        p.sizeTopLeft = sizeTopLeft;
        p.sizeTopRight = sizeTopRight;
        p.sizeBottomRight = sizeBottomRight;
        p.sizeBottomLeft = sizeBottomLeft;
        p.edgeTop = edgeTop;
        p.edgeRight = edgeRight;
        p.edgeBottom = edgeBottom;
        p.edgeLeft = edgeLeft;
        return p;
    }

    /**
     * Replaces every size with a new fixed value and leaves the corner treatments untouched. For
     * example, 8f gives all four corners size 8.
     */
    public final void setAllCornerSizes(float size) {
        sizeTopLeft = new FixedCornerRadius(size);
        sizeTopRight = new FixedCornerRadius(size);
        sizeBottomRight = new FixedCornerRadius(size);
        sizeBottomLeft = new FixedCornerRadius(size);
    }

    /**
     * Sets this corner's treatment from createCorner(0) and its size together. The other three
     * corners keep their values.
     */
    public final void setBottomLeftCorner(float size) {
        LauncherUtils corner = ParcelWriter.createCorner(0);
        cornerBottomLeft = corner;
        checkCornerTreatment(corner);
        sizeBottomLeft = new FixedCornerRadius(size);
    }

    public final void setBottomRightCorner(float size) {
        LauncherUtils corner = ParcelWriter.createCorner(0);
        cornerBottomRight = corner;
        checkCornerTreatment(corner);
        sizeBottomRight = new FixedCornerRadius(size);
    }

    public final void setTopLeftCorner(float size) {
        LauncherUtils corner = ParcelWriter.createCorner(0);
        cornerTopLeft = corner;
        checkCornerTreatment(corner);
        sizeTopLeft = new FixedCornerRadius(size);
    }

    public final void setTopRightCorner(float size) {
        LauncherUtils corner = ParcelWriter.createCorner(0);
        cornerTopRight = corner;
        checkCornerTreatment(corner);
        sizeTopRight = new FixedCornerRadius(size);
    }

    // Leaves every field unset.
    public CornerShapeSpec(int unused) {
    }
}
