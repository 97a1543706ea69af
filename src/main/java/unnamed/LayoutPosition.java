/*
 * Holds an anchor side, an anchor offset, and clipped and flipped flags.
 */
package unnamed;

public final class LayoutPosition {
    public boolean clipped;

    public int anchorSide;

    public int anchorOffset;

    public boolean flipped;

}
