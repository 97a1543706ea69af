/*
 * Sets up the wallpaper picker's own tiles: a dashed "add" tile, a "none" tile, and the shared
 * holder that both of them bind into. createHolder inflates the tile once and fixes its padding,
 * height, outline clipping and fonts. The two bind methods can then be applied to the same
 * recycled holder in any order. Each bind method sets every view it touches (backgrounds,
 * visibility, images, text, click) so no state from the other tile kind is left behind.
 */
package zennotec.launcher.jarvis.wallpapers.own;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.R;

import unnamed.NoneTileClickListener;
import unnamed.ThemeUtils;

public abstract class OwnTileBinder {

    /**
     * Paints a dashed border in the frame. Stroke width is max(1, round(density)) px, dashes are
     * 6dp and gaps 4dp, so at density 2.0 that is a 2px stroke with 12px dashes and 8px gaps. At
     * density 0.4 the rounded width is 0, so the floor of 1 keeps the border visible.
     */
    public static void bindAddTile(OwnTiles.Holder holder, int titleRes, int subRes, boolean locked, View.OnClickListener click) {
        Context ctx = holder.itemView.getContext();
        GradientDrawable frameBg = new GradientDrawable();
        frameBg.setColor(ctx.getColor(R.color.ds_surface));
        frameBg.setCornerRadius(holder.radiusPx);
        float dens = ctx.getResources().getDisplayMetrics().density;
        frameBg.setStroke(Math.max(1, Math.round(dens)), ctx.getColor(R.color.ds_border_strong), 6f * dens, 4f * dens);
        holder.frame.setBackground(frameBg);
        // The art is hidden and its drawable cleared, and the outline is hidden, because a holder
        // last bound by bindNoneTile would otherwise still show its artwork and solid outline.
        holder.art.setVisibility(View.GONE);
        holder.art.setImageDrawable(null);
        holder.outline.setVisibility(View.GONE);
        holder.icon.setImageResource(R.drawable.ic_wall_add);
        holder.title.setText(titleRes);
        holder.subtitle.setText(subRes);
        // bindNoneTile puts scrim backgrounds behind these labels, so they are cleared here for a
        // reused holder.
        holder.title.setBackground(null);
        holder.subtitle.setBackground(null);
        holder.crown.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.frame.setContentDescription(ctx.getString(titleRes));
        holder.frame.setOnClickListener(click);
    }

    /**
     * Builds the "none" tile: a black rounded frame, artwork from ThemeUtils, and a solid outline
     * of max(1, round(density)) px over it. Scrims go behind the title and subtitle so they stay
     * readable on the art, and the crown is always hidden.
     */
    public static void bindNoneTile(OwnTiles.Holder holder, NoneTileClickListener listener) {
        Context ctx = holder.itemView.getContext();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF000000);
        bg.setCornerRadius(holder.radiusPx);
        holder.frame.setBackground(bg);
        holder.art.setVisibility(View.VISIBLE);
        holder.art.setImageDrawable(ThemeUtils.getNoneTileArt(ctx));
        GradientDrawable strong = new GradientDrawable();
        strong.setCornerRadius(holder.radiusPx);
        strong.setStroke(Math.max(1, Math.round(ctx.getResources().getDisplayMetrics().density)), ctx.getColor(R.color.ds_border_strong));
        holder.outline.setBackground(strong);
        holder.outline.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.drawable.ic_wall_none);
        holder.title.setText(R.string.wallpaper_none_title);
        holder.subtitle.setText(R.string.wallpaper_none_subtitle);
        holder.title.setBackgroundResource(R.drawable.wall_tile_scrim);
        holder.subtitle.setBackgroundResource(R.drawable.wall_tile_scrim);
        holder.crown.setVisibility(View.GONE);
        holder.frame.setContentDescription(ctx.getString(R.string.wallpaper_none_title));
        holder.frame.setOnClickListener(listener);
    }

    /**
     * parent is used only for its context and for layout params. Inflation does not attach the
     * view (attachToRoot false), so the caller's container adds it. The padding is applied on all
     * four sides, so adjacent tiles end up 2 × spacingPx apart.
     */
    public static OwnTiles.Holder createHolder(ViewGroup parent, int spacingPx, int tileHeightPx, float cornerPx, Typeface boldTypeface) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wallpaper_own_tile, parent, false);
        view.setPadding(spacingPx, spacingPx, spacingPx, spacingPx);
        OwnTiles.Holder holder = new OwnTiles.Holder(view, cornerPx);
        holder.frame.getLayoutParams().height = tileHeightPx;
        // Clipping to the outline keeps the art inside the frame's rounded background.
        holder.frame.setClipToOutline(true);
        holder.title.setTypeface(boldTypeface, Typeface.BOLD);
        holder.subtitle.setTypeface(boldTypeface);
        return holder;
    }
}
