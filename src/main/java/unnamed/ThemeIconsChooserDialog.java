package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

/**
 * Lets the user choose between keeping the original app icons and using
 * Jarvis line icons when a theme is applied.
 */
public final class ThemeIconsChooserDialog extends Dialog {

    public static final int DEFAULT_FLAG = 0;

    /** Theme name shown in the subtitle. Falls back to a generic label when null/blank. */
    public final String themeName;

    /**
     * Whether the dialog can be dismissed by the back button or by tapping outside.
     * Also controls whether the close button is visible.
     */
    public final boolean cancelable;

    public final TaskDispatcher callback;

    public final Activity activity;

    /** Currently selected card. {@code true} = Jarvis Line Icons (default), {@code false} = Original app icons. */
    public boolean jarvisSelected = true;

    /**
     * activity serves as the dialog's window context and as the source of strings, colors and
     * display metrics, so it must not be null.
     */
    public ThemeIconsChooserDialog(
            Activity activity,
            String themeName,
            boolean cancelable,
            TaskDispatcher callback) {
        // A translucent, title-less theme; the dim set in onCreate is what darkens the screen
        // behind the card.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.themeName = themeName;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_sync_chooser_modal);
        // Strings, colors and the typeface are resolved through the activity, not through the
        // dialog's own context.
        Context context = activity;

        // ── Window styling ────────────────────────────────────────────────────
        // Modal width: 88 % of the content width.
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.7f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // For example, a content width of 1000 px gives a modal 880 px wide; the height
            // follows the layout.
            int widthPx = (int) (ViewUtils.getContentWidth(activity) * 0.88f);
            window.setLayout(widthPx, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        // Theme name embedded in subtitle copy; fall back to a generic label when blank.
        String displayName = (themeName == null || themeName.trim().isEmpty()) ? context.getString(R.string.theme_icons_this_theme) : themeName;

        // ── Localized copy ────────────────────────────────────────────────────
        setTextById(R.id.chooser_title, context.getString(R.string.theme_icons_title));
        setTextById(R.id.chooser_subtitle, context.getString(R.string.theme_icons_subtitle, displayName));

        setTextById(R.id.original_title, context.getString(R.string.theme_icons_keep_label));
        setTextById(R.id.original_desc, context.getString(R.string.theme_icons_keep_desc));

        setTextById(R.id.jarvis_title, context.getString(R.string.theme_icons_line_label));
        setTextById(R.id.jarvis_desc, context.getString(R.string.theme_icons_line_desc));

        setTextById(R.id.btn_continue, context.getString(R.string.apply_theme));

        // ── Apply the custom typeface, if one is available ───────────────────
        Typeface tf = ThemeUtils.getTypeface(context);
        if (tf != null) {
            // The pill only gets the typeface here; its text comes from the layout, not from
            // setTextById.
            int[] tfIds = {R.id.chooser_title, R.id.chooser_subtitle,
                    R.id.original_title, R.id.original_desc,
                    R.id.jarvis_title, R.id.jarvis_desc,
                    R.id.btn_continue, R.id.jarvis_recommended_pill};
            for (int id : tfIds) {
                View v = findViewById(id);
                // A missing id yields null and fails this check, so absent or non-text views are
                // skipped.
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(tf);
                }
            }
        }

        // ── Brand logo ────────────────────────────────────────────────────────
        ImageView logo = findViewById(R.id.chooser_logo);
        if (logo != null) {
            // Tints the logo with ds_icon whatever colors the drawable itself carries.
            logo.setColorFilter(context.getColor(R.color.ds_icon));
        }

        // ── Card selection ────────────────────────────────────────────────────
        updateCardSelection();

        // Listeners are attached after the initial highlight, which shows the Jarvis card
        // selected. Index 0 goes to the original card, 1 to the Jarvis card, 2 to close and 3 to
        // continue.
        View originalCard = findViewById(R.id.card_original);
        if (originalCard != null) {
            originalCard.setOnClickListener(new DialogClickListener(this, 0));
        }

        View stockCard = findViewById(R.id.card_jarvis);
        if (stockCard != null) {
            stockCard.setOnClickListener(new DialogClickListener(this, 1));
        }

        // ── Close button ──────────────────────────────────────────────────────
        // Visible only when the dialog is cancelable; otherwise hidden without
        // changing the layout.
        View closeBtn = findViewById(R.id.chooser_close);
        if (closeBtn != null) {
            // The listener is attached either way, but an invisible view receives no taps.
            closeBtn.setVisibility(cancelable ? View.VISIBLE : View.INVISIBLE);
            closeBtn.setOnClickListener(new DialogClickListener(this, 2));
        }

        // ── Continue button ───────────────────────────────────────────────────
        View continueBtn = findViewById(R.id.btn_continue);
        if (continueBtn != null) {
            continueBtn.setOnClickListener(new DialogClickListener(this, 3));
        }

        // ── Generate preview icons off-thread ─────────────────────────────────
        Context applicationContext = context.getApplicationContext();
        // Read on the main thread before the worker starts; the worker gets the application
        // context, this name and the dialog.
        String packageName = ThemePreviewSession.ownIconPack(applicationContext);
        new Thread(new BackgroundTask(this, applicationContext, packageName, 6),
                "ThemeIconsPreview").start();
    }

    /**
     * Does nothing when the id is absent or is not a TextView.
     */
    public final void setTextById(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Fills the given LinearLayout with 40dp icons shaped by the given shape key,
     * separated by 8dp gaps.
     */
    public final void populateIconRow(String shapeKey, int rowId, List icons) {
        // Touches views, so call it on the main thread. A view with this id that is not a
        // LinearLayout throws ClassCastException; a missing one makes this a no-op.
        ViewGroup row = (LinearLayout) findViewById(rowId);
        if (row == null) {
            return;
        }
        // Clears earlier icons so repeated calls replace the row instead of appending to it.
        row.removeAllViews();
        Context context = activity;
        // At density 2.75 this gives 110 px icons and 22 px gaps.
        int sizePx = Math.round(40.0f * context.getResources().getDisplayMetrics().density);
        int gapPx = Math.round(8.0f * context.getResources().getDisplayMetrics().density);
        for (int index = 0; index < icons.size(); index++) {
            ShapeableImageView iconView = new ShapeableImageView(context);
            iconView.setShapeAppearanceModel(MiscUtils.shapeAppearanceFor(shapeKey));
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
            // Only the last icon has no end margin: five icons at density 2 span 5 × 80 + 4 × 16 =
            // 464 px.
            if (index < icons.size() - 1) {
                params.setMarginEnd(gapPx);
            }
            row.addView(iconView, params);
            // Every element must be a Drawable or the cast throws ClassCastException; an empty
            // list leaves the row empty.
            iconView.setImageDrawable((Drawable) icons.get(index));
        }
    }

    /**
     * Highlights the selected card, resets the other one to the plain card
     * background, and flips the radio indicators to match.
     */
    public final void updateCardSelection() {
        View originalCard = findViewById(R.id.card_original);
        View stockCard = findViewById(R.id.card_jarvis);
        ImageView originalRadio = findViewById(R.id.original_radio);
        ImageView jarvisRadio = findViewById(R.id.jarvis_radio);

        // Exactly one card gets the selected background; cards or radios missing from the layout
        // are skipped.
        if (stockCard != null) {
            stockCard.setBackgroundResource(jarvisSelected ? R.drawable.ds_card_selected : R.drawable.ds_card_bg);
        }
        if (originalCard != null) {
            originalCard.setBackgroundResource(!jarvisSelected ? R.drawable.ds_card_selected : R.drawable.ds_card_bg);
        }
        if (jarvisRadio != null) {
            jarvisRadio.setSelected(jarvisSelected);
        }
        if (originalRadio != null) {
            originalRadio.setSelected(!jarvisSelected);
        }

        // Re-apply 16dp padding on each side after the background swap.
        int paddingPx = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        if (stockCard != null) {
            stockCard.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }
        if (originalCard != null) {
            originalCard.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }
    }
}
