/*
 * Base for context elements that dispatch runnables, keyed by sk.c. get and minusKey accept plain
 * keys and also SubtypeKey instances. A subtype key matches when it is this element's key or its
 * parentKey is that key. The key's cast function then decides whether this element counts.
 * Subclasses provide dispatch. dispatchYield defaults to dispatch, and isDispatchNeeded is false
 * only for NoDispatchContext.
 */
package unnamed;

public abstract class DispatcherContext extends KeyedElement implements ContinuationHandler {
    public static final SubtypeKey contextKey;

    static {
        // The class-wide subtype key uses sk.c as its parent, so lookups by this key match any
        // subclass whose cast accepts it.
        contextKey = new SubtypeKey(sk.c, DefaultOperations.cast);
    }

    public DispatcherContext() {
        super(sk.c);
    }

    @Override
    public final ContextElement get(final ContextKey e) {
        bv.k(e, "key");
        if (e instanceof SubtypeKey) {
            final SubtypeKey of = (SubtypeKey) e;
            final ContextKey j = this.key;
            bv.k(j, "key");
            if (j != of) {
                if (of.parentKey != j) {
                    return null;
                }
            }
            // Even after the keys match, the cast function can reject this element; a null result
            // or a non-element result makes get return null.
            final ContextElement kf = (ContextElement) of.cast.invoke(this);
            if (!(kf instanceof ContextElement)) {
                return null;
            }
            return kf;
        }
        if (sk.c == e) {
            return this;
        }
        return null;
    }

    @Override
    public final ContextSet minusKey(final ContextKey e) {
        bv.k(e, "key");
        if (e instanceof SubtypeKey) {
            final SubtypeKey of = (SubtypeKey) e;
            final ContextKey j = this.key;
            bv.k(j, "key");
            // The element stays unless the key matches and the cast accepts it; when both hold,
            // the result is Tk.a.
            if ((j != of && of.parentKey != j) || (ContextElement) of.cast.invoke(this) == null) {
                return this;
            }
            return Tk.a;
        }
        ContextSet mf;
        if (sk.c == e) {
            mf = Tk.a;
        }
        else {
            mf = this;
        }
        return mf;
    }

    public abstract void dispatch(final ContextSet mf, final Runnable p1);

    public void dispatchYield(final ContextSet mf, final Runnable runnable) {
        this.dispatch(mf, runnable);
    }

    public boolean isDispatchNeeded() {
        // XOR with true negates the instanceof test, so only NoDispatchContext skips dispatch.
        return ((this instanceof NoDispatchContext) ^ true);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + '@' + AppUiUtils.identityHex(this);
    }
}
