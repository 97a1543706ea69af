/*
 * Holds the paints, paths, rectangles and user settings used to draw a custom status bar, so these
 * objects are created once and reused. The constructor reads the display densities and the no-SIM
 * string and sets a round stroke style. It then calls loadSettings, which replaces the field
 * defaults with preference and theme values and can be called again to reload them. The text
 * helpers share textPaint: applyTextStyle configures it, and baselineCentered measures using
 * whatever style it last received.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import zennotec.launcher.jarvis.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StatusBarRenderer
{
    public final float density;
    public final float scaledDensity;
    public final Context context;
    public final ViewActionRunnable viewHolder;
    public final TextPaint textPaint = new TextPaint(0x81);
    public final String noSimText;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint clearPaint = new Paint(2);
    public final Paint basePaint = new Paint();
    public final Path pathOne = new Path();
    public final Path pathTwo = new Path();
    public final Path pathThree = new Path();
    public final RectF bounds = new RectF();
    public final Rect clipRect = new Rect();
    /**
     * Reset to 0 by each loadSettings call.
     */
    public long lastUpdateTime;
    public int primaryColor;
    public int accentColor;
    public int iconGap;
    public int fontWeight;
    /**
     * is24Hour and locale record the settings that timeFormat was built for.
     */
    public boolean is24Hour;
    public Locale locale;
    public SimpleDateFormat timeFormat;
    public Typeface regularTypeface;
    public Typeface boldTypeface;
    public boolean showBatteryPercent = true;
    public boolean showCarrier = true;
    public boolean showUnread = true;
    public boolean showAlarm = true;
    public boolean showDnd = true;
    public boolean showBluetooth = false;
    public boolean fadeStatusBar = true;

    /**
     * proc is a fraction from 0 to 1. For example, 0.5 gives alpha 127; 1.2 would give 306 and is
     * clamped to 255; negative values become 0.
     */
    public static int withAlpha(float proc, int color) {
        int alpha = (int)(proc * 255.0F);
        alpha = Math.max(0, Math.min(255, alpha));
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /**
     * Returns the baseline that centres the text vertically on centerY. For example, with ascent
     * -30 and descent 8 the sum is -22, so the baseline is centerY + 11.
     */
    public final float baselineCentered(float centerY) {
        float metrics = this.textPaint.descent() + this.textPaint.ascent();
        return centerY - metrics / 2.0F;
    }

    public final String formatTime(ItemState state) {
        Locale currentLocale = Locale.getDefault();
        // A zero timestamp means the system 24-hour setting is used; otherwise the state's metric
        // flag decides.
        boolean format24Hour = state.timestamp == 0L ? DateFormat.is24HourFormat(this.context) : state.metric;
        // The formatter is rebuilt only when it is absent or when the 24-hour choice or the
        // default locale has changed. The 12-hour pattern has no AM/PM marker.
        if(this.timeFormat == null || this.is24Hour != format24Hour || !currentLocale.equals(this.locale)) {
            String pattern;
            if(format24Hour) {
                pattern = "HH:mm";
            } else {
                pattern = "h:mm";
            }

            this.timeFormat = new SimpleDateFormat(pattern, currentLocale);
            this.locale = currentLocale;
            this.is24Hour = format24Hour;
        }

        // Formats the current time, not the state's timestamp.
        return this.timeFormat.format(new Date());
    }

    public final void loadSettings() {
        Context ctx = this.context;
        this.showBatteryPercent = MiscUtils.getBooleanPref(ctx, "status_bar_battery_percent");
        this.showCarrier = MiscUtils.getBooleanPref(ctx, "status_bar_carrier");
        this.showUnread = MiscUtils.getBooleanPref(ctx, "status_bar_unread");
        this.showAlarm = MiscUtils.getBooleanPref(ctx, "status_bar_ind_alarm");
        this.showDnd = MiscUtils.getBooleanPref(ctx, "status_bar_ind_dnd");
        this.showBluetooth = MiscUtils.getBooleanPref(ctx, "status_bar_ind_bluetooth");
        this.fadeStatusBar = MiscUtils.getBooleanPref(ctx, "status_bar_fade");
        this.primaryColor = ThemeUtils.getPrimaryColor(ctx);
        this.accentColor = ThemeUtils.getAccentColor(ctx);
        this.iconGap = ThemeUtils.getIconGap(ctx);
        this.fontWeight = ThemeUtils.weightOf(ThemeUtils.getFontStyle(ctx));
        Typeface typeface = ThemeUtils.loadTypeface(ctx);
        // Falls back to the default typeface when none is loaded, and derives the bold variant
        // from whichever typeface ends up being used.
        if(typeface == null) {
            typeface = Typeface.DEFAULT;
        }

        this.regularTypeface = typeface;
        this.boldTypeface = Typeface.create(typeface, 1);
        this.lastUpdateTime = 0L;
    }

    public StatusBarRenderer(Context ctx, View rootView) {
        this.context = ctx;
        this.density = ctx.getResources().getDisplayMetrics().density;
        this.scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        this.viewHolder = new ViewActionRunnable(6, rootView);
        this.noSimText = ctx.getString(R.string.status_bar_no_sim);
        this.regularTypeface = Typeface.DEFAULT;
        this.boldTypeface = Typeface.DEFAULT_BOLD;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.loadSettings();
    }

    public final void applyTextStyle(float size, int color, float letterSpacing, boolean bold) {
        TextPaint paint = this.textPaint;
        Typeface typeface = this.regularTypeface;
        if(bold) {
            typeface = this.boldTypeface;
        }

        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setLetterSpacing(letterSpacing);
    }
}
