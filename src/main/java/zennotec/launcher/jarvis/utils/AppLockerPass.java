/*
 * Runs as a short gate in front of another app. onCreate reads the target package from the
 * "package_name" extra into packageName, the one piece of state carried across calls. Without a
 * secure lock screen it launches that package at once; otherwise it starts the system
 * confirm-credential screen. onActivityResult then gets that screen's outcome under
 * REQUEST_CODE_PASS and finishes the activity.
 */
package zennotec.launcher.jarvis.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

import unnamed.BaseActivity;

/**
 * Opening a locked app ("APP_LOCKER") comes here: the device credential is asked for and, on
 * success, the app's launch activity is started; otherwise the app stays closed.
 */
public class AppLockerPass extends BaseActivity {
    public String packageName = "";
    public final int REQUEST_CODE_PASS = 113;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PASS) {
            if (resultCode == RESULT_OK) {
                // Resolves the package's launcher entry. A package with no launchable activity
                // gives null, and then nothing opens but the gate still finishes.
                Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    // The app starts in its own task rather than on top of this gate, which
                    // finishes right after.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                }
            } else {
                // Any result other than RESULT_OK lands here, including the user backing out of
                // the credential screen.
                Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        packageName = extras.getString("package_name", "");
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // A lock needs a secure lock screen; without one the app opens as usual.
        if (km == null || !km.isKeyguardSecure()) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            }
            finish();
            return;
        }
        // Only the first creation asks. After a recreation such as rotation, the earlier
        // credential screen is still pending and its result still reaches onActivityResult, so
        // asking again would stack a second prompt.
        if (savedInstanceState == null) {
            startActivityForResult(km.createConfirmDeviceCredentialIntent("", ""), REQUEST_CODE_PASS);
        }
    }
}
