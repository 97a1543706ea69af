/*
 * Maps StaticWallpaperFragment.Item rows to holders by type. Types 1 and 2 share a tile holder
 * from OwnTileBinder, 4 gets a notice holder, 5 the fragment's showcase holder, and 0 and 3 the
 * wallpaper_single holder. The fragment fills items and notifies the adapter; binding reads back
 * the fragment's typeface, unlock check, photo picker launcher and showcase list. The payload
 * overload rebinds only the favourite button of catalogue rows when the lock payload arrives.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.wallpapers.own.OwnTileBinder;
import zennotec.launcher.jarvis.wallpapers.own.OwnTiles;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUiUtils;
import unnamed.ClickActionListener;
import unnamed.NoneTileClickListener;
import unnamed.WallpaperEntry;
import unnamed.WallpaperItem;

/**
 * The static wallpapers grid, row by StaticWallpaperFragment.Item type: 0 a catalogue wallpaper,
 * 1 the "add your own photo" tile, 2 the "none" tile, 3 an own photo, 4 the empty state, 5 the
 * showcase strip.
 */
public final class StaticWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final StaticWallpaperFragment fragment;
    /**
     * A raw list of StaticWallpaperFragment.Item; every read casts, so any other object placed
     * here fails at bind time.
     */
    public final ArrayList items = new ArrayList();

    public StaticWallpaperAdapter(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so holders are reused only between rows of the
        // same type.
        return ((StaticWallpaperFragment.Item) items.get(position)).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
            case 2:
                float density = parent.getResources().getDisplayMetrics().density;
                // The sizes 4, 190 and 14 dp are passed in pixels; at density 2 they are 8, 380
                // and 28f.
                return OwnTileBinder.createHolder(parent, Math.round(4 * density), Math.round(190 * density), 14f * density, fragment.typeface);
            case 4:
                return new NoticeViewHolder(this, inflater.inflate(R.layout.wallpaper_grid_notice, parent, false));
            case 5:
                // An inner class of the fragment, so it is created through the fragment instance.
                return fragment.new ShowcaseViewHolder(parent);
            default:
                // Covers types 0 and 3, and also any unknown type.
                return new StaticWallpaperFragment.WallpaperViewHolder(inflater.inflate(R.layout.wallpaper_single, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StaticWallpaperFragment.Item item = (StaticWallpaperFragment.Item) items.get(position);
        switch (item.type) {
            case 0: {
                StaticWallpaperFragment.WallpaperViewHolder h = (StaticWallpaperFragment.WallpaperViewHolder) holder;
                // The thumbnail URL is the wallpapers base from the system property, then a slash,
                // then the item's thumbPath.
                WallpaperItem wall = item.wall;
                ((RequestBuilder) Glide.with(h.itemView)
                        .load(System.getProperty("jarvis.wallpapers.url", "https://wallpapers.example") + "/" + wall.thumbPath)
                        .placeholder(R.drawable.loading_icon)).into(h.wallImg);
                h.wallLock.setVisibility(fragment.isUnlocked(wall) ? View.GONE : View.VISIBLE);
                h.downloadCountText.setText(wall.downloadCount);
                h.downloadCountText.setVisibility(View.VISIBLE);
                // Both badges are hidden explicitly, because the holder may last have shown an own
                // photo.
                h.ownBadge.setVisibility(View.GONE);
                h.typeBadge.setVisibility(View.GONE);
                AppUiUtils.bindFavouriteButton(h.favButton, WallpaperEntry.fromStatic(wall));
                // Uses kind 15 with the wallpaper; own photos use kind 16 with their file.
                h.wallImg.setOnClickListener(new ClickActionListener(this, 15, wall));
                return;
            }
            case 3: {
                StaticWallpaperFragment.WallpaperViewHolder h = (StaticWallpaperFragment.WallpaperViewHolder) holder;
                // Own photos load straight from their file and never show a lock or a count.
                File photo = item.photo;
                ((RequestBuilder) Glide.with(h.itemView).load(photo).placeholder(R.drawable.loading_icon)).into(h.wallImg);
                h.wallLock.setVisibility(View.GONE);
                h.downloadCountText.setVisibility(View.GONE);
                h.ownBadge.setVisibility(View.VISIBLE);
                h.typeBadge.setVisibility(View.GONE);
                // The favourite button is hidden and its listener dropped, so a holder recycled
                // from a catalogue row cannot act on the old wallpaper.
                h.favButton.setVisibility(View.GONE);
                h.favButton.setOnClickListener(null);
                h.wallImg.setOnClickListener(new ClickActionListener(this, 16, photo));
                return;
            }
            case 1:
                // Launches the fragment's picker for any image type.
                OwnTileBinder.bindAddTile((OwnTiles.Holder) holder, R.string.own_photo_tile_title, R.string.own_photo_tile_subtitle, false,
                        v -> fragment.pickerLauncher.launch("image/*"));
                return;
            case 2:
                OwnTileBinder.bindNoneTile((OwnTiles.Holder) holder, new NoneTileClickListener(fragment));
                return;
            case 5:
                ((StaticWallpaperFragment.ShowcaseViewHolder) holder).strip.setItems(fragment.showcases);
                return;
            // Type 4, the notice, has nothing to bind.
            default:
                return;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A lock payload rebinds only a catalogue wallpaper's favourite button.
        StaticWallpaperFragment.Item item = (StaticWallpaperFragment.Item) items.get(position);
        // Only a catalogue row takes the short path. A lock payload on any other row, or no lock
        // payload at all, falls through to the full bind.
        if (payloads.contains(AppUiUtils.lock) && item.type == 0) {
            AppUiUtils.bindFavouriteButton(((StaticWallpaperFragment.WallpaperViewHolder) holder).favButton, WallpaperEntry.fromStatic(item.wall));
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
