package zennotec.launcher.jarvis.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The notice row of the live wallpapers grid (nothing to show from the catalogue); binds nothing.
 */
final class LiveNoticeViewHolder extends RecyclerView.ViewHolder {
    final LiveWallpaperAdapter adapter;

    LiveNoticeViewHolder(LiveWallpaperAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
