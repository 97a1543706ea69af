/*
 * Glide target that sets a loaded drawable as the holder's HUD frame background once it is ready.
 * Clearing the load does nothing, so the frame keeps whatever background it already had.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class HudBackgroundTarget extends CustomTarget<Drawable> {
    public final WidgetAdapter$WidgetViewHolder holder;

    public HudBackgroundTarget(WidgetAdapter$WidgetViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        Drawable hudBg = (Drawable)drawable;
        this.holder.hudFrame.setBackground(hudBg);
    }
}
