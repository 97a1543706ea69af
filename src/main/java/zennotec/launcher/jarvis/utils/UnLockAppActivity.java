/*
 * Shows the device credential prompt for one package and, on success, removes that package from
 * the APP_LOCKER list in PreferenceStore before closing. onCreate reads package_name and starts
 * the prompt, and onActivityResult handles its result under request code 111.
 */
package zennotec.launcher.jarvis.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.PreferenceStore;

public class UnLockAppActivity extends BaseActivity {
    public String packageName = "";
    public final int REQUEST_CODE_UNLOCK = 111;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_UNLOCK) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getString(R.string.app_unlocked), Toast.LENGTH_SHORT).show();
                // Remove from the list
                PreferenceStore preferenceStore = new PreferenceStore(this, 2);
                ArrayList<String> lockedApps = preferenceStore.getList("APP_LOCKER");
                // remove(Object) drops the first matching entry; an absent package leaves the list
                // unchanged, but the list is still saved.
                lockedApps.remove(this.packageName);
                preferenceStore.saveList("APP_LOCKER", lockedApps);
                finish();
            } else {
                finish();
                Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            packageName = extras.getString("package_name");
            KeyguardManager km =
                    (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // The prompt is built only on a secure keyguard, where
            // createConfirmDeviceCredentialIntent returns an intent, and only on first creation,
            // so a recreated activity does not launch a second prompt.
            if (km.isKeyguardSecure() && savedInstanceState == null) {
                Intent authIntent = km.createConfirmDeviceCredentialIntent(
                        "",
                        "");
                startActivityForResult(authIntent, REQUEST_CODE_UNLOCK);
            }
        }
    }
}
