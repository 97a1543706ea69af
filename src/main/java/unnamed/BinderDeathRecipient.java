/*
 * Handles the death of a remote binder for one of three connector types chosen by kind: 0 for
 * ServiceConnector, 1 for RemoteServiceConnector, and any other value for BoundServiceConnector.
 * Each branch logs the death, fails every queued task with a RemoteException naming the service,
 * and empties the queue. It then calls the connector's handleDisconnect while holding that
 * connector's lock.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final int kind;
    public final Object target;

    public BinderDeathRecipient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void binderDied() {
        // The branches differ only in their types and in how a task is failed: kind 0 calls fail
        // on each BaseTask, while the others call onError on the task's TokenListener.
        switch (kind) {
            case 0: {
                ServiceConnector connector = (ServiceConnector) target;
                connector.logger.log("reportBinderDeath");
                Easing.checkNotNull(connector.listenerRef.get());
                connector.logger.log("%s : Binder has died.", connector.serviceName);
                for (BaseTask task : (ArrayList<BaseTask>) connector.pendingTasks) {
                    // String.valueOf turns a null service name into "null", so the message "null :
                    // Binder has died." is still built.
                    String name = String.valueOf(connector.serviceName);
                    task.fail(new RemoteException(name.concat(" : Binder has died.")));
                }
                // The queue is cleared only after every task has been failed; the disconnect
                // follows under the lock.
                connector.pendingTasks.clear();
                synchronized (connector.lock) {
                    connector.handleDisconnect();
                    // The break lies inside the synchronized block, and leaving the block releases
                    // the lock. Without the break, control would fall into the next case and cast
                    // target to the wrong type.
                    break;
                }
            }
            case 1: {
                RemoteServiceConnector holder = (RemoteServiceConnector) target;
                holder.logger.logInfo("reportBinderDeath");
                Easing.checkNotNull(holder.listenerRef.get());
                holder.logger.logInfo("%s : Binder has died.", holder.serviceName);
                Iterator<PendingCall> it = holder.pendingTasks.iterator();
                while (it.hasNext()) {
                    PendingCall task = it.next();
                    String name = String.valueOf(holder.serviceName);
                    RemoteException exception = new RemoteException(name.concat(" : Binder has died."));
                    TokenListener listener = task.listener;
                    // A task with no listener is skipped here but is still removed by the clear
                    // below.
                    if (listener != null) listener.onError(exception);
                }
                holder.pendingTasks.clear();
                synchronized (holder.lock) {
                    holder.handleDisconnect();
                    break;
                }
            }
            default: {
                BoundServiceConnector holder = (BoundServiceConnector) target;
                holder.logger.logDebug("reportBinderDeath");
                Easing.checkNotNull(holder.listenerRef.get());
                holder.logger.logDebug("%s : Binder has died.", holder.serviceName);
                Iterator<SafeRunnable> it = holder.pendingTasks.iterator();
                while (it.hasNext()) {
                    SafeRunnable task = it.next();
                    String name = String.valueOf(holder.serviceName);
                    RemoteException exception = new RemoteException(name.concat(" : Binder has died."));
                    TokenListener listener = task.listener;
                    if (listener != null) listener.onError(exception);
                }
                holder.pendingTasks.clear();
                synchronized (holder.lock) {
                    holder.handleDisconnect();
                    break;
                }
            }
        }
    }
}
