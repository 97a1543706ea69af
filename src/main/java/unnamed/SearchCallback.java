package unnamed;

import java.util.List;

/**
 * Receives the weather city search's answer on the main thread (TaskRunnable2 17-21): the found
 * places (WeatherLocation, from CallHolder.parseList), or a failure.
 */
public interface SearchCallback {
    void onResults(List results);

    void onFailure();
}
