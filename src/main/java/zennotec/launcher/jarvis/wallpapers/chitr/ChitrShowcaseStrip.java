/*
 * Builds a vertical strip with a header row above a horizontally scrolling row of wallpaper cards,
 * and keeps it hidden until items arrive. setItems copies the list into the adapter's own list,
 * refreshes the header controls, and shows or hides the strip. It logs a shown event once per
 * strip. The inner CardHolder builds each rounded card; on bind it loads the thumbnail, picks a
 * badge, and sets a tap that logs the tap and opens the preview activity with the item's fields as
 * extras. embed moves a parent's existing children into a scrollable host, adds a strip below
 * them, and starts the item load.
 */
package zennotec.launcher.jarvis.wallpapers.chitr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickActionListener3;
import unnamed.ChitrShowcaseUtil;
import unnamed.ClickHandler;
import unnamed.FullWidthLayoutParams;
import unnamed.NotificationFlags;
import unnamed.ShowcaseStripCallback;
import unnamed.ShowcaseScrollView;
import unnamed.SlopRecyclerView;
import unnamed.TaskDispatcher;
import unnamed.AnalyticsLogger;

public final class ChitrShowcaseStrip extends LinearLayout {

    /**
     * Created as a field initializer, so it exists before the constructor attaches it to the
     * recycler view; setItems changes its items list in place.
     */
    public final ShowcaseAdapter adapter = new ShowcaseAdapter(this);
    /**
     * Sent as "source" in every analytics bundle, passed to the header click listeners, and passed
     * as the "chitr_placement" extra to the preview activity.
     */
    public final String placement;

    public final LinearLayout header;
    public final TextView closeButton;
    public final TextView moreButton;
    /**
     * Stays null until setOnClose; while null, updateControls keeps the close button hidden.
     */
    public Runnable onCloseListener;
    /**
     * Set on the first setItems call with a non-empty list, so "chitr_showcase_shown" is logged at
     * most once for each strip instance.
     */
    public boolean shownLogged;

    public ChitrShowcaseStrip(Context context, int footerLabelRes, String placement) {
        super(context);
        this.placement = placement;
        setOrientation(VERTICAL);
        // Starts GONE; only setItems with a non-empty list makes the strip visible.
        setVisibility(GONE);

        Typeface semibold = NotificationFlags.getTypeface(context);

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        TextView label = createLabel(context, semibold, R.color.ds_text_tertiary, Typeface.NORMAL);
        label.setText(footerLabelRes);
        // Zero width with weight 1 gives the label all the space left over, which pushes the more
        // and close buttons to the end of the row.
        header.addView(label, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        moreButton = createLabel(context, semibold, R.color.ds_text_primary, Typeface.BOLD);
        moreButton.setText(R.string.chitr_showcase_more);
        moreButton.setOnClickListener(new ClickHandler(0, placement));
        header.addView(moreButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        closeButton.setTextColor(context.getColor(R.color.ds_icon_muted));
        closeButton.setContentDescription(context.getString(R.string.chitr_showcase_hide));
        // Hidden for now; updateControls at the end of the constructor decides its real
        // visibility.
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(new ClickActionListener3(this, 6, placement));
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(dpToPx(34), dpToPx(34));
        closeLp.setMarginEnd(dpToPx(8));
        header.addView(closeButton, closeLp);

        LayoutParams headerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header gets only a start margin; its end inset comes from the more button's end
        // padding or the close button's end margin, as set in updateControls.
        headerLp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.ds_screen_margin));
        headerLp.bottomMargin = dpToPx(4);
        addView(header, headerLp);

        SlopRecyclerView recyclerView = new SlopRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        int margin = getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
        // Padding the list by the screen margin with clipToPadding off lets cards scroll under the
        // margins while the first and last cards rest in line with the header.
        recyclerView.setPadding(margin, 0, margin, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ShowcaseStripCallback(this));
        // The 178 dp height matches the card height set in CardHolder, so the fixed-size list fits
        // exactly one row of cards.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(178)));

        // Runs while onCloseListener is still null, so the close button starts hidden.
        updateControls();
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel; for example, 12 dp at density 2.625 gives 31.5, which
        // becomes 32 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void updateControls() {
        // Both conditions must hold: a listener must be set and NotificationFlags.canHideShowcase
        // must return true.
        boolean showClose = onCloseListener != null && NotificationFlags.canHideShowcase(getContext());
        closeButton.setVisibility(showClose ? VISIBLE : GONE);
        int pad = getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
        // Without the close button, the end padding grows to the screen margin so the text keeps
        // the same inset as the list. With the close button shown, the padding is only 4 dp
        // because the close button brings its own 8 dp end margin.
        moreButton.setPadding(dpToPx(12), dpToPx(8), showClose ? dpToPx(4) : pad, dpToPx(8));
    }

    public final TextView createLabel(Context context, Typeface typeface, int colorRes, int style) {
        TextView view = new TextView(context);
        // getDimension already returns pixels, so the size is set in PX units; using SP here would
        // scale the value a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ds_text_section));
        view.setLetterSpacing(0.12f);
        view.setAllCaps(true);
        view.setMaxLines(1);
        view.setTypeface(typeface, style);
        view.setTextColor(context.getColor(colorRes));
        return view;
    }

    public static void embed(Activity activity, LinearLayout parent) {
        // A null parent leaves everything unchanged, and no strip is created.
        if (parent == null) return;
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(VERTICAL);
        // Always takes index 0, because each removal shifts the remaining children down. The loop
        // moves every child in its original order and with its original layout params until the
        // parent is empty.
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            parent.removeViewAt(0);
            host.addView(child, lp);
        }
        ChitrShowcaseStrip strip = new ChitrShowcaseStrip(activity, R.string.chitr_showcase_preview_label, "preview_row");
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = strip.getResources().getDimensionPixelSize(R.dimen.ds_space_lg);
        host.addView(strip, lp);
        NestedScrollView scrollView = new ShowcaseScrollView(strip, activity);
        scrollView.addView(host, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The scroll view becomes the parent's only child, so the original content and the strip
        // scroll together.
        parent.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The item load starts only after the strip is attached, and the strip stays GONE until
        // setItems receives a non-empty list.
        ChitrShowcaseUtil.loadItems(activity, new TaskDispatcher(activity, 3, strip));
    }

    public void setFooterLabel(int labelRes) {
        // Each call appends another label after the card list, so calling it twice shows two
        // labels.
        TextView label = createLabel(getContext(), NotificationFlags.getTypeface(getContext()), R.color.ds_text_tertiary, Typeface.NORMAL);
        label.setText(labelRes);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.ds_screen_margin));
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.ds_space_xl);
        addView(label, lp);
    }

    public void setItems(List<ChitrShowcase$Item> items) {
        ArrayList<ChitrShowcase$Item> current = adapter.items;
        // Skips the rebind when the incoming list equals the current one, but controls, visibility
        // and logging below still run each time.
        if (!current.equals(items)) {
            current.clear();
            current.addAll(items);
            // Rebinds every card, since the list is replaced as a whole with no per-item change
            // tracking.
            adapter.notifyDataSetChanged();
        }
        updateControls();
        // An empty list hides the strip again, even if it was visible before.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        if (!items.isEmpty() && !shownLogged) {
            shownLogged = true;
            Bundle bundle = new Bundle();
            bundle.putString("source", placement);
            bundle.putLong("count", items.size());
            AnalyticsLogger.logEvent(getContext(), "chitr_showcase_shown", bundle);
        }
    }

    public void setOnClose(Runnable listener) {
        onCloseListener = listener;
        updateControls();
    }

    /**
     * Inner class, so each card uses the enclosing strip's dpToPx and placement; ShowcaseAdapter
     * creates it with strip.new.
     */
    public final class CardHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView badge;
        // Enclosing strip, read by CardOutlineProvider.
        final ChitrShowcaseStrip strip = ChitrShowcaseStrip.this;

        public CardHolder(Context context) {
            super(new FrameLayout(context));
            itemView.setLayoutParams(new FullWidthLayoutParams(dpToPx(100), dpToPx(178)));
            // Clipping to the CardOutlineProvider outline rounds the thumbnail's corners to the
            // same 12 dp radius as the border and background.
            itemView.setClipToOutline(true);
            itemView.setOutlineProvider(new CardOutlineProvider(this));

            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(dpToPx(12));
            border.setColor(Color.TRANSPARENT);
            // Keeps the stroke at least one pixel where 1 dp rounds to zero; for example, at
            // density 0.4 the value round(0.4) is 0, so 1 is used instead.
            border.setStroke(Math.max(1, dpToPx(1)), context.getColor(R.color.ds_border));
            // Set as the foreground so the border is drawn on top of the thumbnail rather than
            // hidden by it.
            itemView.setForeground(border);

            thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((FrameLayout) itemView).addView(thumb, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            badge = new TextView(context);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
            badge.setLetterSpacing(0.08f);
            badge.setTextColor(Color.WHITE);
            badge.setTypeface(NotificationFlags.getTypeface(context), Typeface.BOLD);
            badge.setBackgroundResource(R.drawable.rounded_bg_translucent);
            badge.setPadding(dpToPx(6), dpToPx(3), dpToPx(6), dpToPx(3));
            FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.START);
            badgeLp.setMargins(dpToPx(6), dpToPx(6), 0, 0);
            ((FrameLayout) itemView).addView(badge, badgeLp);
        }

        public void bind(ChitrShowcase$Item item) {
            Context context = itemView.getContext();
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dpToPx(12));
            // The surface color is kept when dominant is null, empty, or rejected by
            // Color.parseColor. For example, "#1A2B3C" is used as given, while "bluish" throws and
            // falls back to the surface color.
            int color = context.getColor(R.color.ds_surface);
            if (item.dominant != null && !item.dominant.isEmpty()) {
                try {
                    color = Color.parseColor(item.dominant);
                } catch (IllegalArgumentException e) {
                    // Malformed color: keep the surface color.
                }
            }
            background.setColor(color);
            // A new background is built on every bind because recycled holders would otherwise
            // keep the previous item's color.
            itemView.setBackground(background);
            itemView.setContentDescription(item.title);

            // Requests the image at the card's pixel size with a center crop; the RESOURCE
            // strategy stores the transformed image in the disk cache.
            Glide.with(context)
                    .load(item.thumbUrl)
                    .override(dpToPx(100), dpToPx(178))
                    .transform(new CenterCrop())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(thumb);
            // "video" selects the video badge and "motion" the motion badge; any other kind,
            // including null, gets the static badge, since the literal-first equals calls cannot
            // throw.
            badge.setText("video".equals(item.kind)
                    ? R.string.chitr_showcase_badge_video
                    : "motion".equals(item.kind) ? R.string.chitr_showcase_badge_motion : R.string.chitr_showcase_badge_static);

            // Replaced on each bind so the listener captures the item currently shown. It logs the
            // tap first and then starts the preview activity.
            itemView.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("source", placement);
                bundle.putString("wallpaper_id", item.id);
                bundle.putString("type", item.kind);
                AnalyticsLogger.logEvent(view.getContext(), "chitr_showcase_tap", bundle);
                view.getContext().startActivity(new Intent(view.getContext(), ChitrShowcasePreviewActivity.class)
                        .putExtra("chitr_id", item.id)
                        .putExtra("chitr_title", item.title)
                        .putExtra("chitr_kind", item.kind)
                        .putExtra("chitr_dominant", item.dominant)
                        .putExtra("chitr_thumb", item.thumbUrl)
                        .putExtra("chitr_preview", item.previewUrl)
                        .putExtra("chitr_video", item.videoPreviewUrl)
                        .putExtra("chitr_placement", placement));
            });
        }
    }
}
