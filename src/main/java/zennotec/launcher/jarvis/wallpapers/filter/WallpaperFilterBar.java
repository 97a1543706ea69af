/*
 * The constructor builds the whole layout once: a horizontally scrolling row of chips, each a
 * thumbnail over a label, and below it the strength row. State is rangeStart and rangeEnd plus the
 * preview bitmaps. bind and its two aliases set that state from outside, and the slider sets
 * rangeEnd on release. After each change, updateChips repaints every chip from that state. chips
 * and thumbs are parallel lists in filter order, so index i holds filter i + 1. Within this class,
 * the listener is called only on a slider release.
 */
package zennotec.launcher.jarvis.wallpapers.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ActionClickListener3;
import unnamed.ImageFilter;
import unnamed.ParcelWriter;
import unnamed.RangeChangeListener;
import unnamed.ThemeUtils;
import zennotec.launcher.jarvis.R;

/**
 * The wallpaper previews' filter picker: one chip a filter (1 original, 2..6 the duotone filters
 * of ParcelWriter), each with the preview picture through that filter, and a strength slider
 * (0..100) while a filter is chosen. rangeStart is the filter, rangeEnd the strength; every change
 * goes to rangeChangeListener.onRangeChanged(filter, strength). Chip taps arrive through
 * ActionClickListener3's filter-bar branch.
 */
public class WallpaperFilterBar extends LinearLayout {
    /**
     * The label of filter n is FILTER_NAMES[n - 1], and the array's length sets how many chips are
     * built.
     */
    public static final int[] FILTER_NAMES = {R.string.wallpaper_filter_none, R.string.wallpaper_filter_theme,
            R.string.wallpaper_filter_mono, R.string.wallpaper_filter_noir, R.string.wallpaper_filter_sepia,
            R.string.wallpaper_filter_holo};
    /** ActionClickListener3 mode of the chips (its default branch). */
    public static final int CHIP_MODE = 10;

    /** The chosen filter, 1..6. */
    public int rangeStart = 1;
    /** The strength, 0..100. */
    public int rangeEnd = 100;
    /**
     * May be null; the slider checks for that before calling it.
     */
    public RangeChangeListener rangeChangeListener;
    /**
     * The bitmap last bound, kept only to tell whether a new bind brings a different picture.
     */
    public Bitmap previewSource;
    public final LinearLayout chipRow;
    public final ArrayList<View> chips = new ArrayList<>();
    public final ArrayList<ImageView> thumbs = new ArrayList<>();
    public final LinearLayout strengthRow;
    public final SeekBar strengthBar;
    /**
     * A downscaled copy of previewSource that the thumbnails are filtered from. When it is null,
     * the thumbnails are cleared.
     */
    private Bitmap thumbSource;

    public WallpaperFilterBar(Context context) {
        this(context, null);
    }

    public WallpaperFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        // Chips scroll into the side padding instead of being cut at its edge.
        scroll.setClipToPadding(false);
        int pad = Math.round(12 * d);
        scroll.setPadding(pad, 0, pad, 0);
        chipRow = new LinearLayout(context);
        chipRow.setOrientation(HORIZONTAL);
        scroll.addView(chipRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Typeface face = ThemeUtils.getTypeface(context);
        // filter counts from 1, so each chip's click listener carries that chip's own filter
        // number.
        for (int filter = 1; filter <= FILTER_NAMES.length; filter++) {
            LinearLayout chip = new LinearLayout(context);
            chip.setOrientation(VERTICAL);
            chip.setGravity(Gravity.CENTER_HORIZONTAL);
            int cp = Math.round(4 * d);
            chip.setPadding(cp, cp, cp, cp);
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Together with the rounded background, clipToOutline rounds the corners of the
            // thumbnail picture too.
            thumb.setClipToOutline(true);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(10 * d);
            shape.setColor(0x33FFFFFF);
            thumb.setBackground(shape);
            int size = Math.round(56 * d);
            chip.addView(thumb, new LayoutParams(size, size));
            TextView label = new TextView(context);
            label.setText(FILTER_NAMES[filter - 1]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            label.setGravity(Gravity.CENTER);
            if (face != null) label.setTypeface(face);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = Math.round(4 * d);
            chip.addView(label, lp);
            chip.setOnClickListener(new ActionClickListener3(filter, CHIP_MODE, this));
            LayoutParams chipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            chipLp.setMarginEnd(Math.round(6 * d));
            chipRow.addView(chip, chipLp);
            chips.add(chip);
            thumbs.add(thumb);
        }
        strengthRow = new LinearLayout(context);
        strengthRow.setOrientation(HORIZONTAL);
        strengthRow.setGravity(Gravity.CENTER_VERTICAL);
        strengthRow.setPadding(Math.round(16 * d), Math.round(6 * d), Math.round(16 * d), 0);
        TextView strengthLabel = new TextView(context);
        strengthLabel.setText(R.string.wallpaper_filter_strength);
        strengthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        if (face != null) strengthLabel.setTypeface(face);
        strengthRow.addView(strengthLabel);
        strengthBar = new SeekBar(context);
        strengthBar.setMax(100);
        // Only the release is acted on, so one drag reports one change rather than one change per
        // step. onProgressChanged stays empty, which also keeps the setProgress call in
        // updateChips from feeding back.
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                rangeEnd = seekBar.getProgress();
                updateChips();
                if (rangeChangeListener != null) rangeChangeListener.onRangeChanged(rangeStart, rangeEnd);
            }
        });
        // Weight 1 gives the bar whatever width the label leaves in the row.
        strengthRow.addView(strengthBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(strengthRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starting state: filter 1 chosen, no thumbnails and the strength row hidden.
        updateChips();
    }

    /** Shows the saved filter and strength over this picture (null: no thumbnails). */
    public void bind(Bitmap source, int filter, int strength, RangeChangeListener listener) {
        rangeChangeListener = listener;
        rangeStart = ParcelWriter.normalizeFilter(filter);
        // Strength is clamped here: 140 becomes 100 and -5 becomes 0.
        rangeEnd = Math.max(0, Math.min(100, strength));
        // The comparison is by reference. Binding the same Bitmap object again keeps the old
        // thumbnail copy even if its pixels changed; a different object, or null, rebuilds it.
        if (source != previewSource) {
            previewSource = source;
            thumbSource = source == null ? null : scaled(source);
        }
        updateChips();
    }

    public void bindPreview(Bitmap source, int filter, int strength, RangeChangeListener listener) {
        bind(source, filter, strength, listener);
    }

    public void setFilters(Bitmap source, int filter, int strength, RangeChangeListener listener) {
        bind(source, filter, strength, listener);
    }

    /** Marks the chosen chip, redraws the thumbnails at the current strength, shows the slider. */
    public void updateChips() {
        Context context = getContext();
        float d = context.getResources().getDisplayMetrics().density;
        int accent = ThemeUtils.getPrimeColor(context);
        int text = ThemeUtils.getTextColor(context);
        // When a thumbnail source is set, each call filters all thumbnails afresh, so every bind
        // or slider release creates new bitmaps for every chip.
        for (int i = 0; i < chips.size(); i++) {
            int filter = i + 1;
            View chip = chips.get(i);
            boolean selected = filter == rangeStart;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(12 * d);
            // Unselected chips get a transparent stroke of the same width, so the two states
            // differ only in colour.
            bg.setStroke(Math.max(1, Math.round(1.5f * d)), selected ? accent : 0x00000000);
            chip.setBackground(bg);
            // Child 1 is the label, added in the constructor after the thumbnail at child 0.
            View label = ((LinearLayout) chip).getChildAt(1);
            if (label instanceof TextView) ((TextView) label).setTextColor(selected ? accent : text);
            ImageView thumb = thumbs.get(i);
            if (thumbSource == null) {
                thumb.setImageDrawable(null);
            } else {
                ImageFilter f = ParcelWriter.createFilter(context, filter);
                // Only the chosen chip shows the current strength; the others preview their filter
                // at full strength. A filter that comes back as null shows the plain picture.
                thumb.setImageBitmap(f == null ? thumbSource : f.apply(thumbSource, selected ? rangeEnd : 100));
            }
        }
        // Filter 1 is the original picture, so the slider appears only for filters 2 and up.
        strengthRow.setVisibility(rangeStart > 1 ? View.VISIBLE : View.GONE);
        // Keeps the slider in step after a bind. This reports nothing, because onProgressChanged
        // is empty.
        strengthBar.setProgress(rangeEnd);
    }

    private Bitmap scaled(Bitmap source) {
        // The shorter side is brought to 56 dp, the chip size, and never enlarged. A 1080×1920
        // picture at density 3 gets target 168 and scale 168/1080 ≈ 0.156, giving 168×299.
        int target = Math.round(56 * getResources().getDisplayMetrics().density);
        int w = source.getWidth(), h = source.getHeight();
        // An empty bitmap gives null, which updateChips treats as having no thumbnails.
        if (w <= 0 || h <= 0) return null;
        float scale = Math.min(1f, (float) target / Math.min(w, h));
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
