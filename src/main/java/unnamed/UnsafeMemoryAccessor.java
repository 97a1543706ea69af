package unnamed;

import sun.misc.Unsafe;

/**
 * Field access through Unsafe. Doubles and floats go through their long and int bit patterns.
 * Callers must pass an offset for a field of matching width in the given object.
 */
public final class UnsafeMemoryAccessor extends AbstractComponentHolder {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    /// 以 long 位读取 double 值
    @Override
    public final double getDoubleField(long offset, Object object) {
        return Double.longBitsToDouble(((Unsafe) this.owner).getLong(object, offset));
    }

    /// 以 int 位读取 float 值
    @Override
    public final float getFloatField(long offset, Object object) {
        return Float.intBitsToFloat(((Unsafe) this.owner).getInt(object, offset));
    }

    /// 根据 Ta0.e 选择写入 boolean 的实现
    @Override
    public final void putBooleanField(Object target, long offset, boolean value) {
        if (Ta0.e) {
            Ta0.h(target, offset, value);
        } else {
            Ta0.i(target, offset, value);
        }
    }

    /// 以 long 位写入 double 值
    @Override
    public final void putDoubleField(Object target, long offset, double value) {
        ((Unsafe) this.owner).putLong(target, offset, Double.doubleToLongBits(value));
    }

    /// 以 int 位写入 float 值
    @Override
    public final void putFloatField(Object target, long offset, float value) {
        ((Unsafe) this.owner).putInt(target, offset, Float.floatToIntBits(value));
    }

    /// 根据 Ta0.e 选择读取 boolean 的实现
    @Override
    public final boolean getBooleanField(long offset, Object object) {
        if (Ta0.e) {
            return Ta0.p(offset, object);
        }
        return Ta0.q(offset, object);
    }
}
