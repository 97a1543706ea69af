package zennotec.launcher.jarvis.weather;

/** Temperature text for the weather page. */
public final class TempFormat {

    private TempFormat() {}

    /** Rounded to whole degrees with a degree sign: 21.6 gives "22°". */
    public static String display(double value) {
        return Math.round(value) + "\u00b0";
    }
}
