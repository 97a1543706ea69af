package unnamed;

/**
 * The two choices of Icon Studio's shape step: kind 0 which icons get the shape (unthemed ones or
 * all), kind 1 the pack's gloss (on at 0, off at 1).
 */
public final class ScopeOptionListener implements SegmentChangeListener {
    public final StudioState state;
    public final int kind;

    public ScopeOptionListener(StudioState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onSegmentChanged(int position) {
        if (kind == 0) {
            state.recipe.scope = position == 1 ? "all" : "unthemed";
        } else {
            state.recipe.gloss = position == 0;
        }
    }
}
