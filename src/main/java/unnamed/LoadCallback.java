/*
 * Receives the result of a load: either a list of items or an error message.
 */
package unnamed;

import java.util.List;

public interface LoadCallback {
    void onError(String message);
    void onLoaded(List items);
}
