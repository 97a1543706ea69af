/*
 * Wraps any If other than a zK in an OffsetRectFunction carrying the stored elevation.
 */
package unnamed;

public final class ElevationWrapper implements TransformModifier {

	public final float elevation;

	public ElevationWrapper(float f) {
		elevation = f;
	}

	@Override
	public final If transform(If cornerSize) {
		return cornerSize instanceof zK ? cornerSize : new OffsetRectFunction(elevation, cornerSize);
	}

}
