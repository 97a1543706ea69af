/*
 * Handles a segment choice by looking up values[which]. Mode 0 converts that value with
 * MathUtil.convert into the recipe's inset; any other mode stores it unchanged as the state's
 * size.
 */
package unnamed;

// Writes the value at the chosen position into the icon studio state.
public final class IconStudioListener implements SegmentChangeListener {
    public final int mode;

    public final StudioState target;
    public final int[] values;

    public IconStudioListener(StudioState target, int[] values, int mode) {
        this.mode = mode;
        this.target = target;
        this.values = values;
    }

    @Override
    public final void onSegmentChanged(int which) {
        // An index outside values throws ArrayIndexOutOfBoundsException.
        StudioState state = target;
        int[] vals = values;

        switch (mode) {
            case 0: {
                state.recipe.inset = MathUtil.convert(vals[which]);
                break;
            }

            default: {
                state.size = vals[which];
                break;}
        }
    }

}
