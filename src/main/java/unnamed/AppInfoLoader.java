/*
 * Looks up an installed package's display label and themed icon, then hands them, along with a set
 * of card views, to a ShortcutCardUpdater posted to the main looper. The run method does the
 * package lookup on whichever thread calls it and leaves all view work to the posted updater. The
 * constructor only captures the views and values that the updater receives; none of them are read
 * or changed here.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.jarvis.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class AppInfoLoader implements Runnable {
    public final Activity activity;
    public final ActionDialog bannerConfig;
    public final LinearLayout buttonLayout;
    public final LinearLayout container;
    public final LinearLayout extraLayout2;
    public final LinearLayout extraLayout;
    public final LinearLayout footerLayout;
    public final RoundedImageView iconView;
    public final String packageName;
    public final int position;
    public final LinearLayout priceLayout;
    public final LinearLayout ratingLayout;
    public final LinearLayout reviewLayout;
    public final String source;
    public final LinearLayout sizeLayout;
    public final LinearLayout tagsLayout;
    public final TextView titleView;

    /**
     * Takes a FragmentActivity but keeps it as a plain Activity; every other argument is stored
     * unchanged and forwarded in run.
     */
    public AppInfoLoader(FragmentActivity hostActivity, String packageName, String source, TextView titleView, RoundedImageView iconView, LinearLayout container, ActionDialog bannerConfig, int position, LinearLayout tagsLayout, LinearLayout ratingLayout, LinearLayout priceLayout, LinearLayout buttonLayout, LinearLayout reviewLayout, LinearLayout sizeLayout, LinearLayout footerLayout, LinearLayout extraLayout, LinearLayout extraLayout2) {
        this.activity = hostActivity;
        this.packageName = packageName;
        this.source = source;
        this.titleView = titleView;
        this.iconView = iconView;
        this.container = container;
        this.bannerConfig = bannerConfig;
        this.position = position;
        this.tagsLayout = tagsLayout;
        this.ratingLayout = ratingLayout;
        this.priceLayout = priceLayout;
        this.buttonLayout = buttonLayout;
        this.reviewLayout = reviewLayout;
        this.sizeLayout = sizeLayout;
        this.footerLayout = footerLayout;
        this.extraLayout = extraLayout;
        this.extraLayout2 = extraLayout2;
    }

    @Override
    public final void run() {
        PackageManager packageManager;
        // Fallback label, kept when the package cannot be resolved.
        String label = activity.getString(R.string.unknown_app);
        Drawable drawable;
        try {
            packageManager = activity.getPackageManager();
            // The label is assigned before the icon is fetched, so if the icon call throws
            // NameNotFoundException the real label survives and only the icon ends up null.
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
            drawable = ThemeUtils.getAppIcon(activity, packageName, source, ThemeUtils.getIconStyle(activity), null);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MyPopUpWindow", "Package not found: " + packageName, e);
            // A missing package leaves the fallback label and a null icon, but the updater is
            // still posted, so the card is filled either way.
            drawable = null;
        }
        // Posting to the main looper keeps all view updates on the UI thread, with the resolved
        // label and icon joining the captured views in one updater.
        new Handler(Looper.getMainLooper()).post(new ShortcutCardUpdater(activity, this.titleView, label, this.iconView, drawable, this.container, this.bannerConfig, this.position, packageName, source, this.tagsLayout, this.ratingLayout, this.priceLayout, this.buttonLayout, this.reviewLayout, this.sizeLayout, this.footerLayout, this.extraLayout, this.extraLayout2));
    }
}
