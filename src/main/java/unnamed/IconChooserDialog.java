/*
 * Shows a dimmed modal, 88% of the content width, where the user picks between two icon-style
 * cards, starting with "JARVIS" selected. onCreate inflates the layout, sizes and dims the window,
 * and applies the app typeface. It then paints the initial selection, attaches one listener per
 * clickable view, starts a background thread with the package manager and logs that the chooser
 * appeared. updateCardSelection redraws both cards from selectedStyle, so any change to
 * selectedStyle needs a call to it afterwards. selectDefaultAndDismiss keeps the system icons: it
 * logs the result, stores preferences and closes the dialog, and a double back press leads there.
 */
package unnamed;

import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

public final class IconChooserDialog extends android.app.Dialog {
    public final android.app.Activity activity;
    /**
     * Any value other than "JARVIS", including null, makes updateCardSelection highlight the
     * original-style card instead.
     */
    public String selectedStyle = "JARVIS";
    /**
     * Wall-clock millis of the last back press that only showed the hint; starting at 0 puts the
     * first press outside the two-second window.
     */
    public long lastBackPressTime = 0;

    public IconChooserDialog(MainActivity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_sync_chooser_modal);

        android.view.Window window = getWindow();
        android.content.Context context = activity;
        if (window != null) {
            window.setDimAmount(0.7f);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Width is 88% of the content width, truncated, e.g. 1080 px gives 950; height follows
            // the layout.
            int width = (int) (ViewUtils.getContentWidth(context) * 0.88f);
            window.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With cancel and outside touches off, closing is left to the views' click listeners and
        // the double back press below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        android.graphics.Typeface tf = NotificationFlags.getTypeface(context);
        // Views missing from the layout or not TextViews are skipped by the loop.
        final int[] titleIds = {R.id.chooser_title, R.id.chooser_subtitle, R.id.original_title, R.id.original_desc, R.id.jarvis_title, R.id.jarvis_desc, R.id.btn_continue, R.id.jarvis_recommended_pill};
        if (tf != null) {
            for (int id : titleIds) {
                android.view.View v = findViewById(id);
                if (v instanceof android.widget.TextView) ((android.widget.TextView) v).setTypeface(tf);
            }
        }

        android.widget.ImageView logo = findViewById(R.id.chooser_logo);
        if (logo != null) logo.setColorFilter(context.getColor(R.color.ds_icon));

        // Runs before the listeners are attached, so the cards already show the default selection
        // when first drawn.
        updateCardSelection();

        android.view.View cardOriginal = findViewById(R.id.card_original);
        if (cardOriginal != null) {
            // Each clickable view gets the same listener class with this dialog and a distinct
            // index, 0 for this card through 3 for continue, so the listener can tell the sources
            // apart.
            cardOriginal.setOnClickListener(new DialogClickListener2(this, 0));
        }

        android.view.View cardJarvis = findViewById(R.id.card_jarvis);
        if (cardJarvis != null) {
            cardJarvis.setOnClickListener(new DialogClickListener2(this, 1));
        }

        android.view.View closeBtn = findViewById(R.id.chooser_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new DialogClickListener2(this, 2));
        }

        android.view.View continueBtn = findViewById(R.id.btn_continue);
        if (continueBtn != null) {
            continueBtn.setOnClickListener(new DialogClickListener2(this, 3));
        }

        // The package manager is fetched here and handed to a new thread, which keeps that work
        // off the calling thread; a new thread starts each time onCreate runs.
        final android.content.pm.PackageManager pm = context.getPackageManager();
        new Thread(new BackgroundTask3(this, 8, pm)).start();

        android.os.Bundle params = new android.os.Bundle();
        AnalyticsLogger.logEvent(context, "icon_chooser_shown", params);
    }


    /**
     * Replaces everything in the LinearLayout with id layoutId by one 40 dp square ImageView per
     * list entry. Each entry is cast to Drawable, so other types throw ClassCastException. A
     * missing layout returns with nothing changed.
     */
    public final void addIconViews(int layoutId, java.util.List icons, boolean isCircle) {
        android.widget.LinearLayout layout = findViewById(layoutId);
        if (layout == null) return;
        // Clearing first makes repeated calls replace the row instead of appending to it.
        layout.removeAllViews();

        android.content.Context context = activity;

        // Dp values become pixels by density and are truncated, e.g. density 2.75 gives 110 px
        // icons and 22 px gaps.
        int sizePx = (int) (40 * context.getResources().getDisplayMetrics().density);
        int marginPx = (int) (8 * context.getResources().getDisplayMetrics().density);

        for (int i = 0; i < icons.size(); i++) {
            android.widget.ImageView iv;
            if (isCircle) {
                iv = new com.google.android.material.imageview.ShapeableImageView(context);
                com.google.android.material.imageview.ShapeableImageView shapeableIv = (com.google.android.material.imageview.ShapeableImageView) iv;
                // Round every corner to half the size, giving a circular icon.
                com.google.android.material.shape.ShapeAppearanceModel.Builder ingredients = shapeableIv.getShapeAppearanceModel().toBuilder();
                com.google.android.material.shape.RelativeCornerSize oval = new com.google.android.material.shape.RelativeCornerSize(0.5f);
                ingredients.setTopLeftCornerSize(oval);
                ingredients.setTopRightCornerSize(oval);
                ingredients.setBottomRightCornerSize(oval);
                ingredients.setBottomLeftCornerSize(oval);
                shapeableIv.setShapeAppearanceModel(ingredients.build());
                // Center crop fills the circle with non-square images instead of leaving empty
                // corners.
                shapeableIv.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            } else {
                iv = new android.widget.ImageView(context);
            }

            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(sizePx, sizePx);
            // The last icon gets no end margin, so n icons span n*size + (n-1)*margin, e.g. three
            // icons at density 2 take 3*80 + 2*16 = 272 px.
            if (i < icons.size() - 1) {
                params.setMarginEnd(marginPx);
            }
            iv.setLayoutParams(params);
            iv.setImageDrawable((android.graphics.drawable.Drawable) icons.get(i));
            layout.addView(iv);
        }
    }


    public final void updateCardSelection() {
        android.view.View cardOriginal = findViewById(R.id.card_original);
        android.view.View cardJarvis = findViewById(R.id.card_jarvis);

        android.widget.ImageView originalRadio = findViewById(R.id.original_radio);
        android.widget.ImageView jarvisRadio = findViewById(R.id.jarvis_radio);

        // Exactly one card and one radio end up selected, since each pair uses isJarvis and its
        // negation.
        boolean isJarvis = "JARVIS".equals(selectedStyle);

        if (cardJarvis != null) {
            cardJarvis.setBackgroundResource(isJarvis ? R.drawable.ds_card_selected : R.drawable.ds_card_bg);
        }
        if (cardOriginal != null) {
            cardOriginal.setBackgroundResource(!isJarvis ? R.drawable.ds_card_selected : R.drawable.ds_card_bg);
        }

        if (jarvisRadio != null) {
            jarvisRadio.setSelected(isJarvis);
        }
        if (originalRadio != null) {
            originalRadio.setSelected(!isJarvis);
        }

        // setBackgroundResource can replace padding with the drawable's own, so 16 dp padding is
        // set again after the background change to keep both cards the same size.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        if (cardJarvis != null) cardJarvis.setPadding(padding, padding, padding, padding);
        if (cardOriginal != null) cardOriginal.setPadding(padding, padding, padding, padding);
    }


    public final void selectDefaultAndDismiss() {
        android.os.Bundle params = new android.os.Bundle();
        params.putString("mode", "system");
        params.putString("action", "dismiss");
        AnalyticsLogger.logEvent(activity, "icon_chooser_result", params);

        // The "default_app" flag is cleared and "icon_sync_chooser_shown" is stored true; apply
        // writes asynchronously, and dismiss follows without waiting.
        KeyUtils.getSettings(activity).setFlag("default_app", false);
        MyApplication.getPrefs(activity).edit()
                .putBoolean("icon_sync_chooser_shown", true)
                .apply();
        dismiss();
    }

    @Override
    public final void onBackPressed() {
        android.content.Context context = activity;
        long currentTime = System.currentTimeMillis();
        // A first press at 10,000 ms stores that time; a second at 11,500 ms is 1,500 ms later and
        // dismisses, while one at 12,500 ms only shows the hint again and restarts the window.
        if (currentTime - lastBackPressTime < 2000) {
            // Second back press within two seconds keeps the system icons and closes the dialog.
            selectDefaultAndDismiss();
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(context, context.getString(R.string.press_back_again_dismiss), Toast.LENGTH_SHORT).show();
        }
    }
}
