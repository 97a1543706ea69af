package zennotec.launcher.jarvis.themes;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import unnamed.ActionClickListener3;

/**
 * The premium theme preview's screenshot pager: one full-width picture a page, tinted with the
 * theme's colour while it loads. Relative paths get the CDN base; a tap hands the position to the
 * listener (the full-screen viewer).
 */
public final class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.Holder> {

    public interface OnScreenshotClickListener {
        void onScreenshotClick(int position);
    }

    public final Context context;
    public final List<String> urls;
    public final String cdnBase;
    public final int accentColor;
    public final OnScreenshotClickListener listener;

    public ScreenshotAdapter(Context context, List<String> urls, String cdnBase, int accentColor,
                             OnScreenshotClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.cdnBase = cdnBase;
        this.accentColor = accentColor;
        this.listener = listener;
    }

    public static void onItemClick(ScreenshotAdapter adapter, int position, View view) {
        if (adapter.listener != null) adapter.listener.onScreenshotClick(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String url = urls.get(position);
        if (url != null && !url.startsWith("http") && !url.startsWith("android.resource")
                && !url.startsWith("file://")) {
            url = cdnBase + url;
        }
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(ColorUtils.setAlphaComponent(accentColor, 0x33)))
                .into(holder.image);
        holder.image.setOnClickListener(new ActionClickListener3(position, 7, this));
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
