/*
 * Exercises the category page, position 1 of the home pager, under Robolectric: apps are installed
 * with an Android category, home is started, and the page's current name, count text and grid are
 * read after the main looper idles. The second test also reads the saved Social category straight
 * from AppCategoryUtils, so each step is checked both on screen and in storage. Each test polls
 * until the page shows Social before asserting anything.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category page groups the installed apps by category; the rail switches between them; the add button's
 * chooser adds an app and keeps the ones there; one hold-move-lift reorders two apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class CategoryJobTest {

    @After
    public void closeHome() {
        zennotec.launcher.jarvis.homepage.PhoneApps.closeHome();
    }

    @Test
    public void theCategoryPageShowsEachCategorysApps() throws Exception {
        // CATEGORY_SOCIAL and CATEGORY_GAME are the platform's app categories; the page is
        // expected to title them Social and Games.
        PhoneApps.install("com.example.chatter", "Chatter", ApplicationInfo.CATEGORY_SOCIAL);
        PhoneApps.install("com.example.puzzlequest", "Puzzle Quest", ApplicationInfo.CATEGORY_GAME);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The user swipes from the hero page to the category page beside it.
        MainActivity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Found by type among the attached fragments, or null if there is none, which the next
        // line catches.
        CategoryFragment page = (CategoryFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CategoryFragment).findFirst().orElse(null);
        assertNotNull(page);
        PhoneApps.waitUntil(() -> "Social".contentEquals(page.currentNameText.getText()));
        List<String> grid = PhoneApps.texts(activity, page.recyclerView);
        assertTrue(grid.contains("Chatter"));
        assertFalse(grid.contains("Puzzle Quest"));
        // With one app in Social the count uses the singular form.
        assertEquals("1 app", page.currentCountText.getText().toString());

        // A layout pass runs before the rail is searched, so its rows have sizes and positions.
        PhoneApps.layout(activity);
        // The Games text may not take clicks itself, so the nearest clickable view holding it is
        // the one tapped.
        View gamesRow = PhoneApps.clickable(PhoneApps.find(page.railView, "Games"));
        gamesRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Games", page.currentNameText.getText().toString());
        grid = PhoneApps.texts(activity, page.recyclerView);
        assertTrue(grid.contains("Puzzle Quest"));
        assertFalse(grid.contains("Chatter"));
    }

    @Test
    public void addingAnAppKeepsTheCategorysAppsAndOneHoldMoveLiftReordersThem() throws Exception {
        PhoneApps.install("com.example.chatter", "Chatter", ApplicationInfo.CATEGORY_SOCIAL);
        PhoneApps.install("com.example.natter", "Natter", ApplicationInfo.CATEGORY_SOCIAL);
        PhoneApps.install("com.example.puzzlequest", "Puzzle Quest", ApplicationInfo.CATEGORY_GAME);
        // Here home is started through the homepage PhoneApps, and the page is taken from the
        // pager adapter by position rather than searched for.
        MainActivity activity = zennotec.launcher.jarvis.homepage.PhoneApps.startHome();
        MainActivity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFragment page = (CategoryFragment) activity.pagerAdapter.getFragment(1);
        PhoneApps.waitUntil(() -> "Social".contentEquals(page.currentNameText.getText()));

        // The saved order of Chatter and Natter is read rather than assumed, and every later
        // expectation is built from it.
        List<String> had = saved(activity);
        // Both Social apps must already be saved before the chooser is used.
        assertEquals(2, had.size());

        // The add button's chooser: Puzzle Quest ticked, Done; Chatter and Natter stay.
        page.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is the most recent dialog; its rows are searched within its decor view.
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits for the chooser's list to fill before ticking Puzzle Quest.
        PhoneApps.waitUntil(() -> row(chooser, "Puzzle Quest") != null);
        PhoneApps.clickable(row(chooser, "Puzzle Quest")).performClick();
        // Done is found through the app's own string resource, so the lookup follows whatever that
        // string says.
        PhoneApps.clickable(PhoneApps.find(chooser, activity.getString(R.string.done_str))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen app is appended after the two kept apps, in Social, even though its own
        // category is Games.
        assertEquals(Arrays.asList(had.get(0), had.get(1), "com.example.puzzlequest"), saved(activity));
        List<String> grid = PhoneApps.texts(activity, page.recyclerView);
        assertTrue(grid.containsAll(Arrays.asList("Chatter", "Natter")));

        // The first app held, moved onto the second, lifted: the two change order, on screen and saved.
        ShadowChoreographer.setPaused(true);
        // Maps saved package names back to grid labels, since saved() returns packages.
        Map<String, String> labels = Map.of("com.example.chatter", "Chatter", "com.example.natter", "Natter");
        // Screen coordinates of the two cells' centres; the first saved app is dragged onto the
        // second.
        int[] from = centre(PhoneApps.find(page.recyclerView, labels.get(had.get(0))));
        int[] to = centre(PhoneApps.find(page.recyclerView, labels.get(had.get(1))));
        // With the Choreographer paused, frames do not advance on their own while the gesture
        // runs.
        zennotec.launcher.jarvis.homepage.PhoneApps.holdMoveLift(activity, from[0], from[1], to[0], to[1]);
        // After the lift the first two saved packages have swapped and the appended app keeps its
        // place.
        assertEquals(Arrays.asList(had.get(1), had.get(0), "com.example.puzzlequest"), saved(activity));
        grid = PhoneApps.texts(activity, page.recyclerView);
        // On screen, the moved app now sits after the other one.
        assertTrue(grid.indexOf(labels.get(had.get(1))) < grid.indexOf(labels.get(had.get(0))));
    }

    /** The saved packages of the Social category, in order. */
    private static List<String> saved(MainActivity activity) {
        List<String> packages = new ArrayList<>();
        // Scans every saved category and keeps only the one named social, in stored order; with no
        // such category the list is empty.
        for (AppEntry4 category : AppCategoryUtils.getApps(activity)) {
            if ("social".equals(category.name)) for (AppFolderItem app : category.apps) packages.add(app.packageName);
        }
        return packages;
    }

    /** The chooser's row label (it shows the apps' lower-case search form). */
    private static View row(View chooser, String label) {
        View found = PhoneApps.find(chooser, label);
        // Tries the label as written, then lower-cased, returning null if neither is found so
        // waitUntil keeps polling.
        return found != null ? found : PhoneApps.find(chooser, label.toLowerCase());
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Adds half the size to the top-left corner: a cell at 100,300 sized 200 by 240 gives
        // 200,420.
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }
}
