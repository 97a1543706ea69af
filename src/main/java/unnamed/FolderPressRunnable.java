package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders Icon Studio previews off the main thread and hands them to the main thread, where they
 * are shown unless the screen moved on meanwhile (its generation changed).
 * Kind 0: the preview grid, one icon an app (shown by IconStudioUpdater). Kind 3: the line weight strip, the first app in each
 * weight.
 * Also the 200 ms long press on an app in an open folder (FolderTouchListener): built with the
 * folder's FolderFragment, which sets folderHost; run() takes that branch before looking at kind,
 * so the kind 0 the listener passes does not collide with the preview grid.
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
    /** The folder long press: its fragment (null for the Icon Studio bodies) and the cell's state. */
    public final FolderFragment folderHost;
    public final boolean[] isFolderPressed;
    public final RelativeLayout folderIcon;
    public final String itemKey;
    public final String itemTag;
    public final int position;
    public final BillingController[] iconHolders;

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
        this.folderHost = null;
        this.isFolderPressed = null;
        this.folderIcon = null;
        this.itemKey = null;
        this.itemTag = null;
        this.position = 0;
        this.iconHolders = null;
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
        this.folderHost = null;
        this.isFolderPressed = null;
        this.folderIcon = null;
        this.itemKey = null;
        this.itemTag = null;
        this.position = 0;
        this.iconHolders = null;
    }

    /**
     * The folder long press: itemKey is the package, itemTag the activity, position the cell's
     * index in the folder; the popup it opens goes into iconHolders[0].
     */
    public FolderPressRunnable(FolderFragment host, boolean[] isFolderPressed, RelativeLayout folderIcon, String itemKey,
                               String itemTag, int position, BillingController[] iconHolders, int kind) {
        this.activity = null;
        this.generation = 0;
        this.components = null;
        this.selected = null;
        this.weights = null;
        this.pack = null;
        this.weight = null;
        this.recipe = null;
        this.views = null;
        this.kind = kind;
        this.folderHost = host;
        this.isFolderPressed = isFolderPressed;
        this.folderIcon = folderIcon;
        this.itemKey = itemKey;
        this.itemTag = itemTag;
        this.position = position;
        this.iconHolders = iconHolders;
    }

    /**
     * Marks the cell pressed (a move past 12 dp then drags it, UP no longer launches), gives the
     * short vibration of the other long presses, records the cell as the drag candidate the
     * settings drop reads, and opens the app menu at the finger. The parents stop intercepting, so
     * the scroll view does not take over the move that follows.
     */
    private void runFolderPress() {
        isFolderPressed[0] = true;
        Activity host = folderHost.getActivity();
        if (host == null || host.isFinishing()) {
            return;
        }
        Vibrator vibrator = (Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        FolderFragment.draggedPackage = itemKey;
        FolderFragment.draggedClass = itemTag;
        FolderFragment.draggedPosition = position;
        // lastY holds the raw X and lastX the raw Y (FolderTouchListener's ACTION_DOWN).
        iconHolders[0] = AppMenuUtils.buildAppMenu(host, folderIcon, position, folderHost.lastY, folderHost.lastX,
                itemKey, itemTag, "", null, true, null);
        ViewParent parent = folderIcon.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private Drawable render(ComponentName component, IconLineWeight lineWeight) {
        return (Drawable) IconLineWeight.runWithWeight(lineWeight, new ComponentLaunchTask(activity, component, pack, recipe, 1));
    }

    @Override
    public void run() {
        if (folderHost != null) {
            runFolderPress();
            return;
        }
        if (kind == 0) {
            // The whole grid is handed over at once: IconStudioUpdater shows the icons in the
            // pack's shape with their labels and hides the slots left empty.
            int count = Math.min(components.size(), activity.gridIcons.length);
            Drawable[] icons = new Drawable[count];
            ArrayList labels = new ArrayList();
            PackageManager pm = activity.getPackageManager();
            for (int i = 0; i < count; i++) {
                ComponentName component = (ComponentName) components.get(i);
                icons[i] = render(component, weight);
                String label;
                try {
                    label = String.valueOf(pm.getActivityInfo(component, 0).loadLabel(pm));
                } catch (Exception e) {
                    label = component.getPackageName();
                }
                labels.add(label);
            }
            activity.mainHandler.post(new IconStudioUpdater(activity, generation, icons,
                    IconUtils2.getIconShape(pack, recipe), labels, null));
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
