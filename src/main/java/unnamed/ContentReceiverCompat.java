/*
 * Hands a wrapped content payload to a View's platform content-receiving API and wraps the reply.
 * The result is null when the view consumed everything, the same wrapper when it consumed nothing,
 * or a new wrapper around the remainder.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ContentReceiverCompat {

    public static String[] getMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ToStringWrapper performReceiveContent(
            View view, ToStringWrapper payload) {
        ContentInfo platInfo = payload.wrapped.toContentInfo();
        // requireNonNull throws NullPointerException if the payload converts to no ContentInfo.
        ContentInfo result = view.performReceiveContent(Objects.requireNonNull(platInfo));
        if (result == null) {
            return null; // All content was consumed.
        }
        return result == platInfo
                ? payload // Nothing was consumed. Return original.
                : new ToStringWrapper(
                new SwipeDismissState(result)); // Wrap the remaining content.
    }
}
