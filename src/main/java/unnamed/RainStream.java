package unnamed;

/**
 * One falling stream of the matrix rain: its column, position, glyphs and the one cell that may
 * flicker. active is false for a free slot.
 */
public final class RainStream {
    public boolean active;
    public long startTime;
    public int column;
    public int head;
    public float x;
    public float y;
    public float speed;
    public char[] chars;
    public char flickerChar;
    public float flickerWidth;
    public long flickerUntil;
}
