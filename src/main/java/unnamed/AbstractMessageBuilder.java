/*
 * Builds a message by editing a mutable copy of an immutable default instance, then freezes that
 * copy when a result is requested. After buildPartial has frozen the instance, ensureMutable must
 * run before any further edits, because it swaps in a fresh mutable copy merged from the frozen
 * one.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzip;

public abstract class AbstractMessageBuilder implements Cloneable {
    public final ParentBuilderHandle defaultInstance;
    public ParentBuilderHandle instance;

    public AbstractMessageBuilder(ParentBuilderHandle parentBuilderHandle) {
        this.defaultInstance = parentBuilderHandle;
        // Rejects a mutable default, because each later mutable copy is created from it.
        if (parentBuilderHandle.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.instance = parentBuilderHandle.newMutableInstance();
    }

    public final ParentBuilderHandle build() {
        ParentBuilderHandle buildPartial = buildPartial();
        // Calling getClass on the result throws a NullPointerException at once if buildPartial
        // returned null.
        buildPartial.getClass();
        // An uninitialized result throws instead of being returned; buildPartial makes no such
        // check.
        if (ParentBuilderHandle.isInitialized(buildPartial, true)) {
            return buildPartial;
        }
        throw new zzip();
    }

    public final ParentBuilderHandle buildPartial() {
        // An instance that is already frozen is returned as it is, so repeated calls do not freeze
        // it twice.
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        this.instance.makeImmutable();
        return this.instance;
    }

    @Override
    public final Object clone() {
        AbstractMessageBuilder abstractMessageBuilder = (AbstractMessageBuilder) this.defaultInstance.dynamicMethod(5);
        // The clone shares the frozen instance, and whichever builder edits first gets its own
        // copy through ensureMutable.
        abstractMessageBuilder.instance = buildPartial();
        return abstractMessageBuilder;
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            ParentBuilderHandle mutableCopy = this.defaultInstance.newMutableInstance();
            ParentBuilderHandle parentBuilderHandle = this.instance;
            // Merges the frozen instance into the new copy through the schema cached for its
            // class, so the frozen one, which earlier build results may hold, is left unchanged.
            SchemaCache.INSTANCE.getSchema(mutableCopy.getClass()).mergeFrom(mutableCopy, parentBuilderHandle);
            this.instance = mutableCopy;
        }
    }
}
