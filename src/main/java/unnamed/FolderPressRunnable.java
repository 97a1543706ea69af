package unnamed;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import com.google.android.material.imageview.ShapeableImageView;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.List;

/**
 * Renders Icon Studio previews off the main thread and hands them to the main thread, where they
 * are shown unless the screen moved on meanwhile (its generation changed).
 * Kind 0: the preview grid, one icon an app. Kind 3: the line weight strip, the first app in each
 * weight.
 */
public final class FolderPressRunnable implements Runnable {
    public final IconStudioActivity activity;
    public final int generation;
    public final List components;
    public final List selected;
    public final IconLineWeight[] weights;
    public final String pack;
    public final IconLineWeight weight;
    public final IconRecipe recipe;
    public final List views;
    public final int kind;

    /** The preview grid. */
    public FolderPressRunnable(IconStudioActivity activity, int generation, List components, List selected, String pack,
                               IconLineWeight weight, IconRecipe recipe) {
        this.activity = activity;
        this.generation = generation;
        this.components = components;
        this.selected = selected;
        this.weights = null;
        this.pack = pack;
        this.weight = weight;
        this.recipe = recipe;
        this.views = null;
        this.kind = 0;
    }

    /** The line weight strip. */
    public FolderPressRunnable(IconStudioActivity activity, List components, IconLineWeight[] weights, String pack,
                               IconRecipe recipe, int generation, List views, int kind) {
        this.activity = activity;
        this.generation = generation;
        this.components = components;
        this.selected = null;
        this.weights = weights;
        this.pack = pack;
        this.weight = null;
        this.recipe = recipe;
        this.views = views;
        this.kind = kind;
    }

    private Drawable render(ComponentName component, IconLineWeight lineWeight) {
        return (Drawable) IconLineWeight.runWithWeight(lineWeight, new ComponentLaunchTask(activity, component, pack, recipe, 1));
    }

    @Override
    public void run() {
        if (kind == 0) {
            for (int i = 0; i < components.size() && i < activity.gridIcons.length; i++) {
                Drawable icon = render((ComponentName) components.get(i), weight);
                if (icon == null) continue;
                int cell = i;
                activity.mainHandler.post(() -> {
                    ShapeableImageView view = activity.gridIcons[cell];
                    if (generation != activity.renderGeneration || view == null) return;
                    view.setImageDrawable(icon);
                });
            }
            return;
        }
        if (components.isEmpty()) return;
        ComponentName first = (ComponentName) components.get(0);
        for (int i = 0; i < weights.length && i < views.size(); i++) {
            Drawable icon = render(first, weights[i]);
            if (icon == null) continue;
            activity.shapeIconCache.put(IconStudioActivity.cacheKey(pack, recipe, recipe.mask, weights[i]), icon);
            ShapeableImageView view = (ShapeableImageView) views.get(i);
            activity.mainHandler.post(() -> {
                if (generation == activity.layoutGeneration) view.setImageDrawable(icon);
            });
        }
    }
}
