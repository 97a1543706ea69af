/*
 * Looks up the views of one live wallpaper tile once, when the holder is made, so binding reaches
 * them through fields instead of searching the layout on every bind.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * One tile of the live wallpapers grid (live_wallpaper_single): the thumbnail, the lock overlay,
 * the play button, the download count, the "own" badge and the favourite button.
 */
public final class LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder extends RecyclerView.ViewHolder {
    public final LiveWallpaperAdapter adapter;
    public final RoundedImageView wallImg;
    public final View lockLay;
    public final ImageView lockImage;
    public final ImageView playButton;
    public final TextView downloadCountText;
    public final TextView ownBadge;
    public final ImageView favButton;

    public LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder(LiveWallpaperAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each lookup searches the inflated tile tree; an id missing from that layout leaves its
        // field null.
        wallImg = itemView.findViewById(R.id.imageView13);
        lockLay = itemView.findViewById(R.id.lock_lay);
        lockImage = itemView.findViewById(R.id.lock_icon);
        playButton = itemView.findViewById(R.id.play_button);
        downloadCountText = itemView.findViewById(R.id.download_count_text);
        ownBadge = itemView.findViewById(R.id.own_badge);
        favButton = itemView.findViewById(R.id.fav_button);
    }
}
