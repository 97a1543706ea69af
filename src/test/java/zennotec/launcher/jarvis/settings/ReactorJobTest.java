/*
 * Opens the Reactor core screen the way a user does, from the home through the settings hub row,
 * and checks three outcomes. Tapping a bundled image saves its icon URI. A paid user's monogram
 * core shows a prompt whose text ends up as the home icon's label. An unpaid user who taps a
 * premium live core is sent back to the home with a preview bar, whose unlock button opens the
 * paywall and whose cancel leaves that core unsaved. The home controller is kept in a field so
 * tests can check and resume the same home.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.OrbView;

import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> Reactor core; a bundled core image is chosen; premium live cores stay locked unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ReactorJobTest {

    /**
     * The same preferences file the app reads, so values written here are what the screens see and
     * values the screens save can be checked here.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /**
     * Set by openReactor; tests that check the home afterwards must call openReactor first.
     */
    private ActivityController<MainActivity> home;

    private ReactorActivity openReactor() {
        home = BgJobPath.home();
        SettingsPage2 settings = BgJobPath.settingsHub(home.get());
        BgJobPath.tapRow(settings, settings.getString(R.string.jarvis_reator));
        return BgJobPath.follow(ReactorActivity.class);
    }

    @Test
    public void bundledCoreImageBecomesTheHeroIcon() {
        ReactorActivity reactor = openReactor();
        // The style row holds the live cores first, then the bundled images.
        View thirdImage = reactor.styleRow.getChildAt(ReactorActivity.coreOrder.length + 2);
        thirdImage.performClick();
        BgJobPath.idle();

        // The saved value names the chosen bundled image, which is what this test checks.
        assertEquals("TAG_JARVIS_APP///JARVIS_3", prefs().getString("jarvis_icon_uri", null));
    }

    @Test
    public void savedMonogramIsTheTextTheCoreDraws() {
        // Paid before the screen opens, since the monogram core is only reached here with the
        // entitlement set.
        prefs().edit().putBoolean("jarvis_prime", true).commit();
        ReactorActivity reactor = openReactor();
        // The last live core tile: core 7, the monogram core, asks for the monogram.
        reactor.styleRow.getChildAt(ReactorActivity.coreOrder.length - 1).performClick();
        BgJobPath.idle();
        // The monogram prompt is the latest dialog; its field is found by its prefilled "J" before
        // being overwritten.
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) BgJobPath.findText(prompt, "J")).setText("IRONMA");
        // The confirm control is found by its applying_changes label rather than by id.
        BgJobPath.findText(prompt, reactor.getString(R.string.applying_changes)).performClick();
        BgJobPath.idle();

        // Checks the label on the home's hero drawable, so the typed text must reach the open
        // home, not only storage.
        ImageView core = home.get().findViewById(R.id.jarvis_icon);
        assertEquals("IRONMA", ((OrbView) core.getDrawable()).label);
    }

    @Test
    public void premiumLiveCoreIsOnlyPreviewedForAnUnpaidUser() {
        ReactorActivity reactor = openReactor();
        // Second live core tile: core 8, which is premium.
        reactor.styleRow.getChildAt(1).performClick();
        BgJobPath.idle();
        // The intent is read from the application's list of started activities and must target the
        // home.
        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        // Delivers the intent to the home that is already running, as the system does when a
        // launcher is brought to the front.
        home.pause().newIntent(toHome).resume();
        BgJobPath.idle();

        View bar = home.get().findViewById(R.id.reactor_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView apply = bar.findViewById(R.id.reactor_preview_apply);
        // For an unpaid user the apply button carries the unlock label instead of an apply label.
        assertEquals(reactor.getString(R.string.reactor_preview_unlock), apply.getText().toString());
        apply.performClick();
        BgJobPath.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());

        // Cancel is tapped after the paywall was opened, so the core must still be unsaved at this
        // point; the "" default covers an unset key.
        bar.findViewById(R.id.reactor_preview_cancel).performClick();
        BgJobPath.idle();
        assertFalse(prefs().getString("jarvis_icon_uri", "").endsWith("CORE_8"));
    }
}
