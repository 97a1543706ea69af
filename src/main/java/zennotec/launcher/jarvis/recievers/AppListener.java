/*
 * Reacts to package removal and installation broadcasts. On removal it first sends a
 * "load_home_apps_again" intent through BroadcastHub. In both cases it then runs a BackgroundTask3
 * on AppEntry3's shared executor, but only after winning the AppEntry3.running flag. A broadcast
 * that arrives while the flag is set starts no task.
 */
package zennotec.launcher.jarvis.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.BackgroundTask3;
import unnamed.AppEntry3;
import unnamed.BroadcastHub;

public class AppListener extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            intent.getData().toString();
        }
        // Broadcasts without an action are ignored before any comparison.
        if (intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.e(" BroadcastReceiver ", "onReceive called  PACKAGE_REMOVED ");
            Intent intent1 = new Intent("load_home_apps_again");
            BroadcastHub.getInstance(context).send(intent1);
            AppEntry3 entry = new AppEntry3();
            // compareAndSet claims the flag atomically, so two receivers racing here start at most
            // one task between them.
            if (AppEntry3.running.compareAndSet(false, true)) {
                // The application context is passed because the task runs on the executor, outside
                // this onReceive call.
                Context applicationContext = context.getApplicationContext();
                BackgroundTask3 task = new BackgroundTask3(entry, 29, applicationContext);
                AppEntry3.executor.execute(task);
            }
            return;
        }
        // Installation skips the reload broadcast and only starts the background task.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.e(" BroadcastReceiver ", "onReceive called PACKAGE_ADDED");
            AppEntry3 entry = new AppEntry3();
            if (AppEntry3.running.compareAndSet(false, true)) {
                Context applicationContext = context.getApplicationContext();
                BackgroundTask3 task = new BackgroundTask3(entry, 29, applicationContext);
                AppEntry3.executor.execute(task);
            }
        }
    }
}
