package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.widgetpage.WidgetItem;

/**
 * Column spans of two grids, picked by kind: 3 is the widget page (4 columns; each item spans its
 * own width, held to 1..4), 2 the static wallpaper grid (3 columns; the notice and showcase rows,
 * view types 4 and 5, take the whole width, every other tile one column).
 */
public final class WidgetSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final Object owner;

    public WidgetSpanLookup(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        if (kind == 3) {
            WidgetPageFragment page = (WidgetPageFragment) owner;
            if (position < 0 || position >= page.items.size()) return 1;
            return Math.max(1, Math.min(4, ((WidgetItem) page.items.get(position)).getSpanX()));
        }
        StaticWallpaperFragment fragment = (StaticWallpaperFragment) owner;
        int type = fragment.adapter.getItemViewType(position);
        return type == 4 || type == 5 ? 3 : 1;
    }
}
