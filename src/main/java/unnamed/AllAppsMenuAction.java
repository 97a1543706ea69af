package unnamed;

/**
 * The drawer fragment whose layout menu ActionRunnable2 kind 3 opens (list or grid, and the grid's
 * column count).
 */
public final class AllAppsMenuAction {
    public final AllAppsFragment fragment;

    public AllAppsMenuAction(AllAppsFragment fragment) {
        this.fragment = fragment;
    }
}
