/*
 * Clips each showcase card to a rounded rectangle covering the whole view, with a 12 dp corner
 * radius converted through the owning strip's dpToPx.
 */
package zennotec.launcher.jarvis.wallpapers.chitr;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CardOutlineProvider extends ViewOutlineProvider {

    public final ChitrShowcaseStrip.CardHolder holder;

    public CardOutlineProvider(ChitrShowcaseStrip.CardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), holder.strip.dpToPx(12));
    }
}
