/*
 * A serializable, mutable boolean box whose string form is the bare value.
 */
package unnamed;

import java.io.Serializable;

public final class BooleanHolder2 implements Serializable {
    public boolean value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
