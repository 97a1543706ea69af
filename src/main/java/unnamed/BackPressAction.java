/*
 * Adapts a bound receiver into a no-argument Action: invoke casts the receiver to
 * androidx.activity.b, calls its e method and returns the shared UnitResult instance.
 */
package unnamed;

public final class BackPressAction extends CallableReferenceBase implements Action {

    public final int mode;

    public BackPressAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // Every mode takes the same steps, so the value of mode does not change the outcome.
        switch (this.mode) {
            case 0: {
                ((androidx.activity.b) this.receiver).e();
                return UnitResult.INSTANCE;
            }

            default:
                ((androidx.activity.b) this.receiver).e();
                return UnitResult.INSTANCE;
        }
    }
}
