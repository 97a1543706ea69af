package unnamed;

/**
 * One key of a keyboard layer. type: 1 types its output, 2 shift, 3 delete, 4 switches to layer
 * action, 5 space, 6 enter. Widths are in the layer's units. alternates are the characters a long
 * press offers; the shifted label and output are what the key types while shift is on.
 */
public final class KeyCandidate {
    public final int type;
    public final String label;
    public final String output;
    public final float width;
    public final String alternates;
    public final int action;
    public final String shiftedLabel;
    public final String shiftedOutput;

    public KeyCandidate(int type, String label, String output, float width, String alternates, int action,
                        String shiftedLabel, String shiftedOutput) {
        this.type = type;
        this.label = label;
        this.output = output;
        this.width = width;
        this.alternates = alternates;
        this.action = action;
        this.shiftedLabel = shiftedLabel;
        this.shiftedOutput = shiftedOutput;
    }
}
