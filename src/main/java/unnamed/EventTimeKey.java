package unnamed;

import zennotec.launcher.jarvis.utils.CalendarEvents;

import java.util.function.ToLongFunction;

/** Orders events of the same rank by their start time. */
public final class EventTimeKey implements ToLongFunction<CalendarEvents.EventItem> {
    @Override
    public long applyAsLong(CalendarEvents.EventItem event) {
        return event.beginMillis;
    }
}
