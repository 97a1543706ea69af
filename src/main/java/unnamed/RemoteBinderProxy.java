/*
 * Client-side binder proxy that sends one request as transaction 2 and returns the callback
 * interface that the remote side writes into the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteBinderProxy extends BinderProxyBase {
    public RemoteBinderProxy(IBinder remote, String descriptor, int code) {
        super(remote, descriptor, code);
    }

    public final RemoteCallbackInterface requestBinder(BinderInterface callback, ParcelableRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        // Parcel layout: the interface token, then the callback binder, then the marker 1 showing
        // that a request object follows, then the request itself.
        data.writeInterfaceToken(descriptor);
        int v = TransactionConstants.VERSION;
        data.writeStrongBinder(callback);
        data.writeInt(1);
        request.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        // The data parcel is recycled on every path, and the reply parcel is recycled before a
        // RuntimeException from transact or readException is rethrown.
        try {
            remote.transact(2, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // The reply is read only after the call succeeds, and it is recycled once the binder has
        // been taken out of it.
        RemoteCallbackInterface result = BinderInterface.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
