/*
 * A ShapeElement that reports the name "polyline" and holds a float array of points.
 */
package unnamed;

public class PolylineShape extends ShapeElement {
    public float[] points;

    @Override // unnamed.ShapeElement
    public String getShapeName() {
        return "polyline";
    }
}
