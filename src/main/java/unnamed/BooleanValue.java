/*
 * Holds one boolean as an S30 value and converts it on demand: b() gives a Boolean, c() gives 1.0
 * or 0.0, and zzf() and toString() give "true" or "false". The only method name h accepts is
 * "toString". k() returns a fresh instance with the same value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class BooleanValue implements S30 {

    public final boolean value;

    public BooleanValue(Boolean value) {
        // A null Boolean becomes false.
        this.value = value == null ? false : value.booleanValue();
    }

    @Override
    public final Iterator zzh() {
        // Returns null rather than an iterator.
        return null;
    }

    @Override
    public final Boolean b() {
        return Boolean.valueOf(this.value);
    }

    @Override
    public final Double c() {
        return Double.valueOf(this.value ? 1.0d : 0.0d);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BooleanValue)) {
            return false;
        }
        return this.value == ((BooleanValue) o).value;
    }

    @Override
    public final S30 h(String methodName, L7 scope, ArrayList arrayList) {
        if ("toString".equals(methodName)) {
            return new W30(Boolean.toString(this.value));
        }
        // Any other name throws; for example, "foo" on a true value gives the message "true.foo is
        // not a function.".
        throw new IllegalArgumentException(Boolean.toString(this.value) + "." + methodName + " is not a function.");
    }

    @Override
    public final int hashCode() {
        // Uses the Boolean hash, so instances that are equal also hash alike.
        return Boolean.valueOf(this.value).hashCode();
    }

    @Override
    public final S30 k() {
        return new BooleanValue(Boolean.valueOf(this.value));
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    @Override
    public final String zzf() {
        return Boolean.toString(this.value);
    }
}
