/*
 * A single shared BaseMarker subclass instance, reached through INSTANCE.
 */
package unnamed;

public final class DefaultInstance extends BaseMarker {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
