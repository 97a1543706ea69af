/*
 * Value pair of an Android Context and an optional HermeticFileOverrides, compared and hashed
 * field by field. The context must be non-null because equals, hashCode and toString read it
 * unconditionally, while fileOverrides may be null.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext {
    public final Context context;
    public final HermeticFileOverrides fileOverrides;

    public FlagsContext(Context context, HermeticFileOverrides fileOverrides) {
        this.context = context;
        this.fileOverrides = fileOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsContext) {
            FlagsContext flagsContext = (FlagsContext) obj;
            if (this.context.equals(flagsContext.context)) {
                HermeticFileOverrides other = flagsContext.fileOverrides;
                HermeticFileOverrides own = this.fileOverrides;
                // A null overrides field matches only another null; a non-null one defers to its
                // own equals.
                if (own == null) {
                    if (other == null) return true;
                } else if (own.equals(other)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The context hash is mixed twice with 1000003 before the overrides hash is XORed in. A
        // null overrides contributes 0, leaving just the mixed context hash.
        int hash = (this.context.hashCode() ^ 1000003) * 1000003;
        HermeticFileOverrides overrides = this.fileOverrides;
        return hash ^ (overrides == null ? 0 : overrides.hashCode());
    }

    @Override
    public final String toString() {
        return StringHelper.concat("FlagsContext{context=", String.valueOf(this.context), ", hermeticFileOverrides=", String.valueOf(this.fileOverrides), "}");
    }
}
