/*
 * A callback with two hooks: a result tagged by request code, and completion.
 */
package unnamed;

public interface PageCallback {
    void onResult(int requestCode, Object value);

    void onFinished();
}
