/*
 * Builds the screen for customizing one app's launcher icon. onCreate reads the target app from
 * the launching intent, shows its name, package and a preview, builds a grid of preset accent
 * colors, wires the buttons and queues background work on a small thread pool. The icon-source
 * strip is driven by sourceItems and selectedSourceIndex. refreshSourceSelection repaints the
 * pills, dot and label, refreshes the preview and dims the accent section unless the JARVIS source
 * is chosen. JARVIS previews are rendered on the pool through PreviewLoader, and the pool is shut
 * down in onDestroy.
 */
package zennotec.launcher.jarvis.settings;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.PresetColorCircleView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionClickListener;
import unnamed.BaseActivity;
import unnamed.FallbackIcons;
import unnamed.IconColorStore;
import unnamed.IconUtils;
import unnamed.LocaleUtil;
import unnamed.PaddingState;
import unnamed.PresetColorListener;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.ViewCompatRefresher;
import unnamed.ViewTags;
import unnamed.ViewUtils;

public class EditIconActivity extends BaseActivity {
    public static int[] iconIds;

    /**
     * Static, so it keeps the compareString of the most recently created instance and can be read
     * without a reference to the activity.
     */
    public static String compareKey;

    // Preset accent swatches. White is 0xFFFEFEFE, because 0xFFFFFFFF is -1, the theme default.
    public static final int[] PRESET_COLORS = {
        0xFFFF6B6B, 0xFFFF8C42, 0xFFE5A100, 0xFFFBBF24,
        0xFFA3E635, 0xFF34D399, 0xFF22D3EE, 0xFF4EA8DE,
        0xFF7B68EE, 0xFFF472B6, 0xFFEF4444, 0xFF3B82F6,
        0xFF8B5CF6, 0xFF10B981, 0xFF06B6D4, 0xFFFEFEFE, 0xFFB0B0B0, 0xFF6B7280
    };

    // Icon pack theme intent actions.
    public static final String[] ICON_PACK_PACKAGES = {
        "com.novalauncher.THEME",
        "org.adw.launcher.THEMES",
        "com.teslacoilsw.launcher.THEME",
        "com.gau.go.launcherex.theme",
        "com.dlto.atom.launcher.THEME",
        "app.flavor.flavor.FLAVOR_ICON_PACK"
    };

    /**
     * One entry of the icon-source strip; type is compared against "JARVIS" and "DEFAULT", and any
     * other type shows its own label and stored preview as they are.
     */
    public static class SourceItem {
        String type;
        Drawable preview;
        String packPkg;
        int drawableId;
        String label;
    }

    // ── State ──────────────────────────────────────────────────────────────────

    public String compareString;
    public String packageName;
    public String launchName;
    public String appLabel;
    public int screenWidth;

    public RelativeLayout rootLayout;
    public RelativeLayout premiumLayout;
    public ShapeableImageView previewIcon;
    public TextView appNameView;
    public TextView packageNameView;

    // Source strip
    public final ArrayList<SourceItem> sourceItems = new ArrayList<>();
    /**
     * Index into sourceItems; updatePreview and refreshSourceSelection call get with it unchecked,
     * so it must be in range and the list non-empty before either runs.
     */
    public int selectedSourceIndex = 0;
    public LinearLayout sourceStrip;
    public View sourceDot;
    public TextView sourceLabelView;
    public TextView premiumPill;

    // Accent color
    public LinearLayout accentSection;
    public GridLayout colorGrid;

    // Accent section — default row
    public View rowThemeDefault;
    public View themeDefaultDot;
    public TextView themeDefaultLabel;
    public ImageView themeDefaultCheck;

    // Action buttons
    public TextView cancelButton;
    public TextView applyButton;

    // State
    public int savedColor;
    /**
     * Set from iconProvider.hasExplicitColor, so it records whether a color was explicitly stored
     * for this package.
     */
    public boolean hasIconPack;
    /**
     * -1 stands for the theme default and highlights no swatch; it starts equal to savedColor so
     * the grid opens on the stored choice.
     */
    public int selectedColor;
    public Typeface typeface;
    /**
     * Self-reference assigned first in onCreate and passed as the Context to the helper classes
     * below.
     */
    public EditIconActivity activity;
    public IconColorStore iconProvider;
    /**
     * Recomputed at the end of every refreshSourceSelection call.
     */
    public boolean jarvisSelected;

    /**
     * Core count is clamped to 2..4 threads: one core gives 2, three give 3, eight give 4.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(
        Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before the helper calls below that receive activity.
        activity = this;
        setContentView(R.layout.edit_icon_activity_v2);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // buildColorGrid divides this width into cells, so it has to be set before the grid is
        // built.
        screenWidth = ViewUtils.getContentWidth(this);
        typeface = ThemeUtils.getAppTypeface(activity);
        iconProvider = IconColorStore.getInstance(activity);

        Bundle extras = getIntent().getExtras();
        // Without compareString there is nothing to edit, so the activity finishes before any view
        // is touched.
        if (extras == null || extras.getString("compareString") == null) {
            finish();
            return;
        }

        compareString = extras.getString("compareString");
        packageName = extras.getString("packagename");
        launchName = extras.getString("launchname");
        // Keeps a non-null class name for the ComponentName that loadPackageIcon builds from it.
        if (launchName == null) launchName = "";
        compareKey = compareString;

        // ── View references ────────────────────────────────────────────────
        rootLayout = (RelativeLayout) findViewById(R.id.mahaMainLay);
        premiumLayout = (RelativeLayout) findViewById(R.id.prLay);
        previewIcon = (ShapeableImageView) findViewById(R.id.preview_icon);
        appNameView = (TextView) findViewById(R.id.app_name);
        packageNameView = (TextView) findViewById(R.id.app_pkg);
        sourceDot = findViewById(R.id.source_dot);
        sourceLabelView = (TextView) findViewById(R.id.source_label);
        premiumPill = (TextView) findViewById(R.id.prime_pill);
        sourceStrip = (LinearLayout) findViewById(R.id.source_strip_container);
        accentSection = (LinearLayout) findViewById(R.id.accent_section);
        colorGrid = (GridLayout) findViewById(R.id.color_grid);

        // Default row views
        rowThemeDefault = findViewById(R.id.row_theme_default);
        themeDefaultDot = findViewById(R.id.theme_default_dot);
        themeDefaultLabel = (TextView) findViewById(R.id.theme_default_label);
        themeDefaultCheck = (ImageView) findViewById(R.id.theme_default_check);

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        applyButton = (TextView) findViewById(R.id.btn_apply);

        // ── Screen background ──────────────────────────────────────────────
        rootLayout.setBackgroundColor(0xFF000000);

        // ── Insets: keep base padding and footer margin ────────────────────
        final int insetsL = rootLayout.getPaddingLeft();
        // These are read before requestApplyInsets below, so PaddingState holds the layout's own
        // padding rather than values already altered by inset handling.
        final int insetsT = rootLayout.getPaddingTop();
        final int insetsR = rootLayout.getPaddingRight();
        final int insetsB = rootLayout.getPaddingBottom();
        View footerBar = findViewById(R.id.footer_bar);
        // Falls back to 0 when there is no footer view or its layout params carry no margins.
        final int footerBaseBottom = (footerBar != null && footerBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            ? ((ViewGroup.MarginLayoutParams) footerBar.getLayoutParams()).bottomMargin : 0;
        ViewTags.bindInsets(rootLayout, new PaddingState(insetsL, insetsT, insetsR, insetsB, footerBaseBottom, footerBar));
        ViewCompatRefresher.requestApplyInsets(rootLayout);

        // ── App name & package ─────────────────────────────────────────────
        String resolvedName = null;
        // An unknown package makes getApplicationInfo throw, and a blank label such as "   " trims
        // to empty; either way resolvedName stays null and the package name is shown.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
            CharSequence lbl = getPackageManager().getApplicationLabel(info);
            if (lbl != null && lbl.toString().trim().length() > 0) resolvedName = lbl.toString();
        } catch (Exception ignored) {}
        appLabel = resolvedName != null ? resolvedName : packageName;
        appNameView.setText(appLabel);
        packageNameView.setText(packageName);
        appNameView.setTypeface(typeface);
        packageNameView.setTypeface(typeface);

        // ── Typefaces ──────────────────────────────────────────────────────
        sourceLabelView.setTypeface(typeface);
        premiumPill.setTypeface(typeface);
        themeDefaultLabel.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        applyButton.setTypeface(typeface);

        TextView labelIconSource = (TextView) findViewById(R.id.label_icon_source);
        TextView labelAccentColor = (TextView) findViewById(R.id.label_accent_color);
        if (labelIconSource != null) labelIconSource.setTypeface(typeface);
        if (labelAccentColor != null) labelAccentColor.setTypeface(typeface);

        // ── Preview icon ───────────────────────────────────────────────────
        ThemeUtils.applyIconStyle(activity, previewIcon);
        // Rounded through dpToPx: at density 2.75, 1 dp becomes 3 px.
        previewIcon.setStrokeWidth(dpToPx(1.0f));
        previewIcon.setStrokeColor(ColorStateList.valueOf(0x503f97ab));

        // ── Premium pill ───────────────────────────────────────────────────
        if (!ThemeUtils.isPremium(activity)) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(dpToPx(10));
            gd.setColor(0xFFE5A100);
            premiumPill.setBackground(gd);
            premiumPill.setVisibility(View.VISIBLE);
        } else {
            premiumPill.setVisibility(View.GONE);
        }

        // ── Saved color ────────────────────────────────────────────────────
        savedColor = iconProvider.getColor(packageName);
        // The saved color is copied into selectedColor so that the grid and the default-row check
        // reflect the stored value on entry.
        hasIconPack = iconProvider.hasExplicitColor(packageName);
        selectedColor = savedColor;

        // Order matters: refreshColorSelection walks the grid's children, so the grid must be
        // built first.
        buildColorGrid();
        refreshColorSelection();

        // ── Default row check (-1 selects the theme default) ───────────────
        themeDefaultCheck.setVisibility(selectedColor == -1 ? View.VISIBLE : View.GONE);

        // ── Default row dot ────────────────────────────────────────────────
        int defaultDotColor = 0x503f97ab;
        GradientDrawable defaultDotShape = new GradientDrawable();
        defaultDotShape.setShape(GradientDrawable.OVAL);
        defaultDotShape.setColor(defaultDotColor);
        themeDefaultDot.setBackground(defaultDotShape);

        // ── Listeners ──────────────────────────────────────────────────────
        rowThemeDefault.setOnClickListener(new EditIconClickListener(this, 0));
        accentSection.setOnClickListener(new EditIconClickListener(this, 1));
        cancelButton.setOnClickListener(new EditIconClickListener(this, 2));
        applyButton.setOnClickListener(new IconSaveListener(this));

        // Made visible regardless of the premium state.
        premiumLayout.setVisibility(View.VISIBLE);

        // ── Background work ────────────────────────────────────────────────
        executor.execute(new UiTask(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow drops queued tasks and interrupts running ones; a task that ignores
        // interruption can still finish after this point.
        executor.shutdownNow();
    }

    // ── Premium check ──────────────────────────────────────────────────────────

    public final boolean checkPremium() {
        // For non-premium users this always returns false, but the prompt is shown only while the
        // activity is not finishing.
        if (!ThemeUtils.isPremium(activity)) {
            if (!isFinishing()) ThemeUtils.showPremiumPrompt(activity);
            return false;
        }
        return true;
    }

    // ── Preview loading ────────────────────────────────────────────────────────

    public final Drawable loadIconPreview(int color) {
        // Tries, in order: a server icon rendered as an SVG in this color, then the package icon
        // masked at 108 and composed into a tile, then the masked drawable itself if composition
        // returns null.
        try {
            if (IconUtils.hasServerIcon(activity, packageName)) {
                Bitmap bmp = IconUtils.renderSvgIcon(activity, color, packageName);
                // A null render falls through to the masked fallback instead of failing.
                if (bmp != null) return new BitmapDrawable(getResources(), bmp);
            }
            Drawable original = loadPackageIcon();
            BitmapDrawable masked = FallbackIcons.createMaskedIcon(activity, original, 108, color, appLabel);
            Bitmap result;
            Bitmap maskedBitmap = masked.getBitmap();
            if (maskedBitmap != null) {
                result = IconUtils.composeTile(activity, maskedBitmap, color);
            } else {
                // No bitmap behind the drawable: rasterize it directly
                result = IconUtils.rasterizeDrawable(activity, masked, color);
            }
            if (result != null) return new BitmapDrawable(getResources(), result);
            return masked;
        } catch (Exception e) {
            // Any exception, including one from the SVG step, degrades to the untinted package
            // icon, which may itself be null.
            return loadPackageIcon();
        }
    }

    /**
     * Prefers the icon of the launch activity, then the application icon; returns null when both
     * lookups fail.
     */
    public final Drawable loadPackageIcon() {
        Drawable icon = null;
        try {
            ComponentName cn = new ComponentName(packageName, launchName);
            icon = getPackageManager().getActivityIcon(cn);
        } catch (Exception ignored) {}
        if (icon != null) return icon;
        try {
            return getPackageManager().getApplicationIcon(packageName);
        } catch (Exception ignored) {}
        return null;
    }

    // ── Color grid ─────────────────────────────────────────────────────────────

    public final void refreshColorSelection() {
        // Gives every cell a newly built background on each call, so no two cells share a
        // drawable; it must run again whenever selectedColor changes.
        for (int i = 0; i < colorGrid.getChildCount(); i++) {
            View child = colorGrid.getChildAt(i);
            Object tag = child.getTag();
            // Only cells tagged with an Integer equal to selectedColor are highlighted; the theme
            // default (-1) highlights none.
            boolean sel = (tag instanceof Integer) && selectedColor != -1 && ((Integer) tag) == selectedColor;
            child.setBackground(createSwatchBackground(sel));
        }
    }

    public final GradientDrawable createSwatchBackground(boolean selected) {
        GradientDrawable gd = StringUtils.createShape(0);
        gd.setCornerRadius(dpToPx(10));
        gd.setColor(0x00000000);
        if (selected) {
            gd.setStroke(dpToPx(2), 0x503f97ab);
        } else {
            gd.setStroke(dpToPx(1), 0x33FFFFFF);
        }
        return gd;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
     */
    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    // ── Preview refresh ────────────────────────────────────────────────────────

    public final void updatePreview() {
        // JARVIS previews are rendered on the pool with the color from LocaleUtil.resolveColor,
        // not selectedColor; other sources show their stored preview immediately.
        SourceItem item = sourceItems.get(selectedSourceIndex);
        if ("JARVIS".equals(item.type)) {
            int color = LocaleUtil.resolveColor(activity, packageName);
            executor.execute(new PreviewLoader(this, color, item));
        } else {
            previewIcon.setImageDrawable(item.preview);
        }
    }

    // ── Source strip pill selection ─────────────────────────────────────────────

    public final void refreshSourceSelection() {
        // Requires a non-empty sourceItems and a valid selectedSourceIndex.
        SourceItem sel = sourceItems.get(selectedSourceIndex);

        // Pills are matched to sourceItems by child position, so the strip's children must be in
        // the same order as the list.
        for (int i = 0; i < sourceStrip.getChildCount(); i++) {
            View pill = sourceStrip.getChildAt(i);
            boolean isSelected = i == selectedSourceIndex;
            GradientDrawable pillBg = StringUtils.createShape(0);
            pillBg.setCornerRadius(dpToPx(14));
            pillBg.setColor(0x11FFFFFF);
            if (isSelected) {
                pillBg.setStroke(dpToPx(2), 0x503f97ab);
            } else {
                pillBg.setStroke(dpToPx(1), 0x33FFFFFF);
            }
            pill.setBackground(pillBg);
        }

        int dotColor;
        String label;
        // JARVIS uses the per-package resolved color and DEFAULT a fixed grey; any other type
        // takes the generic dot color and its own label.
        if ("JARVIS".equals(sel.type)) {
            int resolved = LocaleUtil.resolveColor(activity, packageName);
            dotColor = resolved;
            label = "jarvis";
        } else if ("DEFAULT".equals(sel.type)) {
            dotColor = 0xFF888888;
            label = "default";
        } else {
            dotColor = 0x503f97ab;
            label = sel.label;
        }
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(dotColor);
        sourceDot.setBackground(dotShape);
        sourceLabelView.setText(label);
        // Runs before jarvisSelected is updated, so any code reached from this call still sees the
        // previous selection's value.
        updatePreview();
        jarvisSelected = "JARVIS".equals(sel.type);
        // Only the alpha changes; the section's click listener stays attached when dimmed.
        accentSection.setAlpha(jarvisSelected ? 1.0f : 0.3f);
    }

    /**
     * Returns the first item with a matching type, or 0 when none matches, which cannot be told
     * apart from a match at index 0.
     */
    public final int indexOfSourceType(String type) {
        for (int i = 0; i < sourceItems.size(); i++) {
            if (type.equals(sourceItems.get(i).type)) return i;
        }
        return 0;
    }

    // ── Color grid builder ─────────────────────────────────────────────────────

    private void buildColorGrid() {
        colorGrid.removeAllViews();
        // Each cell is the content width divided by nine with integer division, e.g. 1080 px gives
        // 120 px, and the 3 dp margins come on top of that size.
        int cols = 9;
        int cellSize = screenWidth / cols;
        int pad = dpToPx(3);
        for (int color : PRESET_COLORS) {
            LinearLayout cell = new LinearLayout(activity);
            GridLayout.LayoutParams glp = new GridLayout.LayoutParams();
            glp.width = cellSize;
            glp.height = cellSize;
            glp.setMargins(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            cell.setLayoutParams(glp);
            cell.setPadding(pad, pad, pad, pad);
            // The color is stored as an Integer tag, which refreshColorSelection compares against
            // selectedColor.
            cell.setTag(color);
            cell.setBackground(createSwatchBackground(false));

            PresetColorCircleView circle = new PresetColorCircleView(activity);
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            circle.setLayoutParams(clp);
            // Both fields and both paints get the swatch color, and invalidate redraws the circle
            // with them.
            circle.fillColor = color;
            circle.ringColor = color;
            circle.fillPaint.setColor(color);
            circle.ringPaint.setColor(color);
            circle.invalidate();
            cell.addView(circle);

            // The listener is given this swatch's color.
            cell.setOnClickListener(new PresetColorListener(this, color, 0));
            colorGrid.addView(cell);
        }
    }

}
