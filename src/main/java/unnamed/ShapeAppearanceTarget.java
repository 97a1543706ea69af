package unnamed;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeAppearanceBuilder shapeAppearanceBuilder);
}
