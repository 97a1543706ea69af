/*
 * Builds one app's preview icon on a worker thread, then delivers it through runOnUiThread. The
 * task captures type and pack when it is built and compares them with the activity's selectedType
 * and selectedPackage at delivery. Results for a selection the user has already left are therefore
 * dropped instead of overwriting newer icons.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;

/**
 * Loads one app's icon for the icon pack screen's preview grid off the main thread: the selected
 * third-party pack's icon, the Jarvis pack's, or the app's own. It is shown only if the same pack
 * is still selected.
 */
public final class IconLoadTask implements Runnable {
    public final IconPackActivity2 activity;
    public final String type;
    public final String pack;
    public final Context context;
    public final String packageName;
    public final String activityName;
    public final ResolveInfo app;
    public final ImageView iconView;

    public IconLoadTask(IconPackActivity2 activity, String type, String pack, Context context, String packageName,
                        String activityName, ResolveInfo app, ImageView iconView) {
        this.activity = activity;
        this.type = type;
        this.pack = pack;
        this.context = context;
        this.packageName = packageName;
        this.activityName = activityName;
        this.app = app;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        Drawable icon = null;
        try {
            // Under THIRD_PARTY the "default_app" pack means no pack, so neither branch runs and
            // the app's own icon is used.
            if ("THIRD_PARTY".equals(type) && !"default_app".equals(pack)) {
                icon = PackageResolver.getIcon(context, pack, packageName, activityName, null);
            } else if ("JARVIS".equals(type)) {
                icon = IconUtils2.loadPackageIcon(context, packageName, activityName, "jarvis_pack",
                        IconRecipe.getCached(context, "jarvis_pack"), false);
            }
            // This fallback also covers a pack that lacks the app, and any type other than the two
            // handled.
            if (icon == null) icon = app.loadIcon(context.getPackageManager());
        } catch (RuntimeException e) {
            return;
        }
        Drawable shown = icon;
        activity.runOnUiThread(() -> {
            // The check runs on the UI thread at delivery time, not when loading began.
            if (type.equals(activity.selectedType) && pack.equals(activity.selectedPackage)) {
                iconView.setImageDrawable(shown);
            }
        });
    }
}
