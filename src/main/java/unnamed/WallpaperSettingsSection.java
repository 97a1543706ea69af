/*
 * Builds in code one collapsible settings panel for a live background mode; the panel starts
 * hidden, and its rows depend on the mode: a rain customization button for mode 6, a pause-after
 * label and six option chips when LiveBackgroundActivity.isValidMode accepts the mode, a dim label
 * and seek bar for any mode but 0, and always an apply button. Clicks and seek changes go through
 * listener objects that hold a reference back to this section. updateApplyButton and
 * refreshPauseChips later restyle the views already built from the owning activity's paused,
 * startupMode and pauseAfterSeconds state, and neither adds nor removes views.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.R;

public final class WallpaperSettingsSection {
    public final TextView applyButton;
    /**
     * Holds one drawable and one label per pause option, filled only when the chip row is built,
     * so that refreshPauseChips can restyle the chips in place.
     */
    public final GradientDrawable[] chipBackgrounds;
    public final LinearLayout container;
    /**
     * dimSeekBar and dimLabel stay null for mode 0, which gets no dim row.
     */
    public SeekBar dimSeekBar;
    public TextView dimLabel;
    /**
     * Position in LiveBackgroundActivity.modeIds; the mode is looked up again from it wherever it
     * is needed.
     */
    public final int index;
    public final TextView[] labelViews;
    /**
     * Null unless the pause row was built; refreshPauseChips uses it as its guard.
     */
    public TextView pauseAfterLabel;
    public final LiveBackgroundActivity activity;

    public WallpaperSettingsSection(LiveBackgroundActivity activity, int i) {
        this.activity = activity;
        int[] iArr = LiveBackgroundActivity.modeIds;
        this.labelViews = new TextView[6];
        this.chipBackgrounds = new GradientDrawable[6];
        this.index = i;
        int mode = iArr[i];
        float density = activity.getDensity();
        LinearLayout container = new LinearLayout(activity);
        this.container = container;
        // Vertical, and hidden with visibility 8 (GONE) until something shows it.
        container.setOrientation(1);
        this.container.setBackgroundColor(-16118510);
        // 16 dp in pixels, for example 48 px at density 3; it is reused as the side and bottom
        // padding and as the rain button's top margin.
        int padding = (int) (16.0f * density);
        this.container.setPadding(padding, 0, padding, padding);
        this.container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.container.setVisibility(8);
        View view2 = new View(activity);
        view2.setBackgroundColor(LiveBackgroundActivity.withAlpha(-1, 0.1f));
        // A divider at least 1 px tall: density 0.4 rounds to 0 and is raised to 1, while density
        // 2.625 gives 3.
        this.container.addView(view2, new LinearLayout.LayoutParams(-1, Math.max(1, Math.round(density))));
        // Only mode 6 gets the customize-rain button, wired to BackgroundOptionClickListener with
        // option 1.
        if (mode == 6) {
            TextView rainButton = new TextView(activity);
            rainButton.setText(activity.getString(R.string.customize_rain_button));
            rainButton.setTypeface(activity.typeface);
            rainButton.setTextSize(12.0f);
            rainButton.setLetterSpacing(0.02f);
            rainButton.setTextColor(-1);
            rainButton.setGravity(17);
            int buttonPadding = (int) (11.0f * density);
            rainButton.setPadding(0, buttonPadding, 0, buttonPadding);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius(22.0f * density);
            gradientDrawable.setColor(-15591908);
            gradientDrawable.setStroke(Math.round(1.0f * density), LiveBackgroundActivity.withAlpha(-1, 0.25f));
            rainButton.setBackground(gradientDrawable);
            rainButton.setOnClickListener(new BackgroundOptionClickListener(this, 1));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = padding;
            this.container.addView(rainButton, layoutParams);
        }
        if (LiveBackgroundActivity.isValidMode(mode)) {
            this.pauseAfterLabel = addRow(density, R.string.pause_after_label);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(0);
            // Six chips to match the array sizes; pauseOptionSeconds and pauseOptionLabels are
            // read at the same index, so both need at least six entries.
            for (int i3 = 0; i3 < 6; i3++) {
                int i4 = LiveBackgroundActivity.pauseOptionSeconds[i3];
                TextView textView = new TextView(activity);
                textView.setText(LiveBackgroundActivity.pauseOptionLabels[i3]);
                textView.setTypeface(activity.typeface);
                textView.setTextSize(12.0f);
                textView.setGravity(17);
                textView.setLetterSpacing(0.03f);
                int chipPadding = (int) (7.0f * density);
                textView.setPadding(0, chipPadding, 0, chipPadding);
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setShape(0);
                gradientDrawable2.setCornerRadius(20.0f * density);
                this.chipBackgrounds[i3] = gradientDrawable2;
                textView.setBackground(gradientDrawable2);
                this.labelViews[i3] = textView;
                // Zero width with weight 1 splits the row into equal chips, and every chip after
                // the first gets a 6 dp gap on its left.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                if (i3 > 0) {
                    layoutParams2.leftMargin = (int) (6.0f * density);
                }
                // Each chip's listener carries that chip's seconds value, code 4 and this section.
                textView.setOnClickListener(new ActionClickListener3(i4, 4, this));
                linearLayout.addView(textView, layoutParams2);
            }
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams3.topMargin = (int) (10.0f * density);
            this.container.addView(linearLayout, layoutParams3);
            TextView textView2 = new TextView(activity);
            textView2.setText(activity.getString(R.string.pause_after_explainer));
            textView2.setTypeface(activity.typeface);
            textView2.setTextSize(10.0f);
            textView2.setLineSpacing(2.0f * density, 1.0f);
            textView2.setLetterSpacing(0.01f);
            textView2.setTextColor(LiveBackgroundActivity.withAlpha(-1, 0.45f));
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams4.topMargin = (int) (9.0f * density);
            this.container.addView(textView2, layoutParams4);
        }
        if (mode != 0) {
            this.dimLabel = addRow(density, R.string.wallpaper_dim_label);
            this.dimSeekBar = new SeekBar(activity);
            // Progress runs from 0 to 100, and changes go to SeekBarRouter with route 0 and this
            // section.
            this.dimSeekBar.setMax(100);
            this.dimSeekBar.setSplitTrack(false);
            ColorStateList whiteTint = ColorStateList.valueOf(-1);
            this.dimSeekBar.setProgressTintList(whiteTint);
            this.dimSeekBar.setThumbTintList(whiteTint);
            this.dimSeekBar.setProgressBackgroundTintList(ColorStateList.valueOf(LiveBackgroundActivity.withAlpha(-1, 0.2f)));
            this.dimSeekBar.setOnSeekBarChangeListener(new SeekBarRouter(0, this));
            int seekPadding = (int) (8.0f * density);
            SeekBar seekBar = this.dimSeekBar;
            seekBar.setPadding(seekPadding, seekBar.getPaddingTop(), seekPadding, this.dimSeekBar.getPaddingBottom());
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams5.topMargin = (int) (6.0f * density);
            // Negative margins equal to the bar's own 8 dp side padding pull the bar outward, so
            // the track lines up with the other rows while the thumb keeps room at both ends.
            layoutParams5.leftMargin = -seekPadding;
            layoutParams5.rightMargin = -seekPadding;
            this.container.addView(this.dimSeekBar, layoutParams5);
        }
        // The apply button is always added last; its text and colors are not set here but by
        // updateApplyButton.
        TextView textView3 = new TextView(activity);
        this.applyButton = textView3;
        textView3.setTypeface(activity.typeface);
        this.applyButton.setTextSize(14.0f);
        this.applyButton.setLetterSpacing(0.08f);
        this.applyButton.setGravity(17);
        this.applyButton.setOnClickListener(new BackgroundOptionClickListener(this, 0));
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, (int) (48.0f * density));
        layoutParams6.topMargin = (int) (20.0f * density);
        this.container.addView(this.applyButton, layoutParams6);
    }

    /**
     * Appends a label/value row below whatever the container already holds, so the order of calls
     * sets the order of rows; f is the density.
     */
    public final TextView addRow(float f, int i) {
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        TextView textView = new TextView(this.activity);
        textView.setText(this.activity.getString(i));
        textView.setTypeface(this.activity.typeface);
        textView.setTextSize(11.0f);
        textView.setLetterSpacing(0.1f);
        textView.setTextColor(LiveBackgroundActivity.withAlpha(-1, 0.75f));
        // Weight 1 lets the label fill the row and pushes the value text to the right; the value
        // view is returned blank for the caller to fill.
        linearLayout.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView textView2 = new TextView(this.activity);
        textView2.setTypeface(this.activity.typeface);
        textView2.setTextSize(12.0f);
        textView2.setLetterSpacing(0.04f);
        textView2.setTextColor(-1);
        linearLayout.addView(textView2, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = (int) (16.0f * f);
        this.container.addView(linearLayout, layoutParams);
        return textView2;
    }

    public final void updateApplyButton() {
        int mode = LiveBackgroundActivity.modeIds[this.index];
        LiveBackgroundActivity liveBackgroundActivity = this.activity;
        float density = liveBackgroundActivity.getDensity();
        // Highlighted only when the activity is paused and this section's mode equals startupMode;
        // any other combination gets the muted style.
        boolean z = (!liveBackgroundActivity.paused || LiveBackgroundActivity.modeIds[this.index] != liveBackgroundActivity.startupMode) ? false : true;
        // Modes accepted by isValidMode read SET AS WALLPAPER, and the others use the
        // apply_label_caps string.
        this.applyButton.setText(LiveBackgroundActivity.isValidMode(mode) ? "SET AS WALLPAPER" : liveBackgroundActivity.getString(R.string.apply_label_caps));
        // Each call builds a fresh drawable and replaces the previous background with it.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(24.0f * density);
        if (z) {
            gradientDrawable.setColor(-1);
            // Highlighted text reuses the container's background color on a white fill.
            this.applyButton.setTextColor(-16118510);
        } else {
            gradientDrawable.setColor(LiveBackgroundActivity.withAlpha(-1, 0.12f));
            this.applyButton.setTextColor(LiveBackgroundActivity.withAlpha(-1, 0.35f));
        }
        this.applyButton.setBackground(gradientDrawable);
    }

    public final void refreshPauseChips() {
        // A section without the pause row has no chips, so there is nothing to refresh.
        if (this.pauseAfterLabel == null) {
            return;
        }
        LiveBackgroundActivity liveBackgroundActivity = this.activity;
        int i = liveBackgroundActivity.pauseAfterSeconds;
        // Zero or less reads never, under a minute shows seconds, and anything else shows whole
        // minutes by integer division: 45 gives 45s, 300 gives 5 min and 90 gives 1 min.
        this.pauseAfterLabel.setText(i <= 0 ? "never" : i < 60 ? i + "s" : (i / 60) + " min");
        float density = liveBackgroundActivity.getDensity();
        for (int i3 = 0; i3 < 6; i3++) {
            // The chip whose seconds equal the current setting gets a filled background and a 1.5
            // dp stroke; if no option matches, all six keep the unselected style.
            if (LiveBackgroundActivity.pauseOptionSeconds[i3] == liveBackgroundActivity.pauseAfterSeconds) {
                this.chipBackgrounds[i3].setColor(LiveBackgroundActivity.withAlpha(-1, 0.2f));
                this.chipBackgrounds[i3].setStroke(Math.round(1.5f * density), LiveBackgroundActivity.withAlpha(-1, 0.55f));
                this.labelViews[i3].setTextColor(-1);
            } else {
                // Unselected chips are transparent, with a faint 1 dp outline and dimmed text.
                this.chipBackgrounds[i3].setColor(0);
                this.chipBackgrounds[i3].setStroke(Math.round(density * 1.0f), LiveBackgroundActivity.withAlpha(-1, 0.18f));
                this.labelViews[i3].setTextColor(-1275068417);
            }
        }
    }
}
