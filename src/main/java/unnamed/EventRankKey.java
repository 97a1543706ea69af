package unnamed;

import zennotec.launcher.jarvis.utils.CalendarEvents;

import java.util.function.ToIntFunction;

/** Orders a day's events: all-day events (0) before timed ones (1). */
public final class EventRankKey implements ToIntFunction<CalendarEvents.EventItem> {
    @Override
    public int applyAsInt(CalendarEvents.EventItem event) {
        return event.allDay ? 0 : 1;
    }
}
