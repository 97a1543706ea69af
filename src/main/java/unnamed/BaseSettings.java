/*
 * Abstract settings base holding an index, an alternate index, a tag and an extras map; subclasses
 * supply the copy, attribute-reading, map-applying and key-collecting logic.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class BaseSettings {
    public int _index = -1;
    public int altIdx = -1;
    public String tag = null;
    public HashMap extras;

    public abstract BaseSettings createCopy();
    public abstract void readAttributes(Context context, AttributeSet attributeSet);
    public abstract void applyMap(HashMap map);
    public abstract void collectKeys(HashSet set);

    /**
     * Shares the extras map rather than copying it: after the call both objects refer to the same
     * HashMap.
     */
    public BaseSettings copyFrom(BaseSettings other) {
        this._index = other._index;
        this.altIdx = other.altIdx;
        this.tag = other.tag;
        this.extras = other.extras;

        return this;
    }

    /**
     * Numbers other than Float round-trip through toString, so Integer 3 parses as 3.0f.
     */
    public static float toFloat(Number number) {
        if (number instanceof Float) {
            return number.floatValue();
        }
        return Float.parseFloat(number.toString());
    }

    public void addExtras(HashMap hashMap) {

    }
}
