/*
 * Plain data holder for a timestamp, x/y position and velocity, a label and a count.
 */
package unnamed;

public final class SpringSample
{
    public long timestamp;

    public double x;

    public double y;

    public double velocityX;

    public double velocityY;

    public String label;

    public int count;
}
