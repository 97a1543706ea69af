package unnamed;

/** Hears the raw screen point of each press on a home tile, before the tile's children see it. */
public interface OffsetSetter {
    void setOffset(float x, float y);
}
