/*
 * Pairs two objects by passing both straight to the ReflectArg constructor.
 */
package unnamed;

public final class ObjectPair extends ReflectArg {
    public ObjectPair(Object obj, Object obj2) {
        super(obj, obj2);
    }
}
