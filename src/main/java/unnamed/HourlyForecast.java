package unnamed;

/**
 * One hour of the weather forecast: its start (epoch seconds) and hour of day in the location's
 * time zone, the temperature in both units, and the chance of rain or snow in percent.
 */
public final class HourlyForecast {
    public long epochSeconds;
    public int hour;
    public double tempC;
    public double tempF;
    public int chanceOfRain;
}
