/*
 * Holds a captured view with a map of named values. Two instances are equal when they refer to the
 * same view object and hold equal maps, and hashCode combines those same two parts. children takes
 * no part in equality, hashing or printing.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransitionValues {
    public final HashMap<String, Object> values = new HashMap<>();
    public final View view;

    public final ArrayList children = new ArrayList<>();

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // view must be non-null, or hashing and toString throw.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@"
                + Integer.toHexString(hashCode()) + ":\n" + "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
