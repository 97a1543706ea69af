package unnamed;

/**
 * One right-angle trace of the circuit background: its points, the length of each segment and the
 * running length up to each point.
 */
public final class CircuitTrace {
    public int pointCount;
    public float[] xs;
    public float[] ys;
    public float[] segmentLengths;
    public float[] cumulativeLengths;
    public float totalLength;
}
