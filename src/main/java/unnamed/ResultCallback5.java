package unnamed;

/** Receives a weather lookup's raw JSON, or the reason it failed; called on the main thread. */
public interface ResultCallback5 {
    void onSuccess(String json);

    void onError(String message);
}
