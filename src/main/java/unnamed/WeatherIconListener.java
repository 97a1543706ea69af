package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Watches the status widget's weather icon load: a loaded icon is shown, a failed one is logged
 * and the view keeps what it had. Glide still sets the image itself (both return false).
 */
public final class WeatherIconListener implements RequestListener<Drawable> {
    public final StatusWidgetFragment widget;

    public WeatherIconListener(StatusWidgetFragment widget) {
        this.widget = widget;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.w("StatusWidget", "weather icon failed: " + model);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (widget.weatherIcon != null) {
            widget.weatherIcon.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
