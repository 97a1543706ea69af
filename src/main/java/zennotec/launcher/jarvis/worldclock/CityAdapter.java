/*
 * Builds rows for picking a world-clock city. Each row shows the city name, its country, the
 * city's time and its offset from the device zone, plus a tomorrow or yesterday note when the date
 * differs. The constructor copies CityInfo.cities, sorts the copy with SortComparator(2, now) and
 * fills items from it. All times use the instant captured at construction, so they don't advance
 * while the adapter lives. onCreateViewHolder builds the row views in code, and onBindViewHolder
 * fills them, highlighting the home city.
 */
package zennotec.launcher.jarvis.worldclock;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import unnamed.AppLockerUtils;
import unnamed.CityInfo;
import unnamed.ClickActionListener;
import unnamed.FullWidthLayoutParams;
import unnamed.LauncherUtils;
import unnamed.SortComparator;
import unnamed.StringUtils;
import unnamed.TaskDispatcher;
import unnamed.ThemeUtils;

public final class CityAdapter
extends RecyclerView.Adapter {
    public final Context context;
    public final float density;
    public final int highlightColor;
    public final int textColor;
    public final Typeface typeface;
    public final String homeCityId;
    public final TaskDispatcher listener;
    /**
     * Sorted full list; items starts as the same entries and is what the count and binding read.
     */
    public final ArrayList cities;
    public final ArrayList items;
    /**
     * Captured once, so every row is formatted against the same moment.
     */
    public final Instant now;
    public final ZoneId homeZone;
    public final Locale locale;
    public final boolean use12Hour;

    public CityAdapter(Context context, float density, int highlightColor, int textColor, Typeface typeface, String homeCityId, TaskDispatcher taskDispatcher) {
        this.items = new ArrayList();
        this.now = Instant.now();
        this.homeZone = ZoneId.systemDefault();
        this.locale = Locale.getDefault();
        this.context = context;
        this.density = density;
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        this.typeface = typeface;
        this.homeCityId = homeCityId;
        this.listener = taskDispatcher;
        // XOR with true negates, so use12Hour is true when the device is not set to 24-hour time.
        this.use12Hour = ThemeUtils.is24HourFormat(context) ^ true;
        // Sorting a copy leaves the order of CityInfo.cities untouched.
        ArrayList sortedCities = new ArrayList(CityInfo.cities);
        Collections.sort(sortedCities, new SortComparator(2, this.now));
        this.cities = sortedCities;
        this.items.addAll(sortedCities);
    }

    /**
     * Makes a one-line label ellipsized at the end, in the adapter typeface. The size is given in
     * sp, and alpha is applied to textColor through ThemeUtils.withAlpha, e.g. 0.55 for secondary
     * lines.
     */
    public final TextView createTextView(float alpha, int textSize) {
        TextView textView = new TextView(this.context);
        textView.setTextSize(textSize);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTypeface(this.typeface);
        textView.setTextColor(ThemeUtils.withAlpha(alpha, this.textColor));
        return textView;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SecondCityPickerSheet$CityAdapter$VH holder = (SecondCityPickerSheet$CityAdapter$VH)viewHolder;
        CityInfo city = (CityInfo)this.items.get(position);
        boolean isHome = city.id.equals(this.homeCityId);
        AppLockerUtils clockTime = LauncherUtils.formatClockTime(this.now, city.zoneId(), this.use12Hour, this.locale);
        // Example: home at UTC+1 gives 3600 s, a city at UTC+5:30 gives 19800 s, so offsetMinutes
        // = (19800 - 3600) / 60 = 270.
        int homeOffsetSeconds = this.homeZone.getRules().getOffset(this.now).getTotalSeconds();
        // difference to the local zone in minutes
        int offsetMinutes = (city.zoneId().getRules().getOffset(this.now).getTotalSeconds() - homeOffsetSeconds) / 60;
        holder.name.setText(city.name);
        holder.name.setTextColor(isHome ? this.highlightColor : this.textColor);
        holder.country.setText(city.countryName(this.locale));
        String suffix = (String)clockTime.suffix;
        // The time is shown alone when the suffix is empty; otherwise it is joined to the suffix
        // with a space.
        String timeText = suffix.isEmpty() ^ true ? StringUtils.concat((String)clockTime.time, " ", suffix) : (String)clockTime.time;
        holder.time.setText(timeText);
        // Compares calendar dates of the same instant in both zones. For example, 23:00 at home
        // with a city two hours ahead gives a dayDiff of 1.
        int dayDiff = (int)ChronoUnit.DAYS.between(this.now.atZone(this.homeZone).toLocalDate(), this.now.atZone(city.zoneId()).toLocalDate());
        String gapText;
        // Equal offsets show the dual_time_same string instead of a number.
        if (offsetMinutes == 0) {
            gapText = this.context.getString(R.string.dual_time_same);
        } else if (offsetMinutes == 0) {
            gapText = "\u00b10";
        } else {
            // 270 minutes gives "+4:30", 120 gives "+2", and -60 gives "−1", using the Unicode
            // minus sign.
            int absMinutes = Math.abs(offsetMinutes);
            String sign = offsetMinutes > 0 ? "+" : "\u2212";
            int remainderMinutes = absMinutes % 60;
            if (remainderMinutes == 0) {
                gapText = String.format(this.locale, "%s%d", sign, absMinutes / 60);
            } else {
                gapText = String.format(this.locale, "%s%d:%02d", sign, absMinutes / 60, remainderMinutes);
            }
        }
        // A nonzero dayDiff appends " · " and the tomorrow string when positive or the yesterday
        // string when negative.
        if (dayDiff != 0) {
            StringBuilder gapBuilder = new StringBuilder();
            gapBuilder.append(gapText);
            gapBuilder.append(" \u00b7 ");
            gapBuilder.append(this.context.getString(dayDiff > 0 ? R.string.dual_time_tomorrow : R.string.dual_time_yesterday));
            gapText = gapBuilder.toString();
        }
        holder.gap.setText(gapText);
        // The home row gets a 10dp rounded background of highlightColor at 12% alpha.
        if (isHome) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(this.density * 10.0F);
            gradientDrawable.setColor(ThemeUtils.withAlpha(0.12f, this.highlightColor));
            holder.row.setBackground(gradientDrawable);
        } else {
            // Cleared for other cities because holders are reused; without this, a recycled home
            // background would stay.
            holder.row.setBackground(null);
        }
        // The spoken description joins name, country, the displayed time and the offset formatted
        // by LauncherUtils.formatTimeOffset.
        StringBuilder description = new StringBuilder();
        description.append(city.name);
        description.append(", ");
        description.append(city.countryName(this.locale));
        description.append(", ");
        description.append(holder.time.getText());
        description.append(", ");
        description.append(LauncherUtils.formatTimeOffset(this.context, offsetMinutes));
        holder.row.setContentDescription(description.toString());
        holder.row.setOnClickListener(new ClickActionListener(this, 11, city));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Builds a horizontal row with content centered vertically (gravity 16). It has 16dp side
        // padding, 6dp top and bottom padding, and a 56dp minimum height.
        int horizontalPadding = Math.round(this.density * 16.0f);
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(0);
        row.setGravity(16);
        float density = this.density;
        row.setPadding(horizontalPadding, Math.round(6.0f * density), horizontalPadding, Math.round(density * 6.0f));
        row.setMinimumHeight(Math.round(56.0f * density));
        // Here -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the row spans the list width.
        row.setLayoutParams(new FullWidthLayoutParams(-1, -2));
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(1);
        // Width 0 with weight 1 lets the name column take all the width the right column leaves.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView textView = this.createTextView(1.0f, 15);
        TextView textView2 = this.createTextView(0.55f, 11);
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        LinearLayout linearLayout2 = new LinearLayout(this.context);
        linearLayout2.setOrientation(1);
        // Gravity 8388613 is END, so time and gap align to the trailing edge.
        linearLayout2.setGravity(8388613);
        TextView textView3 = this.createTextView(0.92f, 14);
        TextView textView4 = this.createTextView(0.55f, 11);
        textView3.setGravity(8388613);
        textView4.setGravity(8388613);
        linearLayout2.addView(textView3);
        linearLayout2.addView(textView4);
        row.addView(linearLayout);
        row.addView(linearLayout2);
        // The order name, country, time, gap must match the holder constructor's parameters.
        return new SecondCityPickerSheet$CityAdapter$VH(row, textView, textView2, textView3, textView4);
    }
}
