/*
 * A SourceEntry that only holds the Source it was built with.
 */
package unnamed;

public final class WrappedSource2 extends SourceEntry {
    public WrappedSource2(Source source) {
        this.source = source;
    }

    public final Source source;
}
