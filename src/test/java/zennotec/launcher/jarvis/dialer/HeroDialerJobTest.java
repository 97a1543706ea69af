/*
 * Opens the hero dialer from a home-launched MainActivity whose onboarding is marked done, types
 * digits on its keypad and taps call. Every tap is a real down and up touch pair followed by
 * looper time. Without the phone permission the number is held as pending; after the permission is
 * granted, a second call tap places the call through the shadow TelecomManager.
 */
package zennotec.launcher.jarvis.dialer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelecomManager;

import java.time.Duration;

import unnamed.HomeFragment;
import zennotec.launcher.jarvis.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hero page's dialer button opens the ring keypad; typed digits are called. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HeroDialerJobTest {

    @Test
    public void keypadDigitsArePlacedAsACallOnceCallingIsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        HeroDialerView dialer = openDialer();
        typeDigits(dialer, "5551234");
        assertEquals("5551234", dialer.dialedDigits.toString());
        // The display may format the number, so non-digits are stripped before the comparison.
        assertTrue(dialer.numberDisplay.getText().toString().replaceAll("\\D", "").contains("5551234"));

        // Without the phone permission the call waits for it; once granted, a tap on call places it.
        tap(dialer.callButtonFrame);
        assertEquals("5551234", dialer.pendingCallNumber);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(dialer.callButtonFrame);

        ShadowTelecomManager telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
        ShadowTelecomManager.OutgoingCallRecord call = telecom.getLastOutgoingCall();
        assertNotNull(call);
        // The shadow TelecomManager records the placed call, whose address is the tel URI of the
        // digits.
        assertEquals("tel:5551234", call.address.toString());
    }

    private static HeroDialerView openDialer() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A user past the first start: the onboarding's end opens the settings hub by itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", 0).edit()
                .putBoolean("onboarding_completed", true).putBoolean("intro_showcase_shown_v1", true).commit();
        // The preferences are committed before the activity is built, so MainActivity reads them
        // on its first start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Layout gives the views real sizes, so tap aims at the middle of each view rather than at
        // zero.
        layout(main);
        tap(HomeFragment.utilIcon2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(main);
        // The dialer is reached through a static holder, and isShown also requires every ancestor
        // to be visible.
        HeroDialerView dialer = (HeroDialerView) HeroDialerView.currentInstance.get();
        assertNotNull(dialer);
        assertEquals(View.VISIBLE, dialer.getVisibility());
        assertTrue(dialer.isShown());
        return dialer;
    }

    private static void typeDigits(HeroDialerView dialer, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character taps the keypad button whose DIAL_DIGITS entry matches it; a
            // character with no matching entry taps nothing.
            for (int i = 0; i < HeroDialerView.DIAL_DIGITS.length; i++) {
                if (HeroDialerView.DIAL_DIGITS[i].equals(String.valueOf(c))) tap(dialer.keypadButtons[i]);
            }
        }
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // A down and an up at the view's centre, 50 ms apart, make up one tap.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // The click that the up event triggers is posted rather than run at once, so 300 ms of
        // looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void layout(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        int h = a.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }
}
