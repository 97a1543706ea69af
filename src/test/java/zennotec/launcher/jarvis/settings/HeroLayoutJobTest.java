package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zennotec.launcher.jarvis.settings.SettingsPath.*;

/** Job 17: Settings → Home screen → Hero layout; the new layout is Prime's (NotificationFlags.isPro). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HeroLayoutJobTest {


    /** The two preview cards: classic, then new. */
    private static FrameLayout card(HeroLayoutActivity hero, int index) {
        return (FrameLayout) ((LinearLayout) hero.layoutContainer.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void paidUserPicksTheNewLayout() {
        setPaid();
        SettingsPage2 hub = openHub(home().get());
        HomeScreenSettingsActivity homeSettings = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        HeroLayoutActivity hero = open(homeSettings, R.string.hero_layout_page_title, HeroLayoutActivity.class);
        assertEquals(1, card(hero, 1).getChildCount()); // no crown

        assertEquals(null, startedBy(card(hero, 1)));
        assertTrue(prefs().getBoolean("hero_layout_new", false));
        // Home screen settings, opened again, names the new layout.
        HomeScreenSettingsActivity again = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        assertEquals(again.getString(R.string.hero_layout_new_name),
                caption(row(again, R.string.hero_layout_page_title)));
    }

    @Test
    public void unpaidUserIsSentToPrime() {
        SettingsPage2 hub = openHub(home().get());
        HomeScreenSettingsActivity homeSettings = open(hub, R.string.sr_group_home_title, HomeScreenSettingsActivity.class);
        HeroLayoutActivity hero = open(homeSettings, R.string.hero_layout_page_title, HeroLayoutActivity.class);
        FrameLayout newCard = card(hero, 1);
        assertEquals(2, newCard.getChildCount()); // the crown badge
        assertEquals(View.VISIBLE, newCard.getChildAt(1).getVisibility());

        assertEquals(NewBillingPage.class.getName(), startedBy(newCard));
        assertFalse(prefs().getBoolean("hero_layout_new", false));
    }
}
