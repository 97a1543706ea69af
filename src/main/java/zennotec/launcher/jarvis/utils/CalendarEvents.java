package zennotec.launcher.jarvis.utils;

/** Calendar events as the chrono page, the comms widget and the HUD calendar read them. */
public final class CalendarEvents {

    /** One event instance from the calendar provider. */
    public static final class EventItem {
        public long eventId;
        public String title;
        public String location;
        public long beginMillis;
        public long endMillis;
        public boolean allDay;
        public int color;
    }
}
