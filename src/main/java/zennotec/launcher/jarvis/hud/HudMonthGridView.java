/*
 * Draws a six-week calendar grid for one month under a row of narrow weekday names that starts on
 * the locale's first day of the week. The selected day gets a filled accent circle, today gets an
 * accent outline, and in-month days with events get up to three dots. Columns mirror in
 * right-to-left layouts. Touches go to a GestureDetector, and month changes first fade the view
 * out over 90 ms before the end action runs.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import unnamed.StringUtils;
import unnamed.BackgroundTask3;
import unnamed.GestureHandler;

public class HudMonthGridView extends View {

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GestureDetector gestureDetector;

    /**
     * Read once from the default locale when the view is created.
     */
    public final DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
    public YearMonth shownMonth = YearMonth.now();
    public LocalDate selectedDate = LocalDate.now();
    /**
     * Null means no dots are drawn.
     */
    public Map<LocalDate, Integer> eventCounts;
    public Consumer<LocalDate> onDaySelected;
    public Consumer<YearMonth> onMonthChanged;
    public Consumer<LocalDate> onDayLongPress;
    public int textColor = Color.WHITE;
    public int accentColor = Color.WHITE;

    // Dark text on bright colors, white otherwise.
    public static int contrastColor(int color) {
        double lum = Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114;
        return lum > 150 ? Color.parseColor("#1A1A1A") : Color.WHITE;
    }

    public final void animateToMonth(final YearMonth target) {
        // shownMonth is not changed here; the fade's end action receives the target month.
        if (target.equals(shownMonth)) return;
        animate().alpha(0f).setDuration(90).withEndAction(new BackgroundTask3(this, 1, target)).start();
    }

    public HudMonthGridView(Context context) {
        this(context, null);
    }

    public HudMonthGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        selectionPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStyle(Paint.Style.FILL);
        gestureDetector = new GestureDetector(context, new GestureHandler(4, this));
    }

    public void setSelectedDate(LocalDate date) {
        if (date == null) return;
        selectedDate = date;
        animateToMonth(YearMonth.from(date));
        // Needed for a date in the shown month, where animateToMonth returns early and nothing
        // else would redraw.
        invalidate();
    }

    public void setEventCounts(Map<LocalDate, Integer> counts) {
        eventCounts = counts;
        invalidate();
    }

    public void setOnMonthChangedListener(Consumer<YearMonth> listener) {
        onMonthChanged = listener;
    }

    public void setOnDaySelectedListener(Consumer<LocalDate> listener) {
        onDaySelected = listener;
    }

    public void setOnDayLongPressListener(Consumer<LocalDate> listener) {
        onDayLongPress = listener;
    }

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    public YearMonth getShownMonth() {
        return shownMonth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float columnWidth = width / 7f;
        float headerHeight = height * 0.16f;
        // Six rows always fill the area below the header, whatever the month length.
        float rowHeight = (height - headerHeight) / 6f;
        LocalDate today = LocalDate.now();

        labelPaint.setTextSize(columnWidth * 0.30f);
        labelPaint.setColor(textColor);
        labelPaint.setAlpha(120);
        for (int i = 0; i < 7; i++) {
            String label = firstDayOfWeek.plus(i).getDisplayName(TextStyle.NARROW, Locale.getDefault());
            int column = rtl ? (6 - i) : i;
            canvas.drawText(label,
                    columnWidth * column + columnWidth / 2f,
                    headerHeight * 0.68f,
                    labelPaint);
        }

        // Six weeks are shown, starting with the week that holds the 1st.
        LocalDate firstDay = shownMonth.atDay(1);
        // Number of leading days from the previous month. With weeks starting Monday and the 1st
        // on a Sunday, (7 − 1 + 7) % 7 = 6. Since the offset is at most 6 and a month has at most
        // 31 days, 37 cells at most are needed, so 42 cells always cover the month.
        int gridOffset = (firstDay.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;

        float daySize = Math.min(columnWidth, rowHeight) * 0.34f;
        float dotRadius = Math.max(1.5f, Math.min(columnWidth, rowHeight) * 0.028f);
        float selectionRadius = Math.min(columnWidth, rowHeight) * 0.32f;

        for (int index = 0; index < 42; index++) {
            LocalDate date = firstDay.plusDays(index - gridOffset);
            int row = index / 7;
            // RTL mirrors each row, so the first weekday lands in the rightmost column.
            int visualColumn = rtl ? (6 - index % 7) : index % 7;
            float cx = columnWidth * visualColumn + columnWidth / 2f;
            float cy = headerHeight + rowHeight * row + rowHeight * 0.5f;
            boolean inMonth = YearMonth.from(date).equals(shownMonth);
            boolean isToday = date.equals(today);
            boolean isSelected = date.equals(selectedDate);

            if (isSelected) {
                selectionPaint.setColor(accentColor);
                selectionPaint.setAlpha(255);
                // Circles are raised by 6% of the row height to leave room for the event dots
                // below the number.
                canvas.drawCircle(cx, cy - rowHeight * 0.06f, selectionRadius, selectionPaint);
            } else if (isToday) {
                selectionPaint.setStyle(Paint.Style.STROKE);
                selectionPaint.setStrokeWidth(Math.max(1.5f, selectionRadius * 0.09f));
                selectionPaint.setColor(accentColor);
                selectionPaint.setAlpha(220);
                canvas.drawCircle(cx, cy - rowHeight * 0.06f, selectionRadius, selectionPaint);
                // The style is restored to FILL so that a later selected cell draws a filled
                // circle.
                selectionPaint.setStyle(Paint.Style.FILL);
            }

            textPaint.setTextSize(daySize);
            if (isSelected) {
                textPaint.setColor(contrastColor(accentColor));
                textPaint.setAlpha(255);
            } else if (isToday) {
                textPaint.setColor(accentColor);
                textPaint.setAlpha(255);
            } else {
                textPaint.setColor(textColor);
                // Days spilling over from adjacent months are faded.
                textPaint.setAlpha(inMonth ? 235 : 70);
            }
            canvas.drawText(String.valueOf(date.getDayOfMonth()),
                    cx,
                    cy - rowHeight * 0.06f + daySize * 0.34f,
                    textPaint);

            int count = eventCounts == null ? 0 : eventCounts.getOrDefault(date, 0);
            // Dots show only for in-month days and are capped at three. The spread centres them,
            // so 3 dots of radius 2 span 12 px around cx.
            if (count > 0 && inMonth) {
                int dots = Math.min(3, count);
                float dotSpread = (dots - 1) * dotRadius * 3f;
                float dotY = cy + rowHeight * 0.30f;
                dotPaint.setColor(isSelected ? contrastColor(accentColor) : accentColor);
                dotPaint.setAlpha(isSelected ? 200 : 220);
                float startX = cx - dotSpread / 2f;
                for (int dot = 0; dot < dots; dot++) {
                    canvas.drawCircle(StringUtils.mulAdd(dot, dotRadius, 3f, startX), dotY, dotRadius, dotPaint);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector gets the event first, and the default handling runs only when the detector
        // does not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
