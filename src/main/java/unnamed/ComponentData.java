package unnamed;

/**
 * One spike of a touch pulse (TouchPulseView): its direction in radians, how far it travels from
 * the orb's inner radius, the length of its trail and its relative speed.
 */
public final class ComponentData {
    public float angle;
    public float reach;
    public float trail;
    public float speed;
}
