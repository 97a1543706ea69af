/*
 * Runs the line-icon sync worker against a local HTTP icon server serving SVGs from a temporary
 * folder. It checks that only icons of launchable installed apps are fetched, and that success and
 * failure leave different sync states and first-run flags in the Mypref preferences. The sync
 * helper builds WorkerParameters by hand and calls doWork() directly, so no WorkManager is
 * involved.
 */
package zennotec.launcher.jarvis.ui.customs.icons;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import standin.IconPackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Jarvis line icon sync against the icon server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrbitIconSyncWorkerTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        // The worker reads its endpoint from this property; cleared so a closed server's URL
        // cannot reach another test.
        System.clearProperty("jarvis.icons.url");
    }

    private static ListenableWorker.Result sync(Context context) {
        // Hand-built parameters: random id, no input or tags, attempt 0, and a background executor
        // that runs tasks on the calling thread. The updater lambda answers every call with an
        // already-completed future, so doWork() never waits on it.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null,
                (ctx, id, data) -> {
                    ResolvableFuture<Void> done = ResolvableFuture.create();
                    done.set(null);
                    return done;
                }, null);
        // doWork() runs on the test thread and returns the worker's Result directly.
        return new OrbitIconSyncWorker(context, params).doWork();
    }

    @Test
    public void fetchesTheServersIconsOfInstalledAppsOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName app = new ComponentName("com.example.mail", "com.example.mail.Main");
        // Registers the app with a MAIN/LAUNCHER filter so the package manager reports it as
        // launchable.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, launcher);

        File data = Files.createTempDirectory("icons").toFile();
        File svgs = new File(data, "jarvis-icons");
        svgs.mkdirs();
        Files.write(new File(svgs, "com.example.mail.svg").toPath(), "<svg/>".getBytes());
        // An icon for a package that is not installed, served next to the installed one.
        Files.write(new File(svgs, "com.example.absent.svg").toPath(), "<svg/>".getBytes());
        server = IconPackServer.start(0, data);
        System.setProperty("jarvis.icons.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/jarvis-icons");

        assertEquals(ListenableWorker.Result.success(), sync(context));
        // Only the installed app's SVG is saved, so the icon count is 1, not 2.
        assertTrue(new File(OrbitIconSyncWorker.getIconDir(context), "com.example.mail.svg").isFile());
        assertEquals(1, OrbitIconSyncWorker.countIcons(context));
        // The worker records 2 as its sync state after a success.
        assertEquals(2, OrbitIconSyncWorker.getSyncState(context));
        assertTrue(context.getSharedPreferences("Mypref", 0).getBoolean("icon_sync_first_run_done", false));
    }

    @Test
    public void anUnreachableServerMarksTheSyncFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Started only to get a free port, then stopped, so the sync meets a port nothing listens
        // on.
        server = IconPackServer.start(0, Files.createTempDirectory("icons").toFile());
        int port = server.getAddress().getPort();
        server.stop(0);
        server = null;
        System.setProperty("jarvis.icons.url", "http://127.0.0.1:" + port + "/api/jarvis-icons");

        assertEquals(ListenableWorker.Result.failure(), sync(context));
        // A failed sync records 3 as its state and leaves the first-run flag unset.
        assertEquals(3, OrbitIconSyncWorker.getSyncState(context));
        assertFalse(context.getSharedPreferences("Mypref", 0).getBoolean("icon_sync_first_run_done", false));
    }
}
