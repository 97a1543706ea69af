package unnamed;

import sun.misc.Unsafe;

/**
 * Forwards each typed read and write to sun.misc.Unsafe. The arguments are reordered, because
 * reads here take the offset first while Unsafe takes the object first. No checks are made, so
 * faultingAddress must be a valid offset for the given object.
 */
public final class UnsafeMemoryAccessor2 extends MemoryAccessor {
    public UnsafeMemoryAccessor2(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final boolean getBoolean(long faultingAddress, Object fragmentManager) {
        // The pair (fragmentManager, faultingAddress) is passed in Unsafe's order. The other
        // getters and all the putters follow the same pattern.
        return unsafe.getBoolean(fragmentManager, faultingAddress);
    }

    @Override
    public final byte getByte(long faultingAddress, Object fragmentManager) {
        return unsafe.getByte(fragmentManager, faultingAddress);
    }

    @Override
    public final double getDouble(long faultingAddress, Object fragmentManager) {
        return unsafe.getDouble(fragmentManager, faultingAddress);
    }

    @Override
    public final float getFloat(long faultingAddress, Object fragmentManager) {
        return unsafe.getFloat(fragmentManager, faultingAddress);
    }

    @Override
    public final void putBoolean(Object fragmentManager, long faultingAddress, boolean value) {
        unsafe.putBoolean(fragmentManager, faultingAddress, value);
    }

    @Override
    public final void putByte(Object fragmentManager, long faultingAddress, byte b) {
        unsafe.putByte(fragmentManager, faultingAddress, b);
    }

    @Override
    public final void putDouble(Object fragmentManager, long faultingAddress, double d) {
        unsafe.putDouble(fragmentManager, faultingAddress, d);
    }

    @Override
    public final void putFloat(Object fragmentManager, long faultingAddress, float f) {
        unsafe.putFloat(fragmentManager, faultingAddress, f);
    }
}
