/*
 * Holds animation timing, repeat settings, start, end and current values, a running flag and
 * keyframes as public mutable fields, with no logic.
 */
package unnamed;

public final class AnimatorState {
    public long startTime;
    public long duration;
    public int interpolatorType;
    public int repeatMode;
    public int repeatCount;
    public float startValue;
    public float endValue;
    public float currentValue;
    public boolean running;
    public float fromValue;
    public float toValue;
    public ComponentData[] keyframes;
}
