/*
 * Callback interface with one method, onFinished, that implementers provide.
 */
package unnamed;

public interface Refreshable {
    void onFinished();
}
