/*
 * Runs one cancellation action chosen by a kind tag: kind 0 disposes a held DisposableRef, and
 * every other kind passes the cancelling Throwable on to a held CancellationHandler. handleCancel
 * does the work, invoke adapts it to the CancellationHandler interface, and toString labels the
 * wrapper by kind.
 */
package unnamed;

public final class CancelHandler implements CancelCallback, CancellationHandler {
    /**
     * Must match the runtime type of handler, because each branch casts handler without a check
     * and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object handler;

    public CancelHandler(int kind, Object handler) {
        this.kind = kind;
        this.handler = handler;
    }

    public final void handleCancel(final Throwable t) {
        switch (this.kind) {
            case 0: {
                ((DisposableRef)this.handler).dispose();
                break;
            }
            default: {
                final CancellationHandler cancellationHandler = (CancellationHandler)this.handler;
                cancellationHandler.invoke(t);
                break;
            }
        }
    }

    /**
     * Both branches call handleCancel and return UnitResult.INSTANCE; a non-Throwable argument
     * fails the cast before anything runs.
     */
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                this.handleCancel((Throwable)o);
                return UnitResult.INSTANCE;
            }
            case 0: {
                this.handleCancel((Throwable)o);
                return UnitResult.INSTANCE;
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                final StringBuilder sb = new StringBuilder("InvokeOnCancel[");
                sb.append(((CancellationHandler)this.handler).getClass().getSimpleName());
                sb.append('@');
                sb.append(AppUiUtils.identityHex(this));
                sb.append(']');
                return sb.toString();
            }
            case 0: {
                final StringBuilder sb2 = new StringBuilder("DisposeOnCancel[");
                sb2.append((DisposableRef)this.handler);
                sb2.append(']');
                return sb2.toString();
            }
        }
    }
}
