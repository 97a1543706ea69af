/*
 * Filter whose matches always returns false, whatever the context and component; toString returns
 * the label given at construction.
 */
package unnamed;

public final class NamedFilter implements NamedFilterInterface {
    public final String label;

    public NamedFilter(String label) {
        this.label = label;
    }

    @Override
    public final boolean matches(MatchContext context, BaseComponent component) {
        return false;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
