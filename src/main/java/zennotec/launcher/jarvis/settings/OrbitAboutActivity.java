/*
 * Shows the app's version and build tier and links each row to an outbound action through
 * AboutClickListener indexes 0 to 6. The version line reads from PackageManager and falls back to
 * a fixed label if the lookup throws. The build label and the restore row's initial text both
 * follow ThemeUtils.isPro. setRestoreBusy and setRestoreStatus let the restore action switch the
 * row between idle and in-progress.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.AboutClickListener;
import unnamed.BaseActivity;
import unnamed.ScreenLockHelper;
import unnamed.TaskRunnable6;
import unnamed.ThemeUtils;

/**
 * About screen: version, build, and the outbound destinations.
 *
 * Build is derived, not maintained: "pro" when the pro gate is on,
 * "free" otherwise.
 */
public class OrbitAboutActivity extends BaseActivity {

    private static final int NO_FLAGS = 0;

    public View restoreRow;
    public TextView restoreStatus;
    public View restoreChevron;
    public View restoreProgress;
    public TextView buildValue;
    public boolean restoring;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenLockHelper.enableEdgeToEdge(this);
        setContentView(R.layout.activity_orbit_about);

        View root = findViewById(R.id.about_root);
        ScreenLockHelper.applyInsetPadding(root, findViewById(R.id.about_scroll));
        ScreenLockHelper.applyAppTypeface(root);

        ScreenLockHelper.bindHeader(findViewById(R.id.dsHeader), getString(R.string.about_str), null, null, new TaskRunnable6(19, this));

        TextView versionValue = findViewById(R.id.about_version_value);
        buildValue = findViewById(R.id.about_build_value);

        try {
            // On API 28 and above, getLongVersionCode includes the major version bits. Older
            // releases use the int versionCode. For example, name "2.3" and code 45 display as
            // "2.3 (45)".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), NO_FLAGS);
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? pInfo.getLongVersionCode()
                    : pInfo.versionCode;
            versionValue.setText(pInfo.versionName + " (" + versionCode + ")");
        } catch (Exception e) {
            // Fallback version label.
            versionValue.setText("11.8");
        }
        if (buildValue != null)
            buildValue.setText(ThemeUtils.isPro(this) ? "pro" : "free");

        findViewById(R.id.about_row_feedback).setOnClickListener(
                new AboutClickListener(this, 0));
        findViewById(R.id.about_row_tutorial).setOnClickListener(
                new AboutClickListener(this, 1));
        findViewById(R.id.about_row_instagram).setOnClickListener(
                new AboutClickListener(this, 2));
        findViewById(R.id.about_row_youtube).setOnClickListener(
                new AboutClickListener(this, 3));
        findViewById(R.id.about_row_privacy).setOnClickListener(
                new AboutClickListener(this, 4));
        findViewById(R.id.about_row_arcticons).setOnClickListener(
                new AboutClickListener(this, 5));

        restoreRow = findViewById(R.id.about_row_restore);
        restoreStatus = findViewById(R.id.about_restore_status);
        restoreChevron = findViewById(R.id.about_restore_chevron);
        restoreProgress = findViewById(R.id.about_restore_progress);

        // A pro build says it is already active; a free build gets the
        // one-line description.
        setRestoreStatus(ThemeUtils.isPro(this)
                ? R.string.restore_prime_active
                : R.string.restore_purchases_desc);

        restoreRow.setOnClickListener(new AboutClickListener(this, 6));
    }

    /** Opens a link; a missing handler is ignored. */
    public final void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {}
    }

    /**
     * While busy, the row is disabled so repeated taps cannot start a second restore. It is dimmed
     * to 60% and the chevron is swapped for the progress view; passing false reverses every
     * change.
     */
    public final void setRestoreBusy(boolean inProgress) {
        restoreRow.setEnabled(!inProgress);
        restoreRow.setAlpha(inProgress ? 0.6F : 1.0F);
        restoreChevron.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        restoreProgress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    public final void setRestoreStatus(int textRes) {
        restoreStatus.setText(textRes);
    }

}
