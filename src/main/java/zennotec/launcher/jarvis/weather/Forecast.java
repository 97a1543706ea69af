package zennotec.launcher.jarvis.weather;

/**
 * One column of the weather page: an hour (label, icon, temperature) or a day (label, icon,
 * low and high). Temperatures are in the unit the page shows.
 */
public final class Forecast {

    /** A day's low and high. */
    public static final class TempRange {
        private final double tempMin;
        private final double tempMax;

        public TempRange(double tempMin, double tempMax) {
            this.tempMin = tempMin;
            this.tempMax = tempMax;
        }

        public double getTempMin() {
            return tempMin;
        }

        public double getTempMax() {
            return tempMax;
        }
    }

    private final String label;
    private final String iconLabel;
    private final double temp;
    private final TempRange range;

    public Forecast(String label, String iconLabel, double temp, double tempMin, double tempMax) {
        this.label = label;
        this.iconLabel = iconLabel;
        this.temp = temp;
        this.range = new TempRange(tempMin, tempMax);
    }

    public String getLabel() {
        return label;
    }

    public String getIconLabel() {
        return iconLabel;
    }

    public double getTemp() {
        return temp;
    }

    public double getTempMin() {
        return range.getTempMin();
    }

    public double getTempMax() {
        return range.getTempMax();
    }

    public TempRange getTempRange() {
        return range;
    }
}
