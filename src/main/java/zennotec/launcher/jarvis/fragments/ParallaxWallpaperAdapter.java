/*
 * Binds ParallaxModel items into the static grid's holder and its wallpaper_single layout. The
 * full bind sets every part of the tile from the model and from the fragment's isUnlocked and
 * typeface, so a recycled holder keeps no state from another wallpaper. The payload overload takes
 * a shortcut to the favourite button when the lock payload is present, and otherwise falls back to
 * the full bind.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUiUtils;
import unnamed.ClickActionListener;
import unnamed.ParallaxWallpaperFragment;
import unnamed.WallpaperEntry;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.models.ParallaxModel;

/**
 * The parallax wallpapers grid: one tile a wallpaper with its thumbnail, the "3D" badge, the
 * download count, a lock while it is not unlocked, and the favourite button. A tap opens the
 * preview (ClickActionListener kind 8). The AppUiUtils.lock payload rebinds only the favourite
 * buttons.
 */
public final class ParallaxWallpaperAdapter extends RecyclerView.Adapter<StaticWallpaperFragment.WallpaperViewHolder> {
    public final ParallaxWallpaperFragment fragment;
    /**
     * Held as given, not copied, so the fragment's changes to this list show once it notifies the
     * adapter.
     */
    public final ArrayList<ParallaxModel> items;

    public ParallaxWallpaperAdapter(ParallaxWallpaperFragment fragment, ArrayList<ParallaxModel> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StaticWallpaperFragment.WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StaticWallpaperFragment.WallpaperViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_single, parent, false));
    }

    @Override
    public void onBindViewHolder(StaticWallpaperFragment.WallpaperViewHolder holder, int position) {
        ParallaxModel model = items.get(position);
        // Glide loads the thumbnail into the holder's image and shows the placeholder until it
        // arrives.
        Glide.with(holder.itemView).load(model.getThumbnailPath()).placeholder(R.drawable.loading_icon).into(holder.wallImg);
        // The lock shows unless the fragment reports this wallpaper as unlocked.
        holder.wallLock.setVisibility(fragment.isUnlocked(model) ? View.GONE : View.VISIBLE);
        holder.downloadCountText.setText(String.valueOf(model.getDownloads()));
        holder.downloadCountText.setVisibility(View.VISIBLE);
        if (fragment.typeface != null) {
            holder.downloadCountText.setTypeface(fragment.typeface);
            holder.typeBadge.setTypeface(fragment.typeface, android.graphics.Typeface.BOLD);
        }
        // Set again on every bind, since a recycled holder may come from any tile.
        holder.ownBadge.setVisibility(View.GONE);
        holder.typeBadge.setText(R.string.parallax_3d_badge);
        holder.typeBadge.setVisibility(View.VISIBLE);
        AppUiUtils.bindFavouriteButton(holder.favButton, WallpaperEntry.fromParallax(model));
        // Each bind sets a new listener that carries this model, replacing the one from the
        // holder's previous tile.
        holder.wallImg.setOnClickListener(new ClickActionListener(this, 8, model));
    }

    @Override
    public void onBindViewHolder(StaticWallpaperFragment.WallpaperViewHolder holder, int position, List<Object> payloads) {
        // Any other payload, or none, falls through to super, which runs the full bind.
        if (payloads.contains(AppUiUtils.lock)) {
            AppUiUtils.bindFavouriteButton(holder.favButton, WallpaperEntry.fromParallax(items.get(position)));
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
