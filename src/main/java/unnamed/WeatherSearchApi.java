package unnamed;

/**
 * The weather city search's connection (TaskRunnable2 kind 17) under the name that task uses: the
 * same shared client and in-flight call as CallHolder.
 */
public class WeatherSearchApi extends CallHolder {
}
