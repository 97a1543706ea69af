/*
 * Handles a resolution message on a Looper: for message code 1 it checks whether the services are
 * available at the required minimum version. For the result codes 1, 2, 3 and 9 it builds a
 * resolution intent and shows an error notification, wrapping the intent in a PendingIntent when
 * one exists. Any other message code is logged and ignored.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ErrorResolutionHandler extends MessageHandler {
    public final ClientDefaults availability;
    public final Context appContext;

    public ErrorResolutionHandler(ClientDefaults clientDefaults, Context context) {
        // Uses the calling thread's looper, falling back to the main looper on threads that have
        // none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = clientDefaults;
        // Keeps the application context, not the context passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + i);
            return;
        }
        int i2 = AvailabilityHelper.MIN_VERSION;
        ClientDefaults clientDefaults = this.availability;
        Context context = this.appContext;
        int result = clientDefaults.checkAvailability(context, i2);
        int status = AvailabilityState.lastStatus;
        // Other results post no notification; a null resolution intent still posts one, with no
        // PendingIntent.
        if (result == 1 || result == 2 || result == 3 || result == 9) {
            Intent intent = clientDefaults.getResolutionIntent(context, result, "n");
            // 201326592 is FLAG_IMMUTABLE combined with FLAG_UPDATE_CURRENT.
            clientDefaults.showErrorNotification(context, result, intent == null ? null : PendingIntent.getActivity(context, 0, intent, 201326592));
        }
    }
}
