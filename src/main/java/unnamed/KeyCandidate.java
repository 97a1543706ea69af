package unnamed;

/**
 * One key: its type (1 a character, 2 and 3 the leading and trailing spacers, 4 a mode key, 5 the
 * space bar, 6 the enter key), its label and typed text, its width in key units, the accented
 * alternates offered on a long press, the layer a mode key switches to, and the shifted label and
 * text.
 */
public final class KeyCandidate {
    public final int type;
    public final String label;
    public final String value;
    public final float width;
    public final String alternates;
    public final int action;
    public final String shiftLabel;
    public final String shiftValue;

    public KeyCandidate(int type, String label, String value, float width, String alternates, int action,
                        String shiftLabel, String shiftValue) {
        this.type = type;
        this.label = label;
        this.value = value;
        this.width = width;
        this.alternates = alternates;
        this.action = action;
        this.shiftLabel = shiftLabel;
        this.shiftValue = shiftValue;
    }
}
