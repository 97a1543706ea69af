package unnamed;

import android.net.ConnectivityManager;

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
