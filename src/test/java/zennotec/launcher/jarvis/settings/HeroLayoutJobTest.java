/*
 * Robolectric tests of the hero layout screen, opened from Settings → Home screen. A paid user
 * taps the second, uncrowned card; the launcher is brought forward with the intent the tap starts
 * and shows the new layout with a preview bar, which Cancel undoes and Apply keeps, including
 * across a fresh home start and in the home settings caption. An unpaid user finds the second card
 * crowned, its tap starts NewBillingPage, and neither hero preference is set. newLayoutShown tells
 * the layouts apart by the parent of the JARVIS pill, and bounds compares views in window
 * coordinates for the overlap check.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** Settings → Home screen → Hero layout; the new layout is Prime's (NotificationFlags.isPro), tried on at home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HeroLayoutJobTest {

    /**
     * Goes hub → Home screen → Hero layout from the given home activity.
     */
    private static HeroLayoutActivity heroScreen(MainActivity main) {
        HomeScreenSettingsActivity homeSettings = open(openHub(main), R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        return open(homeSettings, R.string.hero_layout_page_title, HeroLayoutActivity.class);
    }

    /** The two preview cards: classic, then new. */
    private static FrameLayout card(HeroLayoutActivity hero, int index) {
        // The first child of the container is a LinearLayout holding the cards: index 0 is
        // classic, index 1 the new one.
        return (FrameLayout) ((LinearLayout) hero.layoutContainer.getChildAt(0)).getChildAt(index);
    }

    /** Taps a card; the try-on brings the launcher forward. */
    private static void tryOn(ActivityController<MainActivity> home, HeroLayoutActivity hero, int index) {
        // Clears earlier started activities so the next one read is the one this tap launches.
        clearStarted();
        card(hero, index).performClick();
        idle();
        Intent back = shadowOf(hero).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Hands the intent to the running home the way the system would deliver it, by pausing,
        // passing it as a new intent and resuming.
        home.pause().newIntent(back).resume();
        idle();
    }

    /** The new layout puts the JARVIS pill in the shortcut row; the classic one has it below the core. */
    private static boolean newLayoutShown(MainActivity main) {
        // True only when the pill's direct parent is home_util_row.
        return ((View) main.findViewById(R.id.home_jarvis_text_layout).getParent()).getId() == R.id.home_util_row;
    }

    private static Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Builds window-space bounds from the view's location and its measured size, so views in
        // different parents can be compared.
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    public void paidUserTriesTheNewLayoutOnHome() {
        setPaid();
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        assertFalse(newLayoutShown(main));
        HeroLayoutActivity hero = heroScreen(main);
        // One child means no crown badge is drawn over the card.
        assertEquals(1, card(hero, 1).getChildCount()); // no crown

        tryOn(home, hero, 1);
        assertTrue(newLayoutShown(main));
        View bar = main.findViewById(R.id.hero_layout_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(main.getString(R.string.hero_layout_new_name),
                ((TextView) bar.findViewById(R.id.hero_layout_preview_name)).getText().toString());
        // No app slot of the new layout lies over the shortcut row.
        int[] slots = {R.id.home_slot_1, R.id.home_slot_2, R.id.home_slot_3, R.id.home_slot_4, R.id.home_slot_5,
                R.id.home_slot_6, R.id.home_slot_7, R.id.home_slot_8, R.id.home_slot_9, R.id.home_slot_10,
                R.id.home_slot_11, R.id.home_slot_left_upper, R.id.home_slot_left_mid, R.id.home_slot_left_lower,
                R.id.home_slot_right_lower};
        int[] utils = {R.id.util_icon_1, R.id.util_icon_2, R.id.util_icon_3, R.id.util_icon_4};
        // Checks 15 slots against 4 shortcut icons, 60 pairs in all; any overlap fails with the
        // slot's resource name and both rectangles.
        for (int slot : slots) {
            for (int util : utils) {
                Rect s = bounds(main.findViewById(slot)), u = bounds(main.findViewById(util));
                assertFalse(main.getResources().getResourceEntryName(slot) + " " + s + " over " + u, Rect.intersects(s, u));
            }
        }

        // Cancel brings the classic layout back.
        main.findViewById(R.id.hero_layout_preview_cancel).performClick();
        idle();
        // The bar hides on Cancel as well as on Apply.
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(newLayoutShown(main));

        // Picked again and applied, the new layout stays, after a fresh start too.
        tryOn(home, heroScreen(main), 1);
        main.findViewById(R.id.hero_layout_preview_apply).performClick();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        // Destroying home and building a new one means the layout must be read back from stored
        // state, not from the live views.
        home.pause().stop().destroy();
        MainActivity fresh = home().get();
        assertTrue(newLayoutShown(fresh));
        assertEquals(View.GONE, fresh.findViewById(R.id.hero_layout_preview_container).getVisibility());
        // Home screen settings names the new layout.
        HomeScreenSettingsActivity settings = open(openHub(fresh), R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        assertEquals(settings.getString(R.string.hero_layout_new_name),
                caption(row(settings, R.string.hero_layout_page_title)));
    }

    @Test
    public void unpaidUserIsSentToPrime() {
        MainActivity main = home().get();
        FrameLayout newCard = card(heroScreen(main), 1);
        // The second child is the crown badge and must be visible.
        assertEquals(2, newCard.getChildCount()); // the crown badge
        assertEquals(View.VISIBLE, newCard.getChildAt(1).getVisibility());

        assertEquals(NewBillingPage.class.getName(), startedBy(newCard));
        // Neither the preview flag nor the compact-layout flag may be written for an unpaid user.
        assertFalse(prefs().getBoolean("hero_layout_preview_active", false));
        assertFalse(prefs().getBoolean("hero_compact_layout", false));
        assertFalse(newLayoutShown(main));
    }
}
