/*
 * Builds the status-bar settings page. buildLayout creates a preview card holding a
 * JarvisStatusBarView, an initially empty style group, a hint, and the Jarvis and indicator toggle
 * groups. refresh redraws the three style rows (0 system, 1 Jarvis, 2 hidden), then shows or hides
 * the Jarvis sections, rewrites the unread row's description and resets the preview. Both rows and
 * section visibility depend on currentStyle, which returns a saved style while a status-bar
 * preview is active. refresh dereferences fields that buildLayout assigns, so it must not run
 * before buildLayout.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.statusbar.JarvisStatusBarView;

import unnamed.ActionClickListener3;
import unnamed.AppUiUtils;
import unnamed.BaseSettingsActivity;
import unnamed.ForwardingCallback;
import unnamed.IconLoader2;
import unnamed.MiscUtils;
import unnamed.ScreenLockHelper;
import unnamed.TaskDispatcher;
import unnamed.ThemeUtils;

/**
 * <b>Status-Bar Settings</b> — lets the user choose the status-bar style and
 * configure the Jarvis status bar's content.
 *
 * <p>A live preview at the top renders a {@link JarvisStatusBarView}. The
 * Jarvis-controls sections are only shown while the Jarvis style is the
 * current one.</p>
 */
public class StatusBarActivity extends BaseSettingsActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * These view fields are all assigned in buildLayout. refresh and updateIndicatorVisibility use
     * them without null checks, except for unreadRow.
     */
    public JarvisStatusBarView statusBarPreview;
    public LinearLayout styleContainer;
    public TextView hintText;

    public TextView jarvisSectionHeader;
    public LinearLayout generalRows;
    public TextView indicatorSectionHeader;
    public LinearLayout indicatorRows;
    public LinearLayout unreadRow;

    /** Starts this screen from the given activity. */
    public static void launch(Activity host) {
        Intent i = new Intent(host, StatusBarActivity.class);
        if (!(host instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(i);
    }

    @Override
    public final void buildLayout() {
        // Live preview of the bar at the top.
        LinearLayout previewCard = new LinearLayout(this);
        previewCard.setOrientation(LinearLayout.VERTICAL);
        previewCard.setBackgroundResource(R.drawable.ds_card_bg);
        // Clipping to the outline keeps the preview frame's square lower edge inside the card's
        // rounded background.
        previewCard.setClipToOutline(true);
        int previewCardPad = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
        previewCard.setPadding(0, 0, 0, previewCardPad);
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardLp.topMargin = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
        contentLayout.addView(previewCard, cardLp);

        // Gradient frame around the preview, rounded at the top corners only
        // and inset by a hairline.
        int strokeW = getResources().getDimensionPixelSize(R.dimen.ds_hairline);
        // The top radius is the card radius minus the hairline, so the inset frame's corners sit
        // concentrically inside the card's. It is clamped at 0; for example, a 12 px radius with a
        // 1 px hairline gives 11 px.
        float deviceTopR = Math.max(0f,
                getResources().getDimension(R.dimen.ds_radius_md) - strokeW);
        // The gradient runs top to bottom from the current skin's colour in skinColors to that
        // skin's end colour.
        android.graphics.drawable.GradientDrawable deviceFrame =
                new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{ThemeUtils.skinColors[ThemeUtils.skinIndex(ThemeUtils.CurrentSkinOf(this))],
                                ThemeUtils.skinEndColor(ThemeUtils.CurrentSkinOf(this))});
        // The eight values are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top two corners are rounded.
        deviceFrame.setCornerRadii(new float[]{
                deviceTopR, deviceTopR, deviceTopR, deviceTopR, 0, 0, 0, 0});
        FrameLayout previewFrame = new FrameLayout(this);
        previewFrame.setBackground(deviceFrame);
        int previewH = AppUiUtils.dpToPx(this, 72f);
        LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, previewH);
        // Hairline margins on the left, top and right, and none at the bottom, leave the card edge
        // visible around the frame.
        frameLp.setMargins(strokeW, strokeW, strokeW, 0);
        previewCard.addView(previewFrame, frameLp);
        statusBarPreview = new JarvisStatusBarView(this);
        statusBarPreview.setPreviewMode(true);
        // The preview is excluded from accessibility so screen readers skip this sample bar.
        statusBarPreview.setImportantForAccessibility(
                android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        previewFrame.addView(statusBarPreview, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Caption under the frame.
        TextView previewCaption = new TextView(this);
        previewCaption.setText(R.string.status_bar_preview_caption);
        previewCaption.setTextColor(getColor(R.color.ds_text_tertiary));
        // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        previewCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.ds_text_caption));
        int captionPadH = getResources().getDimensionPixelSize(R.dimen.ds_space_lg);
        previewCaption.setPadding(captionPadH, previewCardPad, captionPadH, 0);
        previewCard.addView(previewCaption);

        addSectionHeader(getString(R.string.status_bar_section_style));
        // Left empty here; rebuildStyleOptions fills it on each refresh.
        styleContainer = addGroup();

        // Hint under the style options; hidden in `rebuildStyleOptions` when
        // ThemeUtils says so.
        hintText = new TextView(this);
        hintText.setText(R.string.status_bar_try_hint);
        hintText.setTextColor(getColor(R.color.ds_text_tertiary));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.ds_text_caption));
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintLp.topMargin = getResources().getDimensionPixelSize(R.dimen.ds_space_sm);
        int hintPadH = getResources().getDimensionPixelSize(R.dimen.ds_space_xs);
        hintText.setPadding(hintPadH, 0, hintPadH, 0);
        contentLayout.addView(hintText, hintLp);

        // "JARVIS STATUS BAR" — the header and its rows are only shown while
        // the Jarvis style is current.
        TextView jarvisHeader = AppUiUtils.createSectionHeader(this,
                getString(R.string.status_bar_section_jarvis));
        contentLayout.addView(jarvisHeader);
        // The header is kept as a field so updateIndicatorVisibility can hide it along with its
        // rows.
        jarvisSectionHeader = jarvisHeader;
        generalRows = addGroup();
        addRow(generalRows, R.string.status_bar_row_battery_percent, 0, "status_bar_battery_percent");
        addRow(generalRows, R.string.status_bar_row_carrier, 0, "status_bar_carrier");
        // The row starts with the fixed description; refresh replaces it with unreadRowDesc, which
        // reflects the notification listener state.
        unreadRow = addToggleRow(generalRows,
                getString(R.string.status_bar_row_unread),
                getString(R.string.status_bar_row_unread_desc),
                MiscUtils.getBooleanPref(this, "status_bar_unread"),
                new ForwardingCallback(15, this));
        addRow(generalRows, R.string.status_bar_row_tap_shade, 0, "status_bar_tap_shade");
        addRow(generalRows, R.string.status_bar_row_fade, R.string.status_bar_row_fade_desc, "status_bar_fade");
        // Dividers are added only after every row is in the group.
        AppUiUtils.addDividers(generalRows);

        // "INDICATORS" — shown under the same condition as the rows above.
        TextView indicatorHeader = AppUiUtils.createSectionHeader(this,
                getString(R.string.status_bar_section_indicators));
        contentLayout.addView(indicatorHeader);
        indicatorSectionHeader = indicatorHeader;
        indicatorRows = addGroup();
        addRow(indicatorRows, R.string.status_bar_row_ind_alarm, 0, "status_bar_ind_alarm");
        addRow(indicatorRows, R.string.status_bar_row_ind_dnd, 0, "status_bar_ind_dnd");
        addRow(indicatorRows, R.string.status_bar_row_ind_bluetooth, 0, "status_bar_ind_bluetooth");
        AppUiUtils.addDividers(indicatorRows);
    }

    @Override
    public final String getPageTitle() { return getString(R.string.status_bar_title); }

    @Override
    public final String getPageSubtitle() { return getString(R.string.status_bar_page_sub); }

    /**
     * Re-renders the style rows, the Jarvis sections, the unread row's
     * description and the preview.
     */
    @Override public final void refresh() {
        // rebuildStyleOptions and updateIndicatorVisibility each call currentStyle, so the checked
        // row and the visible sections come from the same rule.
        rebuildStyleOptions();
        updateIndicatorVisibility();
        if (unreadRow != null) {
            BaseSettingsActivity.setRowDescription(unreadRow, unreadRowDesc());
        }
        statusBarPreview.resetRenderer();
    }

    /**
     * Adds a toggle row bound to the preference {@code pref};
     * {@code descRes == 0} collapses to a plain title-only row.
     */
    public final void addRow(LinearLayout container, int labelRes, int descRes, String pref) {
        // Each row's initial state is read from the boolean preference, and the same key is passed
        // to the click dispatcher. A descRes of 0 gives a null description.
        addToggleRow(container,
                getString(labelRes),
                descRes == 0 ? null : getString(descRes),
                MiscUtils.getBooleanPref(this, pref),
                new TaskDispatcher(this, pref, 22));
    }

    private String unreadRowDesc() {
        // "NOTI_ON_OFF" must be "on" in any case (default "off"), and the notification listener
        // must also be enabled; if either check fails, the "off" description is shown.
        boolean listenersOn = MyApplication.getPrefs(this).getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on")
                && JarvisNotificationListenerService.isListenerEnabled(this);
        return getString(listenersOn ? R.string.status_bar_row_unread_desc
                : R.string.status_bar_row_unread_off);
    }

    public final void rebuildStyleOptions() {
        // Clearing first lets refresh run repeatedly without duplicating rows.
        styleContainer.removeAllViews();
        int current = currentStyle();
        // Rows are built in the order 0, 1, 2; the switch maps 1 to Jarvis, 2 to hidden, and
        // anything else to system.
        int[] styles = {0, 1, 2};
        for (int i = 0; i < 3; i++) {
            int style = styles[i];
            int titleRes;
            int descRes;
            switch (style) {
                case 1:
                    titleRes = R.string.status_bar_style_jarvis;
                    descRes  = R.string.status_bar_style_jarvis_desc;
                    break;
                case 2:
                    titleRes = R.string.status_bar_style_hidden;
                    descRes  = R.string.status_bar_style_hidden_desc;
                    break;
                default:
                    titleRes = R.string.status_bar_style_system;
                    descRes  = R.string.status_bar_style_system_desc;
                    break;
            }
            LinearLayout row = AppUiUtils.createRow(this, 0,
                    getString(titleRes),
                    getString(descRes),
                    3);
            // Crown the styles that are locked.
            boolean gated = MiscUtils.shouldShowIndicator(this, style);
            AppUiUtils.setCrownVisible(row, gated);
            // Only the row whose style equals currentStyle is marked, so exactly one of the three
            // is checked when that value is 0–2.
            AppUiUtils.setRowMarkChecked(row, style == current);
            row.setOnClickListener(new ActionClickListener3(
                    style, 8, this));
            styleContainer.addView(row);
        }
        AppUiUtils.addDividers(styleContainer);
        // Apply the app typeface to the whole subtree of rows.
        ScreenLockHelper.applyAppTypeface(styleContainer);
        // Hint visibility is recomputed on every rebuild instead of once in buildLayout.
        hintText.setVisibility(ThemeUtils.shouldHideTryHint(this)
                ? android.view.View.GONE
                : android.view.View.VISIBLE);
    }

    /**
     * Resolves the style the rows mark as "current". Without an active preview
     * it's the status-bar style; under an active preview it's the style saved
     * before the preview, or 0 when that style is locked.
     */
    public final int currentStyle() {
        if (!IconLoader2.isStatusBarPreviewActive(this)) {
            return MiscUtils.getStatusBarStyle(this);
        }
        // Control only reaches this point while a preview is active, so the saved-style branch is
        // the one taken.
        boolean previewActive = IconLoader2.isStatusBarPreviewActive(this);
        int s;
        if (previewActive) {
            s = MyApplication.getPrefs(this).getInt("status_bar_preview_saved_style", 0);
        } else {
            s = MiscUtils.getStatusBarStyle(this);
        }
        // The gate applies only under an active preview. With saved style 1 not gated this returns
        // 1; if style 1 is gated it returns 0.
        return !MiscUtils.shouldShowIndicator(this, s) ? s : 0;
    }


    /**
     * The "JARVIS STATUS BAR" and "INDICATORS" headers and rows are only
     * shown while the current style is the Jarvis one.
     */
    public final void updateIndicatorVisibility() {
        // Only style 1 shows the Jarvis and indicator groups; styles 0 and 2 hide both headers and
        // both row groups.
        int vis = currentStyle() == 1
                ? android.view.View.VISIBLE : android.view.View.GONE;
        jarvisSectionHeader.setVisibility(vis);
        generalRows.setVisibility(vis);
        indicatorSectionHeader.setVisibility(vis);
        indicatorRows.setVisibility(vis);
    }
}
