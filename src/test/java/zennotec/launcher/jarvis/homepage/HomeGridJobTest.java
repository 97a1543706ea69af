package zennotec.launcher.jarvis.homepage;

import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import zennotec.launcher.jarvis.MainActivity;

/** Job 3: a home grid page; its plus button, "Add apps", pick an app, Add: the tile is saved to the page file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HomeGridJobTest {

    @After
    public void closeHome() {
        PhoneApps.closeHome();
    }

    @Test
    public void addAnAppToTheHomeGridAndItIsSaved() throws Exception {
        PhoneApps.install("com.example.alpha", "Alpha Notes");
        PhoneApps.install("com.example.beta", "Beta Maps");
        MainActivity activity = PhoneApps.startHome();

        JarvisHomeFragment home = PhoneApps.addToHomeGrid(activity, "Beta Maps", "Alpha Notes");
        File page = new File(activity.getFilesDir(), "home_pages/page_" + home.pageId + ".json");
        PhoneApps.waitFor(() -> page.isFile() && read(page).contains("com.example.beta"));
        assertTrue("the page file holds the added app", page.isFile() && read(page).contains("com.example.beta"));
        assertTrue("only the picked app", !read(page).contains("com.example.alpha"));
        assertTrue("the tile is on the grid", home.homeGrid.getChildCount() > 0);
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
