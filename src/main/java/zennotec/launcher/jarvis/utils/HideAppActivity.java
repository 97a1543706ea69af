package zennotec.launcher.jarvis.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;

import unnamed.ActivityRefresher;
import unnamed.AllAppsFragment;
import unnamed.BaseActivity;
import unnamed.PreferenceStore;

/**
 * Asks for the device credential and, on success, adds the given package to the
 * "hidden_apps_list", so it leaves the app drawer, search and home pages (hidden apps are shown
 * again, behind the same credential, in HiddenAppsActivity).
 */
public class HideAppActivity extends BaseActivity {
    public String packageName = "";
    public final int REQUEST_CODE_HIDE = 112;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_HIDE) {
            if (resultCode == RESULT_OK) {
                PreferenceStore preferenceStore = new PreferenceStore(this, 2);
                ArrayList<String> hidden = preferenceStore.getList("hidden_apps_list");
                if (!hidden.contains(packageName)) {
                    hidden.add(packageName);
                    preferenceStore.putList("hidden_apps_list", hidden);
                }
                Toast.makeText(this, getString(R.string.app_hidden), Toast.LENGTH_SHORT).show();
                // The drawer drops hidden apps when it loads them, so it loads again now.
                if (AllAppsFragment.instance != null) {
                    AllAppsFragment.instance.loadApps();
                }
                ActivityRefresher.notifyAppsChanged(this);
                ActivityRefresher.updateAppList(this);
            } else {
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
        // Without a secure lock screen nothing could keep hidden apps hidden, so nothing changes.
        if (km == null || !km.isKeyguardSecure()) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            startActivityForResult(km.createConfirmDeviceCredentialIntent("", ""), REQUEST_CODE_HIDE);
        }
    }
}
