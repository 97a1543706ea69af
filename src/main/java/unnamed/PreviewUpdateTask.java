package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.imageview.ShapeableImageView;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.List;

/**
 * Puts a rendered shape preview on its tile of Icon Studio's shape strip, unless the strip has
 * been rebuilt since the render was queued. Only default_app tiles are clipped to their shape.
 */
public final class PreviewUpdateTask implements Runnable {
    public final IconStudioActivity activity;
    public final int generation;
    public final int index;
    public final List tiles;
    public final String pack;
    public final String shape;
    public final Drawable drawable;

    public PreviewUpdateTask(IconStudioActivity activity, int generation, int index, List tiles, String pack, String shape, Drawable drawable) {
        this.activity = activity;
        this.generation = generation;
        this.index = index;
        this.tiles = tiles;
        this.pack = pack;
        this.shape = shape;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (generation != activity.layoutGeneration || index >= tiles.size()) return;
        ShapeableImageView tile = (ShapeableImageView) tiles.get(index);
        tile.setImageDrawable(drawable);
        tile.setShapeAppearanceModel(MiscUtils.shapeModel("default_app".equals(pack) ? shape : "none"));
    }
}
