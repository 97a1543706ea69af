/*
 * Adapts one month to a fixed grid of day cells. Cells before the first day and after the last are
 * hidden and disabled; the rest show day numbers and map to timestamps. getDayOffset fixes the
 * cell where day 1 falls, given the configured first day of the week. getItem, getLastDayOffset
 * and getView all derive their ranges from that offset.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import java.util.Calendar;
import java.util.Locale;

public final class CalendarGridAdapter extends BaseAdapter {
    public static final int MAX_CELLS;
    /**
     * Largest WEEK_OF_MONTH value the calendar allows.
     */
    public static final int MAX_WEEKS = CalendarUtils.getCalendar(null).getMaximum(4);
    public final CalendarConstraints config;
    public AnimationHolder highlight;
    public final Month month;

    static {
        // The grid size is the maximum DAY_OF_WEEK plus the maximum DAY_OF_MONTH minus one. For a
        // Gregorian calendar that is 7 + 31 - 1 = 37 cells, enough for a 31-day month whose first
        // day sits at offset 6.
        int maximum = CalendarUtils.getCalendar(null).getMaximum(5);
        MAX_CELLS = CalendarUtils.getCalendar(null).getMaximum(7) + maximum - 1;
    }

    public CalendarGridAdapter(Month month, CalendarConstraints calendarConstraints) {
        this.month = month;
        this.config = calendarConstraints;
        throw null;
    }

    public final int getDayOffset() {
        int firstDayOfWeek = this.config.firstDayOfWeek;
        Month month = this.month;
        Calendar calendar = month.calendar;
        int i = calendar.get(7);
        // A non-positive configured first day falls back to the calendar's own. Example:
        // DAY_OF_WEEK 1 with weeks starting on day 2 gives -1, wrapped to 6 by adding daysInWeek.
        if (firstDayOfWeek <= 0) {
            firstDayOfWeek = calendar.getFirstDayOfWeek();
        }
        int i2 = i - firstDayOfWeek;
        return i2 < 0 ? i2 + month.daysInWeek : i2;
    }

    @Override // android.widget.Adapter
    public final Long getItem(int i) {
        // Padding positions return null. Otherwise the day of month is position minus offset plus
        // one: with offset 3, position 3 is day 1. That day is set on the calendar from
        // CalendarUtils.copy rather than on month.calendar.
        if (i < getDayOffset() || i > getLastDayOffset()) {
            return null;
        }
        Month month = this.month;
        int i2 = (i - getDayOffset()) + 1;
        Calendar calendarCopy = CalendarUtils.copy(month.calendar);
        calendarCopy.set(5, i2);
        return Long.valueOf(calendarCopy.getTimeInMillis());
    }

    public final int getLastDayOffset() {
        return (getDayOffset() + this.month.daysInMonth) - 1;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return MAX_CELLS;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The id is the grid row: with 7 days per week, positions 0 to 6 share id 0.
        return i / this.month.daysInWeek;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // The highlight holder is created from the first parent's context and reused afterwards.
        if (this.highlight == null) {
            this.highlight = new AnimationHolder(context, 3);
        }
        TextView textView = (TextView) view;
        if (view == null) {
            textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_day, viewGroup, false);
        }
        // A negative dayOffset, or one at or past daysInMonth, marks a padding cell. It is set
        // GONE and disabled, which also resets a recycled day cell.
        int dayOffset = i - getDayOffset();
        if (dayOffset < 0) {
            textView.setVisibility(8);
            textView.setEnabled(false);
        } else {
            Month month = this.month;
            if (dayOffset < month.daysInMonth) {
                textView.setTag(month);
                Locale locale = textView.getResources().getConfiguration().locale;
                int i2 = dayOffset + 1;
                Object[] objArr = new Object[1];
                objArr[0] = Integer.valueOf(i2);
                // The day number is formatted with the locale from the view's resources
                // configuration.
                String str = String.format(locale, "%d", objArr);
                textView.setText(str);
                textView.setVisibility(0);
                textView.setEnabled(true);
            } else {
                textView.setVisibility(8);
                textView.setEnabled(false);
            }
        }
        Long lItem = getItem(i);
        if (lItem != null && textView != null) {
            textView.getContext();
            CalendarUtils.today().getTimeInMillis();
            throw null;
        }
        return textView;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final boolean hasStableIds() {
        return true;
    }
}
