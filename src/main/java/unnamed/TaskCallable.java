/*
 * Callable that dispatches on kind to one of five jobs. Kind 0 reads from a ConfigStorageClient,
 * and kind 1 passes the source to FirebaseInstallations.a. Kind 2 hands out the next alarm-manager
 * id stored in the WorkManager database. Kind 3 returns the RemoteConfigComponent default, and any
 * other kind passes the source to UserMetadata.b. The source must match the kind, or the cast
 * throws ClassCastException.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int kind;
    public final Object source;

    public TaskCallable(final int kind, final Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0: {
                return ((ConfigStorageClient)this.source).read();
            }
            case 1: {
                return FirebaseInstallations.a((FirebaseInstallations)this.source);
            }
            case 2: {
                final WidgetClickListener widgetClickListener = (WidgetClickListener)this.source;
                Intrinsics.checkNotNullParameter(widgetClickListener, "this$0");
                final WorkDatabase workDatabase = (WorkDatabase)widgetClickListener.database;
                // A missing stored value counts as 0, so the first id handed out is 0.
                final Long stored = workDatabase.m().e("next_alarm_manager_id");
                final int current;
                if (stored != null) {
                    current = (int)stored.longValue();
                }
                else {
                    current = 0;
                }
                // Wraps around to 0 once the id range is exhausted.
                final int next = current != Integer.MAX_VALUE ? current + 1 : 0;
                // Stores the next value before returning the current one, so a stored 5 returns 5
                // and leaves 6 for the following call.
                workDatabase.m().m(new Setting("next_alarm_manager_id", (long)next));
                return current;
            }
            case 3: {
                return ((RemoteConfigComponent)this.source).getDefault();
            }
            default: {
                return UserMetadata.b((UserMetadata)this.source);
            }
        }
    }
}
