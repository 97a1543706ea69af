package unnamed;

import java.util.HashMap;
import java.util.List;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

/**
 * Icon Studio's open wizard (IconStudioActivity.currentState): the pack being set up, the recipe
 * being edited, the steps (LayoutProperty, IconStudioActivity.stepsFor(pack)) and the step
 * shown, the chosen size preset and line weight, and the scroll positions to restore per step
 * and per tile row.
 */
public final class StudioState {
    public final String pack;
    /** The pack's name as shown (IconStudioActivity.packLabel). */
    public final String label;
    public final IconRecipe recipe;
    public final List steps;
    /** True when changing the applied pack's recipe (Save), false for a first setup (Apply). */
    public final boolean editing;
    /** The icon size preset (MathUtil.iconSize values). */
    public int size;
    public IconLineWeight weight;
    /** Index into steps. */
    public int step;
    /** Step index -> vertical scroll of that step. */
    public final HashMap stepScroll = new HashMap();
    /** Tile row tag -> horizontal scroll of that row. */
    public final HashMap rowScroll = new HashMap();
    /** Set by the save task: true when the recipe was saved for the applied pack. */
    public boolean saved;

    public StudioState(String pack, IconRecipe recipe, String label, boolean editing, int size, IconLineWeight weight) {
        this.pack = pack;
        this.label = label;
        this.recipe = recipe;
        this.steps = IconStudioActivity.stepsFor(pack);
        this.editing = editing;
        this.size = size;
        this.weight = weight;
        this.saved = editing;
    }

    /** The step shown (a LayoutProperty), null when there is none. */
    public Object currentStep() {
        return steps == null || step < 0 || step >= steps.size() ? null : steps.get(step);
    }
}
