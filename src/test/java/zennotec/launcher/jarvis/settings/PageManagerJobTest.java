/*
 * Drives the page manager the way a user reaches it: openPageManager starts the home, opens the
 * quick panel, taps its page-manager tile and builds the started activity from that intent.
 * clickAddPage then scrolls the page list to its end and taps the add-page footer. The prime test
 * writes the entitlement flag before anything starts, confirms the dialog and expects a second
 * home page. The free test sets no flag and expects the paywall, with no dialog and no new page.
 * closeHome runs after each test.
 */
package zennotec.launcher.jarvis.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PageConfigManager;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.PhoneApps;

/**
 * The page manager (quick panel -> Page manager) lists the pages and adds a home page after the
 * confirmation; the gate: a free user, who has the one home page, is sent to the Prime paywall instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class PageManagerJobTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, pairing with the
     * PhoneApps.startHome call in openPageManager.
     */
    @After
    public void closeHome() {
        PhoneApps.closeHome();
    }

    private PageManagerActivity openPageManager() {
        MainActivity activity = PhoneApps.startHome();
        PhoneApps.openQuickPanel(activity);
        activity.findViewById(R.id.qpPageManager).performClick();
        // The tile click only queues an intent; building the manager from that same intent hands
        // it whatever extras the home put in.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PageManagerActivity manager = Robolectric.buildActivity(PageManagerActivity.class, intent).setup().get();
        // Lets posted main-thread work, such as filling the list, finish before the caller
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private static void clickAddPage(PageManagerActivity manager) {
        RecyclerView list = manager.findViewById(R.id.pageManagerRecycler);
        // RecyclerView only creates views for positions it lays out, so the footer at the last
        // position may not exist until it is scrolled into view and the looper runs layout.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View add = list.findViewById(R.id.footerAddPage);
        assertNotNull("the list ends with the add-page row", add);
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void primeUserAddsAHomePage() {
        // Paid: the entitlement as BillingManager saves it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                .edit().putBoolean("jarvis_prime", true).commit();
        // The flag is committed before the manager starts, so the activity sees a paid user from
        // its first read.
        PageManagerActivity manager = openPageManager();
        assertNotNull("the pages are listed", PhoneApps.findText(manager.getWindow().getDecorView(), "Home 1"));
        PageConfigManager pages = PageConfigManager.getInstance(manager);
        assertEquals(1, pages.countHomePages());

        clickAddPage(manager);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the add-page confirmation shows", confirm);
        // Only the positive button adds the page; the idle afterwards lets the list rebind so
        // "Home 2" can be found.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.countHomePages());
        assertNotNull("the new page is listed", PhoneApps.findText(manager.getWindow().getDecorView(), "Home 2"));
    }

    @Test
    public void freeUserWithOneHomePageGetsThePaywall() {
        // No entitlement is written, so this user is unpaid and owns just the one default home
        // page.
        PageManagerActivity manager = openPageManager();
        clickAddPage(manager);
        // The paywall is started by the manager itself, so its shadow holds the intent.
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());
        // Null here means no dialog was shown at all during this test.
        assertNull("no confirmation", ShadowDialog.getLatestDialog());
        assertEquals(1, PageConfigManager.getInstance(manager).countHomePages());
    }
}
