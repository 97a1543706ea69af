/*
 * Links a step id to a prerequisite id; only prerequisiteId is null-checked, so stepId may be
 * null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PrerequisiteRef {
    public final String stepId;
    public final String prerequisiteId;

    public PrerequisiteRef(String stepId, String prerequisiteId) {
        Intrinsics.checkNotNullParameter(prerequisiteId, "prerequisiteId");
        this.stepId = stepId;
        this.prerequisiteId = prerequisiteId;
    }
}
