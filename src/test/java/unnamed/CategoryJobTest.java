package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import zennotec.launcher.jarvis.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the category page groups the installed apps by category; the rail switches between them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class CategoryJobTest {

    @Test
    public void theCategoryPageShowsEachCategorysApps() throws Exception {
        PhoneApps.install("com.example.chatter", "Chatter", ApplicationInfo.CATEGORY_SOCIAL);
        PhoneApps.install("com.example.puzzlequest", "Puzzle Quest", ApplicationInfo.CATEGORY_GAME);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The user swipes from the hero page to the category page beside it.
        MainActivity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFragment page = (CategoryFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CategoryFragment).findFirst().orElse(null);
        assertNotNull(page);
        PhoneApps.waitUntil(() -> "Social".contentEquals(page.currentNameText.getText()));
        List<String> grid = PhoneApps.texts(activity, page.recyclerView);
        assertTrue(grid.contains("Chatter"));
        assertFalse(grid.contains("Puzzle Quest"));
        assertEquals("1 app", page.currentCountText.getText().toString());

        PhoneApps.layout(activity);
        View gamesRow = PhoneApps.clickable(PhoneApps.find(page.railView, "Games"));
        gamesRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Games", page.currentNameText.getText().toString());
        grid = PhoneApps.texts(activity, page.recyclerView);
        assertTrue(grid.contains("Puzzle Quest"));
        assertFalse(grid.contains("Chatter"));
    }
}
