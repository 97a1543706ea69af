/*
 * Value object that turns a rectangle into an amount equal to a fixed fraction of its shorter
 * side. Equality and hashing both depend only on that fraction.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class zK implements If {
    public final float percent;

    public zK(float percent) {
        this.percent = percent;
    }

    @Override
    public final float a(RectF rectF) {
        // For example, a 200 by 100 rectangle with percent 0.25 gives 100 × 0.25 = 25.
        return Math.min(rectF.width(), rectF.height()) * percent;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof zK)) return false;
        return percent == ((zK) object).percent;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(percent)});
    }

}
