package zennotec.launcher.jarvis.widgetpage;

import android.graphics.drawable.Drawable;

import unnamed.ImageTarget;
import unnamed.ImageTransition;

public final class HudBackgroundTarget extends ImageTarget {
    public final WidgetAdapter$WidgetViewHolder holder;

    public HudBackgroundTarget(WidgetAdapter$WidgetViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Object drawable, ImageTransition transition) {
        Drawable hudBg = (Drawable)drawable;
        this.holder.hudFrame.setBackground(hudBg);
    }
}
