/*
 * Declares two lookups keyed by a Class: getService returns a ServiceInstance, and hasService
 * returns a boolean.
 */
package unnamed;

public interface ServiceLocator {
    ServiceInstance getService(Class svcClass);

    boolean hasService(Class svcClass);
}
