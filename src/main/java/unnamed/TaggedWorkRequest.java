/*
 * Concrete work request passing its UUID, work spec and ordered set straight to WorkRequestBase.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class TaggedWorkRequest extends WorkRequestBase {
    public TaggedWorkRequest(UUID uuid, WorkSpec workSpec, LinkedHashSet linkedHashSet) {
        super(uuid, workSpec, linkedHashSet);
    }
}
