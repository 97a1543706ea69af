/*
 * Builds the work request type chosen by mode, from the id, spec and tags held by
 * RequestFactoryBase.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class WorkRequestFactory extends RequestFactoryBase {
    public final int mode;

    public WorkRequestFactory(Class cls, int i) {
        super(cls);
        this.mode = i;
    }

    @Override // unnamed.RequestFactoryBase
    public final WorkRequest createRequest() {
        // Mode 0 yields a TaggedWorkRequest without checks. Any other mode yields a
        // PendingWorkRequest and rejects an expedited spec with IllegalArgumentException.
        switch (this.mode) {
            case 0:
                return new TaggedWorkRequest((UUID) this.id, (WorkSpec) this.spec, (LinkedHashSet) this.tags);
            default:
                WorkSpec workSpec = (WorkSpec) this.spec;
                if (!workSpec.expedited) {
                    return new PendingWorkRequest((UUID) this.id, workSpec, (LinkedHashSet) this.tags);
                }
                throw new IllegalArgumentException("PeriodicWorkRequests cannot be expedited".toString());
        }
    }
}
