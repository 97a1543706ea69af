package unnamed;

/**
 * A keyboard composition step (Hangul composer): how many characters before the cursor it
 * replaces (quality, 0 or 1) and the text that takes their place (source). (The library bodies
 * that stood here beside it, ConstraintLayout state parsing, a billing override call, Glide's
 * bitmap encoder and a bottom sheet click, are the libraries' own.)
 */
public final class ConstraintLayoutStates {

    public int quality;
    public final Object source;

    public ConstraintLayoutStates(int quality, Object source) {
        this.source = source;
        this.quality = quality;
    }

    public ConstraintLayoutStates(int quality, String source) {
        this.quality = quality;
        this.source = source;
    }
}
