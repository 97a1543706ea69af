/*
 * Runs subclass work from run() and catches any Exception, handing it to the optional error
 * callback. When built without a callback, the exception is silently dropped.
 */
package unnamed;

public abstract class SafeRunnable implements java.lang.Runnable {
    public final TokenListener errorCallback;

    public SafeRunnable() {
        this.errorCallback = null;
    }

    public SafeRunnable(TokenListener tokenListener) {
        this.errorCallback = tokenListener;
    }

    public abstract void doWork();

    @Override // java.lang.Runnable
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            TokenListener tokenListener = this.errorCallback;
            if (tokenListener != null) {
                tokenListener.onError(e);
            }
        }
    }
}
