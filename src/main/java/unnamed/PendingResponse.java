/*
 * Base for a pending connection response: handleResult turns the stored result code and extras
 * into a ConnectionStatus, marks the client with state 1 and hands the status to the subclass's
 * deliverResponse. Subclasses decide through isAllowed whether a zero code still needs a response.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.Objects;

public abstract class PendingResponse {

  public final ActionSink client;
  public final ActionSink clientRef;
  public Object result;
  public boolean done;
  public final int resultCode;
  public final Bundle extras;

  public PendingResponse(ActionSink client, int resultCode, Bundle extras) {
    // A null client fails here, at construction.
    Objects.requireNonNull(client);
    this.client = client;
    this.clientRef = client;
    this.result = Boolean.TRUE;
    this.done = false;
    this.resultCode = resultCode;
    this.extras = extras;
  }

  public abstract void deliverResponse(ConnectionStatus response);

  public abstract boolean isAllowed();

  /**
   * The argument must be a Boolean or null; otherwise the cast throws ClassCastException.
   */
  public final void handleResult(Object obj2) {
    Boolean granted =
        (Boolean) obj2;
    ActionSink client2 = client;
    int resultCode = this.resultCode;
    // A zero code delivers code 8 only when isAllowed returns false; an allowed zero code does
    // nothing.
    if (resultCode == 0) {
      if (!isAllowed()) {
        client2.setState(1, null);
        ConnectionStatus response =
            new ConnectionStatus(
                /* code =  */ 8,
                /* pendingIntent =  */ null,
                null);
        deliverResponse(response);

      }

    } else {
      client2.setState(1, null);
      PendingIntent pending = null;
      Bundle localBundle = extras;
      if (localBundle != null) {
        // With resultCode 6 and a "pendingIntent" extra, the status becomes code 6 with that
        // intent; without extras the intent is null.
        pending =
            (PendingIntent) localBundle
                .getParcelable("pendingIntent");
      }
      ConnectionStatus response2 =
          new ConnectionStatus(
              /* code =  */ resultCode,
              /* pendingIntent =  */ pending,
              null);
      deliverResponse(response2);
    }
  }
}
