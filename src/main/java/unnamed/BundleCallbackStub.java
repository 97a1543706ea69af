/*
 * Binder stub for a bundle callback: transaction code 2 carries one Bundle, which is read, checked
 * and passed to onBundleReceived, while every other code returns false.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleCallbackStub
    extends BinderStub
    implements BundleCallback {

  public BundleCallbackStub(String descriptor) {
    super(descriptor);
  }

  @Override
  public final boolean dispatchTransaction(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 2:
        Bundle bundle =
            (Bundle) ParcelHelper.readParcelable(
                data, Bundle.CREATOR);
        // This call comes after the read and before the callback, so its check runs before
        // onBundleReceived fires.
        ParcelHelper.checkFullyRead(data);
        onBundleReceived(bundle);
        return true;
      default:
        return false;
    }
  }
}
