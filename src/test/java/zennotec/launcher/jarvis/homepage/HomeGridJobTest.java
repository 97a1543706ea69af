package zennotec.launcher.jarvis.homepage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.PageConfigManager;
import zennotec.launcher.jarvis.MainActivity;

/** Job 3: a home grid page; its plus button, "Add apps", pick an app, Add: the tile is saved to the page file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HomeGridJobTest {

    @Test
    public void addAnAppToTheHomeGridAndItIsSaved() throws Exception {
        PhoneApps.install("com.example.alpha", "Alpha Notes");
        PhoneApps.install("com.example.beta", "Beta Maps");
        MainActivity activity = PhoneApps.startHome();

        // The default pages are Widget, Category, Hero, Home 1; the pager turns to the grid page.
        int homePage = PageConfigManager.getInstance(activity).getPinnedPages().size() - 1;
        MainActivity.viewPager.setCurrentItem(homePage, false);
        shadowOf(Looper.getMainLooper()).idle();
        JarvisHomeFragment home = (JarvisHomeFragment) activity.pagerAdapter.getFragment(homePage);
        assertNotNull("the home grid page is shown", home);
        assertTrue("the grid starts empty", home.homeGrid.getChildCount() == 0 || home.homeItems.isEmpty());

        home.homePagePlusBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the page menu opens", menu);
        clickRow(PhoneApps.findText(menu.getContentView(), "Add apps"));

        AppPickerSheet sheet = (AppPickerSheet) home.getChildFragmentManager().findFragmentByTag("AppPickerSheet");
        assertNotNull("the app picker opens", sheet);
        View sheetRoot = sheet.requireDialog().getWindow().getDecorView();
        PhoneApps.waitFor(() -> PhoneApps.findText(sheetRoot, "Beta Maps") != null);
        assertNotNull("Alpha Notes is offered", PhoneApps.findText(sheetRoot, "Alpha Notes"));
        clickRow(PhoneApps.findText(sheetRoot, "Beta Maps"));
        assertTrue("one app picked", sheet.addButton.isEnabled());
        sheet.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File page = new File(activity.getFilesDir(), "home_pages/page_" + home.pageId + ".json");
        PhoneApps.waitFor(() -> page.isFile() && read(page).contains("com.example.beta"));
        assertTrue("the page file holds the added app", page.isFile() && read(page).contains("com.example.beta"));
        assertTrue("only the picked app", !read(page).contains("com.example.alpha"));
        assertTrue("the tile is on the grid", home.homeGrid.getChildCount() > 0);
    }

    private static void clickRow(View label) {
        assertNotNull(label);
        View row = label;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
