/*
 * Serves two unrelated callbacks through one target field, whose real type depends on which
 * interface method is called. As a Play Billing acknowledge listener, target is a BillingManager
 * and continuous is passed on when the acknowledgement is recorded. As a Refreshable, target is an
 * AssistantActivity and continuous decides whether listening restarts. Calling the wrong method
 * for the stored target fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

public final class CallbackHolder implements Refreshable, AcknowledgePurchaseResponseListener {

    public final Object target;
    public final boolean continuous;

    public CallbackHolder(final Object target, final boolean continuous) {
        this.target = target;
        this.continuous = continuous;
    }

    @Override
    public void onAcknowledgePurchaseResponse(final BillingResult responseCode) {
        final BillingManager s = (BillingManager) this.target;
        s.getClass();
        // 0 is the billing library's OK response code; any other code leaves premium state
        // unchanged.
        if (responseCode.getResponseCode() == 0) {
            Log.d("BillingManager", "Purchase acknowledged");
            NotificationFlags.markAcknowledged((Context) s.entries, this.continuous);
            s.setPremium(true);
            final Handler handler = (Handler) s.cache;
            // On success, BillingTask mode 1 is always posted, and mode 0 is posted after it only
            // when a state object is present.
            handler.post(new BillingTask(s, 1));
            if ((PrimeSuccessData) s.state != null) {
                handler.post(new BillingTask(s, 0));
            }
        }
    }

    @Override
    public void onFinished() {
        final boolean instanceActive = AssistantActivity.instanceActive;
        final AssistantActivity assistantActivity = (AssistantActivity) this.target;
        // The callback acts only while the activity is alive and in state 4; otherwise it does
        // nothing.
        if (!assistantActivity.isFinishing() && assistantActivity.state == 4) {
            // Listening restarts only when all three hold: this holder is continuous, the
            // "as_continuous" preference is on (it defaults to true), and microphone permission is
            // granted (0 means granted). In every other case the state drops to 1.
            if (this.continuous && MyApplication.getPrefs((Context) assistantActivity).getBoolean("as_continuous", true) && AppUiUtils.checkSelfPermission((Context) assistantActivity, "android.permission.RECORD_AUDIO") == 0) {
                assistantActivity.startListening2();
            } else {
                assistantActivity.setState(1);
            }
        }
    }
}
