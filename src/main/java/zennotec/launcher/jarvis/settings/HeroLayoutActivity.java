/*
 * Builds the settings page for picking the home screen layout: two side-by-side preview cards, the
 * classic one and the new one, plus optional rows beneath them. buildContent creates one vertical
 * container inside the page's content area. Both buildContent and refreshContent call
 * rebuildCards, which clears that container and rebuilds every view from the current Pro flag and
 * the stored layout choice. createCard assembles one card from a live HeroLayoutArtView preview, a
 * title and a description. It draws the selected card with a stronger surface and border, and
 * wraps the click callback it is given in a HeaderClickListener.
 */
package zennotec.launcher.jarvis.settings;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.AppCategoryUtils;
import unnamed.BaseSettingsActivity;
import unnamed.CardClickListener;
import unnamed.ClickHandler;
import unnamed.HeaderClickListener;
import unnamed.NotificationFlags;
import unnamed.AppUiUtils;
import unnamed.ScreenLockHelper;

/** "Hero Layout": choose between the classic and the newer home screen. */
public class HeroLayoutActivity extends BaseSettingsActivity {
    public static int defaultIndex;

    /**
     * Holds every row this page adds. It stays null until buildContent runs, and rebuildCards
     * relies on that to do nothing before then.
     */
    public LinearLayout layoutContainer;

    @Override
    public final String getPageTitle() { return getString(R.string.hero_layout_page_title); }

    @Override
    public final String getPageSubtitle() { return getString(R.string.hero_layout_page_sub); }

    @Override
    public final void buildContent() {
        ViewGroup layoutContents = getContentContainer();
        layoutContainer = new LinearLayout(this);
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
        layoutContainer.setPadding(0, padding, 0, padding);
        // The container is attached to the page only here; later refreshes replace its children
        // only, so it is never attached twice.
        layoutContents.addView(layoutContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rebuildCards();
    }

    @Override
    public final void refreshContent() {
        // Rebuilds from scratch rather than patching views, so a changed Pro state or layout
        // choice is picked up in full, and the new art views read the current design prefs.
        rebuildCards();
    }

    public final void rebuildCards() {
        // Covers a refresh that arrives before buildContent has created the container.
        if (layoutContainer == null) return;
        // Removing the old children first keeps repeated refreshes from stacking duplicate cards
        // and rows.
        layoutContainer.removeAllViews();

        boolean pro = NotificationFlags.isPro(this);
        boolean newLayout = AppCategoryUtils.isNewHeroLayout(this);

        // two live-drawn preview cards side by side
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        layoutContainer.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Width 0 with weight 1 gives each card half of the space left after margins. The 10dp
        // right margin is only on the left card, so it forms the gap between them; for example, a
        // 700 px row at 3x density loses 30 px to the margin, leaving 335 px per card.
        LinearLayout.LayoutParams halfParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        halfParams.rightMargin = AppUiUtils.dpToPx(this, 10f);
        // Card 0 is the classic layout. It is marked selected when the new layout is off and is
        // never shown locked.
        row.addView(createCard(0, R.string.hero_layout_classic_name,
                R.string.hero_layout_classic_desc, !newLayout, false,
                new CardClickListener(this, 0)), halfParams);

        // Card 1 is the new layout. It is selected when that layout is active and carries the
        // crown badge whenever the user lacks Pro, even while selected.
        row.addView(createCard(1, R.string.hero_layout_new_name,
                R.string.hero_layout_new_desc, newLayout, !pro,
                new CardClickListener(this, 1)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        // ghost "try it out" button under the previews, only while the classic layout is active
        if (!newLayout) {
            TextView tryBtn = new TextView(this);
            tryBtn.setText(R.string.hero_layout_try);
            tryBtn.setGravity(Gravity.CENTER);
            tryBtn.setBackgroundResource(R.drawable.ds_button_ghost);
            // The minimum height comes from the shared touch-target dimension, so the ghost button
            // keeps a tappable size even with short text; its click goes to ClickHandler with code
            // 9.
            tryBtn.setMinHeight(getResources().getDimensionPixelSize(R.dimen.ds_touch_min));
            int pad = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
            tryBtn.setPadding(pad, pad, pad, pad);
            tryBtn.setTextColor(getColor(R.color.ds_text_secondary));
            tryBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.ds_text_button));
            tryBtn.setOnClickListener(new ClickHandler(9, this));
            LinearLayout.LayoutParams tryParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tryParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
            layoutContainer.addView(tryBtn, tryParams);
        }

        // hint line, only for users without Pro
        if (!pro) {
            TextView proInfo = new TextView(this);
            proInfo.setText(R.string.hero_layout_try_hint);
            proInfo.setTextColor(getColor(R.color.ds_text_tertiary));
            proInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.ds_text_caption));
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            infoParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ds_space_sm);
            layoutContainer.addView(proInfo, infoParams);
        }

        // Runs last, once every view of this pass is in the container.
        ScreenLockHelper.applyAppTypeface(layoutContainer);
    }

    /**
     * layoutValue picks the preview variant handed to HeroLayoutArtView (0 classic, 1 new).
     * selected switches the fill, border width and title color, and locked adds the crown badge.
     * onSelect is wrapped in a HeaderClickListener with code 4 and attached to the whole card.
     */
    public final FrameLayout createCard(int layoutValue, int nameRes, int descRes,
                                        boolean selected, boolean locked, Runnable onSelect) {
        FrameLayout card = new FrameLayout(this);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(getResources().getDimension(R.dimen.ds_radius_md));
        // Selected cards get a ds_surface_hi fill and a 2dp ds_icon_active stroke; unselected
        // cards get a ds_surface fill and a 1dp ds_border stroke.
        bg.setColor(getColor(selected ? R.color.ds_surface_hi : R.color.ds_surface));
        bg.setStroke(AppUiUtils.dpToPx(this, selected ? 2f : 1f),
                getColor(selected ? R.color.ds_icon_active : R.color.ds_border));
        card.setBackground(bg);
        card.setClickable(true);
        card.setOnClickListener(new HeaderClickListener(4, onSelect));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int p = AppUiUtils.dpToPx(this, 10f);
        content.setPadding(p, p, p, p);
        card.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        HeroLayoutArtView art = new HeroLayoutArtView(this, layoutValue);
        // The preview gets a fixed 150dp height while its width follows the card, and
        // HeroLayoutArtView fits its phone frame inside whatever box that gives.
        content.addView(art, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppUiUtils.dpToPx(this, 150f)));

        TextView name = new TextView(this);
        name.setText(nameRes);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(getColor(selected ? R.color.ds_text_primary : R.color.ds_text_secondary));
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.ds_text_card_title));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = AppUiUtils.dpToPx(this, 8f);
        content.addView(name, nameParams);

        TextView desc = new TextView(this);
        desc.setText(descRes);
        desc.setGravity(Gravity.CENTER);
        desc.setTextColor(getColor(R.color.ds_text_tertiary));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.ds_text_caption));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = AppUiUtils.dpToPx(this, 2f);
        content.addView(desc, descParams);

        if (locked) {
            // The crown is added to the FrameLayout after the content, so it is drawn above it in
            // the top end corner. It is 22dp square with a 6dp inset, and its content description
            // gives it an accessible name.
            ImageView crown = new ImageView(this);
            crown.setImageResource(R.drawable.d_crown);
            crown.setBackgroundResource(R.drawable.ds_badge_crown);
            crown.setContentDescription(getString(R.string.tone_theme_locked));
            int pad = AppUiUtils.dpToPx(this, 4f);
            crown.setPadding(pad, pad, pad, pad);
            int size = AppUiUtils.dpToPx(this, 22f);
            FrameLayout.LayoutParams crownParams = new FrameLayout.LayoutParams(size, size);
            crownParams.gravity = Gravity.END | Gravity.TOP;
            crownParams.topMargin = AppUiUtils.dpToPx(this, 6f);
            crownParams.rightMargin = AppUiUtils.dpToPx(this, 6f);
            card.addView(crown, crownParams);
        }
        return card;
    }
}
