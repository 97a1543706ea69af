/*
 * A single-method callback that receives a DispatcherHolder through onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(final DispatcherHolder result);
}
