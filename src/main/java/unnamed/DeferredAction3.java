/*
 * A Runnable that carries one posted step chosen by kind, with the object that step acts on and
 * one boolean flag. run casts the target to the type its step expects, so a kind paired with the
 * wrong target fails with a ClassCastException. The one-argument constructor fixes kind 4 with
 * flag false, so that form always reaches the plain input-method path.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.themes.LookWallpaper;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;

/**
 * Posted steps by kind: 0 load the categories page's categories (on its executor, then
 * CategoryResultRunnable on the main thread), 1 open the screen-lock companion app or its store
 * listing, 2 apply the look's wallpaper, 4 show the keyboard for a field (through the window's
 * insets controller when flag is set). (Lottie's stream close that stood as kind 3 is Lottie's
 * own.)
 */
public final class DeferredAction3
        implements Runnable {
    /**
     * Selects the branch in run; any value other than 0, 1 or 2 falls to the keyboard branch.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DeferredAction3(EditText editText) {
        this.kind = 4;
        this.target = editText;
        this.flag = false;
    }

    public DeferredAction3(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean value = this.flag;
        Object owner = this.target;
        switch (this.kind) {
            case 0: {
                CategoryFragment fragment = (CategoryFragment) owner;
                Context ctx = fragment.context;
                // Without a context nothing is loaded and nothing is posted back, so the page
                // keeps whatever it showed before.
                if (ctx == null) {
                    return;
                }
                ArrayList apps = AppCategoryUtils.getApps(ctx);
                String summary = AppCategoryUtils.buildSummary(apps);
                // The loaded list, its summary and the flag go back through the fragment's
                // main-thread handler, so the follow-up UI work runs there.
                fragment.mainHandler.post(new CategoryResultRunnable(fragment, value, summary, apps));
                return;
            }
            case 1: {
                int i = HomeScreenSettingsActivity.DEFAULT_INDEX;
                HomeScreenSettingsActivity activity = (HomeScreenSettingsActivity) owner;
                // Flag true opens the installed companion app; a missing app gives a null launch
                // intent and the step ends quietly, with no fallback to the store listing.
                if (value) {
                    try {
                        Intent launch = activity.getPackageManager()
                                .getLaunchIntentForPackage("com.zennotec.screenlock");
                        if (launch != null) {
                            launch.addFlags(268435456);
                            activity.startActivity(launch);
                        }
                    } catch (Throwable throwable) {
                        Log.w("ScreenLockCompanion", "openCompanionApp() failed", throwable);
                    }
                    return;
                }
                // Flag false tries the market link first and, if no activity takes it, the web
                // listing; only a failure of both is logged.
                Intent inStore = new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=com.zennotec.screenlock"));
                inStore.addFlags(268435456);
                try {
                    activity.startActivity(inStore);
                } catch (Throwable playStoreError) {
                    Intent inBrowser = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.zennotec.screenlock"));
                    inBrowser.addFlags(268435456);
                    try {
                        activity.startActivity(inBrowser);
                    } catch (Throwable browserError) {
                        Log.w("ScreenLockCompanion", "openStoreListing() found nothing able to open a link", browserError);
                    }
                }
                return;
            }
            case 2: {
                LookWallpaper.applyWallpaper((Context) owner, value);
                return;
            }
            default: {
                View view = (View) owner;
                // The insets controller is used only when the flag is set and a controller is
                // found; otherwise the input method service is asked directly.
                if (value) {
                    WindowInsetsControllerCompat c = ViewTags.getInsetsController(view);
                    if (c != null) {
                        c.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                InputMethodManager imm = view.getContext().getSystemService(InputMethodManager.class);
                imm.showSoftInput(view, 1);
                return;
            }
        }
    }
}
