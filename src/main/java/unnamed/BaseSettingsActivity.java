package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.R;

/**
 * A settings page: a scrolling column with the page title and subtitle, then the section
 * headers, cards and rows the page builds in its build hook. The refresh hooks run on every
 * resume, so rows show choices made on other screens.
 */
public abstract class BaseSettingsActivity extends BaseActivity {

    /** The column every header and card is added to. */
    public LinearLayout contentLayout;
    private LinearLayout rowContainer;

    public abstract String getPageTitle();

    public String getPageSubtitle() { return getSubtitle(); }

    public String getSubtitle() { return null; }

    /** Build hooks; a page overrides the one it uses. */
    public void buildContent() { }

    public void buildRows() { }

    public void buildLayout() { }

    /** Refresh hooks, run on every resume. */
    public void refreshValues() { }

    public void refreshContent() { }

    public void refreshState() { }

    public void refresh() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(getColor(R.color.ds_bg));
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int margin = getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
        contentLayout.setPadding(margin, margin, margin, margin);
        scroll.addView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);

        TextView title = new TextView(this);
        title.setText(getPageTitle());
        title.setTextColor(getColor(R.color.ds_text_primary));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        title.setTypeface(ThemeUtils.getTypeface(this), android.graphics.Typeface.BOLD);
        contentLayout.addView(title);
        String subtitle = getPageSubtitle();
        if (subtitle != null) {
            TextView sub = new TextView(this);
            sub.setText(subtitle);
            sub.setTextColor(getColor(R.color.ds_text_secondary));
            sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ds_text_subtitle));
            contentLayout.addView(sub);
        }

        buildContent();
        buildRows();
        buildLayout();
        ScreenLockHelper.applyAppTypeface(contentLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshValues();
        refreshContent();
        refreshState();
        refresh();
    }

    public final ViewGroup getContentContainer() {
        return contentLayout;
    }

    /** The card of a page that holds all its rows in one card; made on first use. */
    public final LinearLayout getRowContainer() {
        if (rowContainer == null) rowContainer = createCard();
        return rowContainer;
    }

    public final void addSectionHeader(String title) {
        contentLayout.addView(AppUiUtils.createSectionHeader(this, title));
    }

    /** A new card at the end of the page. */
    public final LinearLayout createCard() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.ds_card_bg);
        int pad = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
        card.setPadding(pad, 0, pad, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.ds_space_sm);
        contentLayout.addView(card, lp);
        return card;
    }

    public final LinearLayout addGroup() {
        return createCard();
    }

    /** A row with a chevron that runs the listener when tapped. */
    public final LinearLayout addRow(LinearLayout container, String title, String subtitle, View.OnClickListener listener) {
        LinearLayout row = AppUiUtils.createRow(this, 0, title, subtitle, 1);
        row.setOnClickListener(listener);
        container.addView(row);
        return row;
    }

    /** A row with a chevron whose click runs the action. */
    public final LinearLayout addRow(LinearLayout container, String title, String subtitle, Runnable action) {
        return addRow(container, title, subtitle, (View.OnClickListener) v -> action.run());
    }

    /**
     * A row with a switch; the listener hears each change. Tapping the row flips the switch.
     */
    public final LinearLayout addToggleRow(LinearLayout container, String title, String subtitle,
                                           boolean checked, OnToggleListener listener) {
        LinearLayout row = AppUiUtils.createRow(this, 0, title, subtitle, 2);
        SwitchCompat toggle = row.findViewById(R.id.ds_row_switch);
        if (toggle != null) {
            toggle.setChecked(checked);
            if (listener != null) {
                toggle.setOnCheckedChangeListener((button, isChecked) -> listener.onToggled(isChecked));
            }
            row.setOnClickListener(v -> toggle.toggle());
        }
        container.addView(row);
        return row;
    }

    /** Replaces the row's caption (the line under its title). */
    public static void setRowSubtitle(LinearLayout row, String subtitle) {
        if (row == null) return;
        TextView caption = row.findViewById(R.id.ds_row_caption);
        if (caption != null) caption.setText(subtitle);
    }

    public static void setRowDescription(LinearLayout row, String description) {
        setRowSubtitle(row, description);
    }
}
