package zennotec.launcher.jarvis.wallpapers.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/**
 * The own tiles of the wallpaper grids ("add your own" and "none"), inflated from
 * wallpaper_own_tile and bound by OwnTileBinder.
 */
public final class OwnTiles {
    private OwnTiles() {
    }

    /** The tile's views: the rounded frame with its art, outline, icon, title, subtitle and the pro crown. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final float radiusPx;
        public final View frame;
        public final ImageView art;
        public final View outline;
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final ImageView crown;

        public Holder(View itemView, float radiusPx) {
            super(itemView);
            this.radiusPx = radiusPx;
            frame = itemView.findViewById(R.id.own_tile_frame);
            art = itemView.findViewById(R.id.own_tile_art);
            outline = itemView.findViewById(R.id.own_tile_outline);
            icon = itemView.findViewById(R.id.own_tile_icon);
            title = itemView.findViewById(R.id.own_tile_title);
            subtitle = itemView.findViewById(R.id.own_tile_subtitle);
            crown = itemView.findViewById(R.id.own_tile_crown);
        }
    }
}
