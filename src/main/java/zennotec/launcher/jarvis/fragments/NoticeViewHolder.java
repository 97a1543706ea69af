/*
 * Holds a notice row's view and keeps the StaticWallpaperAdapter that created it.
 */
package zennotec.launcher.jarvis.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class NoticeViewHolder extends RecyclerView.ViewHolder {
    final StaticWallpaperAdapter adapter;

    public NoticeViewHolder(StaticWallpaperAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
