package unnamed;

/**
 * Hands a stored forecast to one callback on the main thread: the JSON when there is one, else
 * onError. (callback, json) delivers a fresh cached copy; (json, callback) the fallback copy of a
 * throttled request, which may be null.
 */
public final class WeatherDelivery implements Runnable {
    public final ResultCallback5 callback;
    public final String json;

    public WeatherDelivery(ResultCallback5 callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    public WeatherDelivery(String json, ResultCallback5 callback) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        if (json != null) {
            callback.onSuccess(json);
        } else {
            callback.onError("No weather yet; try again in a few minutes");
        }
    }
}
