/*
 * Applies a finished icon load to the icon studio's preview grid of eight icon and label slots.
 * Each update carries the generation it was started for and is dropped unless that still matches
 * the activity's renderGeneration and the activity is alive. That lets a newer load supersede
 * older ones already in flight.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.ArrayList;
import java.util.List;

public final class IconStudioUpdater implements Runnable
{
    public final IconStudioActivity activity;
    public final int generation;
    public final Drawable[] icons;
    public final String shape;
    public final List labels;
    public final String note;

    public IconStudioUpdater(final IconStudioActivity activity, final int generation, final Drawable[] icons, final String shape, final ArrayList labels, final String note) {
        this.activity = activity;
        this.generation = generation;
        this.icons = icons;
        this.shape = shape;
        this.labels = labels;
        this.note = note;
    }

    @Override
    public final void run() {
        final IconStudioActivity activity = this.activity;
        final int generation = this.generation;
        final Drawable[] icons = this.icons;
        final String shape = this.shape;
        final List labels = this.labels;
        final String note = this.note;
        // ignore results of an outdated load
        if (generation == activity.renderGeneration && !activity.isFinishing()) {
            if (activity.isDestroyed()) {
                return;
            }
            // Slots past the icon count are hidden with INVISIBLE (4), not GONE, so the grid keeps
            // its layout; icons beyond eight are ignored.
            for (int i = 0; i < 8; ++i) {
                final boolean visible = i < icons.length;
                activity.gridIcons[i].setVisibility(visible ? 0 : 4);
                if (visible) {
                    activity.gridIcons[i].setShapeAppearanceModel(MiscUtils.shapeAppearanceFor(shape));
                    activity.gridIcons[i].setImageDrawable(icons[i]);
                    // labels is read at the same index as icons, so it needs at least as many
                    // entries as the visible icons.
                    activity.gridLabels[i].setText((CharSequence)labels.get(i));
                }
            }
            // The studio's preview grid has no note row; a note is only logged.
            if (note != null) {
                android.util.Log.d("IconStudio", note);
            }
        }
    }
}
