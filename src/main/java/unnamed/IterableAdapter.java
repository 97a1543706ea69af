/*
 * Adapts either an Iterable (kind 0) or an existing Iterator (any other kind) to ListSource. For
 * kind 0 each call returns a fresh iterator; otherwise every call returns the same iterator
 * instance.
 */
package unnamed;

import java.util.Iterator;

public final class IterableAdapter implements ListSource {
    public final Object source;
    public final int kind;

    public IterableAdapter(final int kind, final Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            default: {
                return (Iterator)this.source;
            }
            case 0: {
                return ((Iterable)this.source).iterator();
            }
        }
    }
}
