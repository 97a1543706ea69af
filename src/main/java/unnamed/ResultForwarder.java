/*
 * Routes one accepted value to a target picked by kind: 0 hands a RequestResult to a
 * RequestCallback, 1 fans it out to every consumer waiting under a string key in PendingRequests,
 * 2 maps a ResponseCode with a fresh empty AnimationHolder, and any other kind passes a
 * ResponseCode to a ResponseHandler.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultForwarder implements ValueConsumer
{
    public final int kind;
    public final Object target;
    
    public ResultForwarder(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            case 0: {
                final RequestResult result = (RequestResult)o;
                // A missing result is reported with code -3
                final RequestResult delivered = result == null ? new RequestResult(-3) : result;
                ((RequestCallback)this.target).onResult(delivered);
                return;
            }
            case 1: {
                final RequestResult result = (RequestResult)o;
                final Object lock = PendingRequests.LOCK;
                final ArrayList list;
                // The waiting list is taken and removed under LOCK, then its consumers run outside
                // the lock; a key with no list, or one already drained, does nothing.
                synchronized (lock) {
                    final OverridesMap replies = PendingRequests.replies;
                    final String s = (String)this.target;
                    list = (ArrayList)replies.get(s);
                    if (list == null) {
                        return;
                    }
                    replies.remove(s);
                }
                // Runs in list order, each consumer getting the same result.
                for (int i = 0; i < list.size(); ++i) {
                    ((ValueConsumer)list.get(i)).accept(result);
                }
                return;
            }
            case 2: {
                ((CursorRowMapper)this.target).map((ResponseCode)o, new AnimationHolder(new ArrayList(), new ArrayList(), 8, false));
                return;
            }
            default: {
                ((ResponseHandler)this.target).handle((ResponseCode)o);
            }
        }
    }
}
