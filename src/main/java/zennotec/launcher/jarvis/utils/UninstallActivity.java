/*
 * Asks the system to uninstall the package named by the package_name extra. If the uninstaller
 * reports success, it refreshes the app list through ActivityRefresher; the activity finishes on
 * either result.
 */
package zennotec.launcher.jarvis.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.ActivityRefresher;
import unnamed.BaseActivity;

public class UninstallActivity extends BaseActivity {
    public String packageName = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Only a confirmed uninstall triggers the app list refresh.
                ActivityRefresher.updateAppList(this);
                ActivityRefresher.notifyAppsChanged(this);
                finish();
            } else {
                finish();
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
            Intent uninstallerIntent =
                    new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            uninstallerIntent.setData(Uri.parse("package:" + packageName));
            // EXTRA_RETURN_RESULT makes the uninstaller send back RESULT_OK or a failure code,
            // which onActivityResult checks under request code 101.
            uninstallerIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(uninstallerIntent, 101);
        }
    }
}
