package zennotec.launcher.jarvis;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start (MyApplication.onCreate, run by Robolectric as the phone runs it) queues the icon sync
 * and the category sync in WorkManager (both wait for a network,
 * which Robolectric never reports, so they stay queued here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MyApplicationJobTest {
    @Test
    public void startQueuesIconAndCategorySync() throws Exception {
        // Robolectric has run MyApplication.onCreate for this test, as the phone does at the app's start.
        Application app = RuntimeEnvironment.getApplication();
        WorkManager work = WorkManager.getInstance(app);
        List<WorkInfo> category = work.getWorkInfosForUniqueWork("orbit_category_sync").get();
        assertEquals(1, category.size());
        assertTrue(category.get(0).getTags().contains("orbit_category_sync"));

        List<WorkInfo> icons = work.getWorkInfosForUniqueWork("orbit_icon_sync").get();
        assertEquals(1, icons.size());
        assertEquals(WorkInfo.State.ENQUEUED, icons.get(0).getState());
        assertTrue(icons.get(0).getTags().contains(OrbitIconSyncWorker.WORK_NAME));
    }
}
