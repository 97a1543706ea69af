/*
 * Plain holder for a place's city, region, time zone and latitude/longitude coordinates.
 */
package unnamed;

public final class WeatherLocation {
    public String city;
    public String region;
    public String timezone;
    public double latitude;
    public double longitude;
}
