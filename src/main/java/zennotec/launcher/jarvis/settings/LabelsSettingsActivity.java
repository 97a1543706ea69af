/*
 * Builds the label settings page as three cards: a visibility toggle, a color card with a "follow
 * theme" row and a scrolling row of swatches, and a card of size presets. buildContent records the
 * swatch views and size rows in lists and tags each one with its color or IconSize preset.
 * refreshValues reads the stored color and size preset, compares them with those tags and restyles
 * the matching views. A stored color of 0 is the "follow theme" state.
 */
package zennotec.launcher.jarvis.settings;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.ArrayList;

import unnamed.ActionClickListener3;
import unnamed.AppUiUtils;
import unnamed.BaseSettingsActivity;
import unnamed.ClickActionListener;
import unnamed.ClickHandler;
import unnamed.ForwardingCallback;
import unnamed.IconSize;
import unnamed.LauncherHelpers;

/** "Labels" — global app-label visibility, color, and size. */
public class LabelsSettingsActivity extends BaseSettingsActivity {
    public static int DEFAULT_INDEX;

    /**
     * Filled once by buildContent; refreshValues walks them to restyle the selection.
     */
    public final ArrayList<View> colorSwatches = new ArrayList<>();
    public final ArrayList<LinearLayout> sizeRows = new ArrayList<>();
    public LinearLayout followThemeRow;

    @Override
    public final void buildContent() {
        // Visibility toggle.
        LinearLayout visCard = createCard();
        addToggleRow(visCard, getString(R.string.labels_show), getString(R.string.labels_show_sub),
                MyApplication.getPrefs(this).getBoolean("label_visible", true),
                new ForwardingCallback(3, this));
        AppUiUtils.addDividers(visCard);

        // Color: "Follow theme" + a horizontally scrolling row of swatches.
        addSectionHeader(getString(R.string.labels_color));
        LinearLayout colorCard = createCard();
        // This row is checked whenever the stored label color is 0.
        followThemeRow = AppUiUtils.createRow(this, 0, getString(R.string.labels_follow_theme),      getString(R.string.labels_follow_theme_sub), 3);
        followThemeRow.setOnClickListener(new ClickHandler(13, this));
        colorCard.addView(followThemeRow);

        // Swatches are 34dp circles with a 12dp gap after each one.
        int swatch = AppUiUtils.dpToPx(this, 34.0f), gap = AppUiUtils.dpToPx(this, 12.0f);
        LinearLayout swatchRow = new LinearLayout(this);
        swatchRow.setOrientation(LinearLayout.HORIZONTAL);
        swatchRow.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
        swatchRow.setPadding(0, padding, 0, padding);
        int[] palette = LauncherHelpers.PALETTE;
        // Nine swatches come from the first nine palette colors, and each color is stored as the
        // view's tag so refreshValues can compare it with the saved color.
        for (int i = 0; i < 9; i++) {
            int color = palette[i];
            View dot = new View(this);
            dot.setTag(color);
            dot.setOnClickListener(new ActionClickListener3(color, 3, this));
            // Only the low 24 bits are formatted, so alpha is dropped: 0xFFFF0000 is described as
            // "#FF0000".
            dot.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(swatch, swatch);
            params.setMarginEnd(gap);
            swatchRow.addView(dot, params);
            colorSwatches.add(dot);
        }
        // Lets swatches wider than the card scroll sideways, with no scrollbar and no overscroll
        // effect.
        HorizontalScrollView scroller = new HorizontalScrollView(this);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scroller.addView(swatchRow);
        colorCard.addView(scroller);
        AppUiUtils.addDividers(colorCard);

        // Size presets.
        addSectionHeader(getString(R.string.labels_size));
        LinearLayout sizeCard = createCard();
        // Labels pair with presets by position in IconSize declaration order: small, default,
        // large.
        int[] labels = { R.string.icon_size_small, R.string.icon_size_default, R.string.icon_size_large };
        IconSize[] presets = IconSize.values();
        for (int i = 0; i < presets.length; i++) {
            IconSize preset = presets[i];
            LinearLayout row = AppUiUtils.createRow(this, 0, getString(labels[i]), null, 3);
            // The preset tag lets refreshValues find the row to check.
            row.setTag(preset);
            row.setOnClickListener(new ClickActionListener(this, 1, preset));
            sizeCard.addView(row);
            sizeRows.add(row);
        }
        AppUiUtils.addDividers(sizeCard);
    }

    @Override
    public final String getPageTitle() {
        return getString(R.string.labels_title);
    }

    @Override
    public final String getPageSubtitle() {
        return getString(R.string.labels_page_sub);
    }

    @Override
    public final void refreshValues() {
        // Reads 0 when nothing is stored, which checks the follow-theme row and matches no swatch
        // unless a palette entry is 0.
        int color = MyApplication.getPrefs(this).getInt("label_color", 0);
        if (followThemeRow != null) AppUiUtils.setRowMarkChecked(followThemeRow, color == 0);

        int accent = getColor(R.color.ds_text_primary);
        int divider = getColor(R.color.ds_border_strong);
        for (View dot : colorSwatches) {
            int c = (int) dot.getTag();
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(c);
            boolean sel = c == color;
            // The selected swatch gets a 3dp stroke in the primary text color and is scaled up
            // 1.18 times; the others get a 1dp border-colored stroke at normal scale.
            gd.setStroke(AppUiUtils.dpToPx(this, sel ? 3.0f : 1.0f), sel ? accent : divider);
            dot.setBackground(gd);
            dot.setSelected(sel);
            dot.setScaleX(sel ? 1.18f : 1f);
            dot.setScaleY(sel ? 1.18f : 1f);
        }

        IconSize current = LauncherHelpers.getLabelSizePreset(this);
        // An identity comparison is enough because each enum constant exists only once.
        for (LinearLayout row : sizeRows) AppUiUtils.setRowMarkChecked(row, row.getTag() == current);
    }
}
