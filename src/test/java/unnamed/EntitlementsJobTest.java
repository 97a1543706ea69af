/*
 * Feeds purchases into the launcher's billing path by hand: home starts with no store behind it,
 * then the purchases listener is built directly as CallbackAdapter kind 3 and called with made-up
 * results. The outcome is read two ways, from the Mypref shared preferences and from the settings
 * hub, started from the intent that home's settings button fires. BillingManager's singleton is
 * cleared before each test, so each getInstance call starts from no instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entitlements. The launcher's start checks billing (no store here) and the user stays unpaid; a finished
 * purchase, handed to the purchases listener BillingManager registers (CallbackAdapter kind 3), saves jarvis_prime
 * and the settings hub then shows Prime. Pending, unacknowledged-and-unconfirmed and cancelled purchases grant
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class EntitlementsJobTest {

    @Before
    public void freshBilling() {
        BillingManager.instance = null;
    }

    @Test
    public void finishedPurchaseMakesTheUserPrime() throws Exception {
        MainActivity main = home();
        // A new user starts without Prime.
        assertFalse(prefs().getBoolean("jarvis_prime", false));

        BillingManager manager = BillingManager.getInstance(main);
        // Response code 0 is Play Billing's OK; the purchase is in state 0, purchased, and already
        // acknowledged.
        new CallbackAdapter(3, manager).onPurchasesUpdated(result(0),
                Collections.singletonList(purchase("jarvis.prime.upgrade", 0, true)));
        assertTrue(prefs().getBoolean("jarvis_prime", false));
        // The upgrade product must leave the yearly flag false; the default of true makes a
        // missing key fail the check.
        assertFalse(prefs().getBoolean("prime_yearly", true));

        SettingsPage2 hub = openHub(main);
        // Once Prime, the hub shows the Prime label and hides both the upgrade button and the
        // power level card.
        assertEquals(hub.getString(R.string.prime_label), hub.primeStatusText.getText().toString());
        assertEquals(View.GONE, hub.findViewById(R.id.btnUpgradePrime).getVisibility());
        assertEquals(View.GONE, hub.powerLevelCard.getVisibility());
    }

    @Test
    public void pendingUnconfirmedOrCancelledPurchasesGrantNothing() throws Exception {
        MainActivity main = home();
        BillingManager manager = BillingManager.getInstance(main);
        CallbackAdapter listener = new CallbackAdapter(3, manager);

        // State 4 is pending, which must not grant Prime.
        listener.onPurchasesUpdated(result(0), Collections.singletonList(purchase("jarvis.prime.upgrade", 4, true)));
        // Not yet acknowledged: the store must confirm the acknowledgement, and no store answers here.
        listener.onPurchasesUpdated(result(0), Collections.singletonList(purchase("jarvis.yearly.prime", 0, false)));
        // Code 1 is Play Billing's USER_CANCELED, sent with no purchase list.
        listener.onPurchasesUpdated(result(1), null);
        // Gives anything the three callbacks posted a second of looper time, so the check below
        // covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(prefs().getBoolean("jarvis_prime", false));
        SettingsPage2 hub = openHub(main);
        // An unpaid user sees the unlock prompt and the upgrade button.
        assertEquals(hub.getString(R.string.unlock_all_prime_features), hub.primeStatusText.getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.btnUpgradePrime).getVisibility());
    }

    /** A purchase as Play Billing reports it (purchaseState 0 purchased, 4 pending). */
    private static Purchase purchase(String product, int state, boolean acknowledged) throws Exception {
        // JSON in the form the library parses; the package name is the app's own, the token is
        // built from the product so each product's token differs, and the other fields are fixed.
        String json = "{\"orderId\":\"GPA.0000-0001\",\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"productId\":\"" + product + "\",\"purchaseTime\":1700000000000,\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + product + "\",\"quantity\":1,\"acknowledged\":" + acknowledged + "}";
        return new Purchase(json, "signature");
    }

    private static BillingResult result(int code) {
        // Only the response code is set; the result carries no debug message.
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static SharedPreferences prefs() {
        // The preferences file and mode where the assertions expect jarvis_prime, read through the
        // application context.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    private static MainActivity home() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Started as the home screen with a MAIN plus HOME intent, then idled so startup's billing
        // check and other posted work run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static SettingsPage2 openHub(MainActivity main) {
        // Under Robolectric the tap only records the started intent; the hub activity itself is
        // not created.
        main.findViewById(R.id.settings_2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The intent is read from this activity's shadow, since the settings button starts the hub
        // from main.
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertNotNull("settings hub started", next);
        assertEquals(SettingsPage2.class.getName(), next.getComponent().getClassName());
        // The hub is built from the recorded intent so it gets the same extras, then idled before
        // its views are read.
        SettingsPage2 hub = Robolectric.buildActivity(SettingsPage2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }
}
