/*
 * Immutable-reference value object for a batch of log requests, with equality and hashing based
 * only on the wrapped list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BatchedLogRequest extends LogRequest {
    public final List logRequests;

    public BatchedLogRequest(ArrayList arrayList) {
        // The list is stored as given, so later changes by the caller show through this object and
        // its hash.
        this.logRequests = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LogRequest) {
            return this.logRequests.equals(((BatchedLogRequest) ((LogRequest) obj)).logRequests);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with 1000003 keeps the hash a pure function of the list hash, so batches with equal
        // lists hash alike.
        return this.logRequests.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
