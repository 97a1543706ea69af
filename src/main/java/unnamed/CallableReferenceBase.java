/*
 * Abstract base whose two constructors forward to FunctionRef, filling the receiver slot with
 * CallableRef.NO_RECEIVER unless a receiver object is given.
 */
package unnamed;

public abstract class CallableReferenceBase extends FunctionRef {
    public CallableReferenceBase(int i, Class cls, String str, String str2, int i2) {
        super(i, CallableRef.NO_RECEIVER, cls, str, str2, i2);
    }

    public CallableReferenceBase(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
