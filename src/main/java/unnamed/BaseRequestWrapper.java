/*
 * ListenerBase subtype that passes its RequestContext straight to the parent.
 */
package unnamed;

public final class BaseRequestWrapper extends ListenerBase {
    public BaseRequestWrapper(RequestContext requestContext) {
        super(requestContext);
    }
}
