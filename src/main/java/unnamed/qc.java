/*
 * Contract for a view drawing a circular reveal: it holds reveal state and a scrim colour, accepts
 * an overlay drawable, builds and clears a cache, and draws to a canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface qc
{
    void buildRevealCache();
    
    void clearReveal();
    
    void drawReveal(final Canvas canvas);
    
    int getCircularRevealScrimColor();
    
    RevealState getRevealInfo();
    
    boolean isRevealing();
    
    void setCircularRevealOverlayDrawable(final Drawable drawable);
    
    void setCircularRevealScrimColor(final int color);
    
    void setRevealInfo(final RevealState revealInfo);
}
