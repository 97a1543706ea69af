/*
 * Combines PropertyBase and CancellationHandler, adding accessors for a property's value, getter
 * and delegate given a receiver.
 */
package unnamed;

public interface PropertyReference extends PropertyBase, CancellationHandler {
    Object get(Object thisRef);

    ObservableSource getGetter();

    Object getDelegate(Object thisRef);
}
