/*
 * Extracts the exception from a ResultFailure result; any other result gives null.
 */
package unnamed;

import java.io.Serializable;

public abstract class ThrowableUnwrapper implements Serializable {
    public static final Throwable getThrowable(Object result) {
        return result instanceof ResultFailure ? ((ResultFailure) result).exception : null;
    }
}
