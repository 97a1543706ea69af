package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/** Finds the {@link Unsafe} instance among the fields declared by {@link Unsafe}. */
public final class UnsafeLookup implements PrivilegedExceptionAction<Unsafe> {
    /**
     * Returns the first static field value that is an Unsafe, or null when no field holds one.
     */
    @Override
    public Unsafe run() throws IllegalAccessException {
        for (final Field f : Unsafe.class.getDeclaredFields()) {
            f.setAccessible(true);
            final Object v = f.get(null);
            if (Unsafe.class.isInstance(v)) return Unsafe.class.cast(v);
        }
        return null;
    }
}
