/*
 * Adapter for the live wallpaper grid. Each entry in items carries a type that picks both the view
 * holder and the binding branch. Type 1 is an add-own-video tile built by OwnTileBinder, type 3 is
 * a notice row, and every other type uses the single live wallpaper layout. Within that layout,
 * type 0 binds a remote wallpaper and type 2 binds one of the user's own clips. A payload of
 * AppUiUtils.lock refreshes only the favourite button, without a full rebind. The adapter never
 * fills items itself, so the owner must fill the list and then notify.
 */
package zennotec.launcher.jarvis.fragments;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.wallpapers.own.OwnTileBinder;
import zennotec.launcher.jarvis.wallpapers.own.OwnTiles;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import unnamed.AppUiUtils;
import unnamed.ClickActionListener;
import unnamed.ClickHandler;
import unnamed.OwnVideoClip;
import unnamed.ThemeUtils;
import unnamed.WallpaperEntry;
import unnamed.WallpaperItem;

public final class LiveWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the context, the typeface and isUnlocked for binding, and is reached by the
     * listeners through this adapter.
     */
    public final LiveWallpaperFragment fragment;
    /**
     * The list order is the grid order, and each entry's type must match a branch in both
     * onCreateViewHolder and onBindViewHolder.
     */
    public final ArrayList<LiveWallpaperFragment.Item> items = new ArrayList<>();

    public LiveWallpaperAdapter(LiveWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            android.view.ViewGroup parent, int viewType) {
        // The tile's margin and height are given in dp and converted to pixels; at density 2.0
        // that gives a 20 px margin and a 500 px height.
        if (viewType == 1) {
            LiveWallpaperFragment frag = this.fragment;
            int margin = Math.round(10 * frag.getResources().getDisplayMetrics().density);
            int height = Math.round(250 * frag.getResources().getDisplayMetrics().density);
            return OwnTileBinder.createHolder(parent, margin, height,
                    20f, frag.typeface);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_grid_notice, parent, false);
            return new LiveNoticeViewHolder(this, v);
        }
        // Types 0 and 2 share this layout, so a recycled holder can move between them; both bind
        // branches therefore set the lock, play, count and badge visibility every time.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_wallpaper_single, parent, false);
        return new LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder(this, v);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 or 3 gets the single wallpaper layout, so an unhandled type would
        // be bound by none of the onBindViewHolder branches.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are ignored rather than raising an exception.
        if (position < 0) return;
        if (position >= items.size()) return;
        final LiveWallpaperFragment.Item item = items.get(position);
        int type = item.type;
        if (type == 0) {
            LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder viewHolder = (LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder) holder;
            // The image address is the base taken from the system property jarvis.wallpapers.url,
            // or its built-in default, followed by "/" and the wallpaper's path.
            WallpaperItem wallpaper = item.wall;
            ((RequestBuilder) Glide.with(fragment.context)
                    .load(System.getProperty("jarvis.wallpapers.url", "https://wallpapers.example") + "/" + wallpaper.path)
                    .placeholder(R.drawable.loading_icon)).into(viewHolder.wallImg);
            viewHolder.wallImg.setCornerRadius(20f);

            // The lock overlay and the play button are mutually exclusive: a locked wallpaper
            // shows the lock layer and icon and hides play, and an unlocked one does the reverse.
            boolean unlocked = fragment.isUnlocked(wallpaper);
            viewHolder.lockLay.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            viewHolder.lockImage.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            viewHolder.playButton.setVisibility(unlocked ? View.VISIBLE : View.GONE);

            viewHolder.downloadCountText.setText(wallpaper.downloadCount);
            viewHolder.downloadCountText.setVisibility(View.VISIBLE);
            viewHolder.downloadCountText.setTypeface(fragment.typeface);
            // Hidden here because a holder recycled from a type 2 row would otherwise keep the own
            // badge visible.
            viewHolder.ownBadge.setVisibility(View.GONE);

            AppUiUtils.bindFavouriteButton(viewHolder.favButton, WallpaperEntry.fromLive(wallpaper));

            // One listener serves the image, the play button and the lock layer, so all three taps
            // reach the same handler with the same wallpaper.
            ClickActionListener tap = new ClickActionListener(this, 3, wallpaper);
            viewHolder.wallImg.setOnClickListener(tap);
            viewHolder.playButton.setOnClickListener(tap);
            viewHolder.lockLay.setOnClickListener(tap);
        } else if (type == 1) {
            // The boolean argument is true only when ThemeUtils.isPro reports a non-pro user.
            OwnTileBinder.bindAddTile((OwnTiles.Holder) holder, R.string.own_video_tile_title, R.string.own_video_tile_subtitle,
                    !ThemeUtils.isPro(fragment.context), new ClickHandler(15, this));
        } else if (type == 2) {
            LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder viewHolder = (LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder) holder;
            // Own clips load their thumbnail from a local file as a Drawable rather than from the
            // remote base address.
            OwnVideoClip clip = item.clip;
            ((RequestBuilder) Glide.with(fragment.context)
                    .as(Drawable.class)
                    .load(clip.thumbFile)
                    .placeholder(R.drawable.loading_icon)).into(viewHolder.wallImg);
            viewHolder.wallImg.setCornerRadius(20f);
            viewHolder.lockLay.setVisibility(View.GONE);
            viewHolder.lockImage.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.downloadCountText.setVisibility(View.GONE);
            viewHolder.ownBadge.setVisibility(View.VISIBLE);
            viewHolder.ownBadge.setTypeface(fragment.typeface, android.graphics.Typeface.BOLD);
            // own videos get no favourite button
            viewHolder.favButton.setVisibility(View.GONE);
            // Clearing the listener stops a holder recycled from a type 0 row from keeping the
            // previous wallpaper's favourite action.
            viewHolder.favButton.setOnClickListener(null);

            // The lock layer stays hidden for own clips, so only the image and the play button get
            // the listener.
            ClickActionListener tap = new ClickActionListener(this, 2, clip);
            viewHolder.wallImg.setOnClickListener(tap);
            viewHolder.playButton.setOnClickListener(tap);
        }
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position, @androidx.annotation.NonNull java.util.List<Object> payloads) {
        // For a wallpaper holder with the lock payload, only a type 0 row's favourite button is
        // rebound; other rows in that case return with nothing changed.
        if (payloads.contains(AppUiUtils.lock) && holder instanceof LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder) {
            LiveWallpaperFragment.Item item = items.get(position);
            if (item.type == 0) {
                WallpaperItem wall = item.wall;
                if (wall != null) {
                    AppUiUtils.bindFavouriteButton(((LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder) holder).favButton,
                            WallpaperEntry.fromLive(wall));
                }
            }
            return;
        }
        // Any other payload falls through to the default behaviour, which runs the full
        // two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
