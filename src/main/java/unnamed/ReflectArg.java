package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * A pair of values: a parameter type and value for a reflective call, or the two things a task
 * carries (e.g. a context and a callback). Built with no values it is the billing client's
 * connection listener, which reports the outcome to the callback BillingManager set.
 */
public class ReflectArg implements BillingClientStateListener {

    public final Object first;
    public final Object second;
    /** For a reflective call: the parameter type (first) and its value (second). */
    public final Object type;
    public final Object value;
    public BillingManager manager;
    public ResultCallback2 callback;

    public ReflectArg() {
        this(null, null);
    }

    public ReflectArg(Object first, Object second) {
        this.first = first;
        this.second = second;
        this.type = first;
        this.value = second;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (callback == null) return;
        if (result.getResponseCode() == 0) callback.onConnected();
        else callback.onFailure(result.getDebugMessage());
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("BillingManager", "Billing service disconnected");
    }
}
