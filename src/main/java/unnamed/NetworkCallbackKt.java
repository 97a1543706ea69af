/*
 * Static helper that rejects a null manager or callback through Kotlin intrinsics, which throw
 * before anything is registered, and then registers the callback for the system default network.
 */
package unnamed;

import android.net.ConnectivityManager;
import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkCallbackKt {

   public static final void registerDefaultNetworkCallback(
        ConnectivityManager connectivityManager,
        ConnectivityManager.NetworkCallback networkCallback
    ) {
      Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
      Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
      connectivityManager.registerDefaultNetworkCallback(networkCallback);
   }
}
