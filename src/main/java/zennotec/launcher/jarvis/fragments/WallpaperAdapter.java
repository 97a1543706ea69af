/*
 * Binds saved wallpaper entries into grid cells that all use
 * StaticWallpaperFragment.WallpaperViewHolder and one layout. On each bind, a cell loads the
 * entry's thumbnail and shows the lock icon when the entry reports itself locked. It always hides
 * the download count and the own badge, binds the favourite button and attaches a click listener
 * that carries the entry. items is filled by the owner of the adapter.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import unnamed.AppUiUtils;
import unnamed.ClickActionListener3;
import unnamed.WallpaperEntry;
import unnamed.WallpaperFavoritesFragment;

/**
 * Grid adapter for saved wallpaper entries; the type badge follows each entry's kind.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final WallpaperFavoritesFragment fragment;
    public final ArrayList<WallpaperEntry> items = new ArrayList<>();

    public WallpaperAdapter(WallpaperFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            android.view.ViewGroup parent,
            int viewType
    ) {
        // viewType is ignored because every entry uses the same layout.
        View view = LayoutInflater.from(fragment.context).inflate(R.layout.wallpaper_single, parent, false);
        return new StaticWallpaperFragment.WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        StaticWallpaperFragment.WallpaperViewHolder viewHolder = (StaticWallpaperFragment.WallpaperViewHolder) holder;
        // The image request is tied to the cell's view through Glide.with, so loading into a
        // recycled cell replaces the earlier request.
        WallpaperEntry entry = items.get(position);
        ((RequestBuilder) Glide.with(viewHolder.itemView)
                .load(entry.thumbUrl)
                .placeholder(R.drawable.loading_icon)).into(viewHolder.wallImg);
        viewHolder.wallLock.setVisibility(entry.isLocked(fragment.context) ? View.VISIBLE : View.GONE);
        // Saved entries never show the count or the own badge, whatever the holder showed before
        // it was recycled.
        viewHolder.downloadCountText.setVisibility(View.GONE);
        viewHolder.ownBadge.setVisibility(View.GONE);
        // entries with a null kind fail both equals() checks, so the badge stays hidden
        if ("live".equals(entry.kind)) {
            viewHolder.typeBadge.setText(R.string.live_badge_label);
            viewHolder.typeBadge.setVisibility(View.VISIBLE);
        } else if ("parallax".equals(entry.kind)) {
            viewHolder.typeBadge.setText(R.string.parallax_3d_badge);
            viewHolder.typeBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.typeBadge.setVisibility(View.GONE);
        }
        // The bold typeface is set even when the badge is hidden, so it is ready whenever a later
        // bind shows the badge.
        viewHolder.typeBadge.setTypeface(fragment.typeface, android.graphics.Typeface.BOLD);
        AppUiUtils.bindFavouriteButton(viewHolder.favButton, entry);
        // A new listener is made on each bind, so a recycled cell always opens the entry bound
        // last.
        viewHolder.wallImg.setOnClickListener(new ClickActionListener3(this, 13, entry));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
