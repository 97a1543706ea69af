package zennotec.launcher.jarvis.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GridLayoutParams;
import zennotec.launcher.jarvis.MainActivity;

/**
 * A home grid page; its plus button, "Add apps", pick an app, Add: the tile is saved to the page file.
 * One hold-move-lift, delivered through the activity, moves a tile to an empty cell or swaps it with another.
 */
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

    @Test
    public void oneHoldMoveLiftMovesATileAndSwapsTwo() throws Exception {
        PhoneApps.install("com.example.quokka", "Quokka");
        PhoneApps.install("com.example.wombat", "Wombat");
        PhoneApps.install("com.example.numbat", "Numbat");
        MainActivity activity = PhoneApps.startHome();
        JarvisHomeFragment home = PhoneApps.addToHomeGrid(activity, "Quokka", "Wombat");
        PhoneApps.addToHomeGrid(activity, "Wombat", "Numbat");
        PhoneApps.addToHomeGrid(activity, "Numbat", "Quokka");
        HomeGridItem quokka = item(home, "com.example.quokka");
        HomeGridItem wombat = item(home, "com.example.wombat");
        File page = new File(activity.getFilesDir(), "home_pages/page_" + home.pageId + ".json");
        // The touch pulse's animator runs until drawn, and nothing draws here: frames come only as time passes.
        ShadowChoreographer.setPaused(true);

        // Quokka held, moved to the empty cell (3, 5), lifted: the tile is drawn and saved there.
        holdMoveLift(activity, home, quokka.getCol(), quokka.getRow(), 3, 5);
        assertEquals(3, quokka.getCol());
        assertEquals(5, quokka.getRow());
        assertEquals(quokka, home.homeGrid.getCellItem(3, 5));
        View tile = home.homeGrid.findViewForItem(quokka);
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals("3,5", ((GridLayoutParams) tile.getLayoutParams()).col + "," + ((GridLayoutParams) tile.getLayoutParams()).row);
        PhoneApps.waitFor(() -> "3,5".equals(savedCell(page, "com.example.quokka")));
        assertEquals("3,5", savedCell(page, "com.example.quokka"));

        // Quokka dropped onto Wombat: the two change places.
        int col = wombat.getCol(), row = wombat.getRow();
        holdMoveLift(activity, home, 3, 5, col, row);
        assertEquals(col + "," + row, quokka.getCol() + "," + quokka.getRow());
        assertEquals("3,5", wombat.getCol() + "," + wombat.getRow());
        PhoneApps.waitFor(() -> "3,5".equals(savedCell(page, "com.example.wombat")));
        assertEquals(col + "," + row, savedCell(page, "com.example.quokka"));
        assertEquals("3,5", savedCell(page, "com.example.wombat"));
    }

    /** A finger held on cell (col0, row0) of the page, moved to cell (col1, row1), lifted. */
    static void holdMoveLift(MainActivity activity, JarvisHomeFragment home, int col0, int row0, int col1, int row1) {
        int[] grid = new int[2];
        home.homeGrid.getLocationOnScreen(grid);
        float w = home.homeGrid.getCellWidth(), h = home.homeGrid.getCellHeight();
        PhoneApps.holdMoveLift(activity, grid[0] + (col0 + 0.5f) * w, grid[1] + (row0 + 0.5f) * h,
                grid[0] + (col1 + 0.5f) * w, grid[1] + (row1 + 0.5f) * h);
    }

    static HomeGridItem item(JarvisHomeFragment home, String pkg) {
        for (HomeGridItem item : home.homeItems) {
            if (pkg.equals(item.getPayloadId())) return item;
        }
        throw new AssertionError(pkg + " is not on the page");
    }

    /** "col,row" of the package's tile in the page file, or null. */
    static String savedCell(File page, String pkg) {
        try {
            JSONArray items = new JSONObject(read(page)).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (pkg.equals(item.optString("payloadId"))) return item.getInt("col") + "," + item.getInt("row");
            }
        } catch (org.json.JSONException ignored) {
        }
        return null;
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
