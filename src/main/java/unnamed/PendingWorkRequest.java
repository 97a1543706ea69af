/*
 * A BaseWorkRequest built from an id, a work spec record and a tag set, all passed straight to the
 * superclass.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class PendingWorkRequest extends BaseWorkRequest {
    public PendingWorkRequest(UUID id, WorkSpecRecord workSpec, LinkedHashSet tags) {
        super(id, workSpec, tags);
    }
}
