/*
 * Fills in and opens an app's action dialog while the owning activity is still alive. It sets the
 * title and placeholder image, hides one row, attaches a click action to each row that exists,
 * labels the lock row by the app's current lock state, and finally shows the dialog. Every view
 * reference may be null and is then skipped, but the dialog is shown without a check, so it must
 * not be null. Because it runs as a Runnable, possibly after it was created, the activity check
 * keeps it from touching views of a finishing or destroyed screen.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ShortcutCardUpdater implements Runnable {
    public final Activity activity;
    public final LinearLayout addView;
    public final LinearLayout hideView;
    public final LinearLayout infoView;
    public final LinearLayout layoutA;
    public final LinearLayout layoutB;
    public final LinearLayout layoutC;
    public final LinearLayout layoutD;
    public final LinearLayout lockView;
    public final String packageName;
    /**
     * Index passed only to the actions of rows A, B and C.
     */
    public final int position;
    public final RoundedImageView thumbnail;
    public final Drawable placeholder;
    public final LinearLayout removeView;
    public final LinearLayout shortcutView;
    public final String title;
    public final TextView titleView;
    /**
     * Used only by the info row's action, alongside the package name.
     */
    public final String userKey;
    public final ActionDialog dialog;

    public ShortcutCardUpdater(
            Activity activity,
            TextView titleView,
            String title,
            RoundedImageView thumbnail,
            Drawable placeholder,
            LinearLayout hideView,
            ActionDialog dialog,
            int position,
            String packageName,
            String userKey,
            LinearLayout shortcutView,
            LinearLayout addView,
            LinearLayout lockView,
            LinearLayout removeView,
            LinearLayout infoView,
            LinearLayout layoutA,
            LinearLayout layoutB,
            LinearLayout layoutC,
            LinearLayout layoutD
    ) {
        this.activity = activity;
        this.titleView = titleView;
        this.title = title;
        this.thumbnail = thumbnail;
        this.placeholder = placeholder;
        this.hideView = hideView;
        this.dialog = dialog;
        this.position = position;
        this.packageName = packageName;
        this.userKey = userKey;
        this.shortcutView = shortcutView;
        this.addView = addView;
        this.lockView = lockView;
        this.removeView = removeView;
        this.infoView = infoView;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
    }

    @Override
    public void run() {
        Activity activity = this.activity;
        // Returning here also skips dialog.show, so nothing appears for a closing activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }

        RoundedImageView thumbnail = this.thumbnail;
        // The placeholder is applied only when both the view and a drawable exist; a null drawable
        // leaves the current image untouched.
        if (thumbnail != null && placeholder != null) {
            thumbnail.setImageDrawable(placeholder);
        }

        LinearLayout hideView = this.hideView;
        if (hideView != null) {
            // GONE also frees the hidden row's space in the layout.
            hideView.setVisibility(View.GONE);
        }

        ActionDialog dialog = this.dialog;
        String packageName = this.packageName;

        View shortcutListener = shortcutView;
        if (shortcutListener != null) {
            // Argument order differs between the ClickAction constructor overloads used here, so
            // keep each call's order as it is when editing.
            shortcutListener.setOnClickListener(new ClickAction(dialog, packageName, activity, 3));
        }

        View addListener = addView;
        if (addListener != null) {
            addListener.setOnClickListener(new ClickAction(dialog, activity, packageName, 4));
        }

        View lockListener = lockView;
        if (lockListener != null) {
            lockListener.setOnClickListener(new ClickAction(dialog, activity, packageName, 5));
        }

        View removeListener = removeView;
        if (removeListener != null) {
            removeListener.setOnClickListener(new ClickAction(activity, dialog, packageName));
        }

        View infoListener = infoView;
        if (infoListener != null) {
            infoListener.setOnClickListener(new ClickAction2(dialog, activity, packageName, userKey, 1));
        }

        int adapterPosition = position;

        View layoutAListener = layoutA;
        if (layoutAListener != null) {
            layoutAListener.setOnClickListener(new ClickAction3(activity, adapterPosition, dialog, 1));
        }

        View layoutBListener = layoutB;
        if (layoutBListener != null) {
            layoutBListener.setOnClickListener(new ClickAction3(activity, adapterPosition, dialog, 2));
        }

        View layoutCListener = layoutC;
        if (layoutCListener != null) {
            layoutCListener.setOnClickListener(new ClickAction3(dialog, activity, adapterPosition, 3));
        }

        View layoutDListener = layoutD;
        if (layoutDListener != null) {
            layoutDListener.setOnClickListener(new ClickAction(dialog, activity, packageName, 7));
        }

        // Membership in ThemeUtils.getLockedApps decides the lock row: a locked package shows the
        // unlock text and icon, and an unlocked one shows lock.
        boolean isPackageHidden = ThemeUtils.getLockedApps(activity).contains(packageName);

        // Reuses lockListener, the same view as lockView, so both labels are skipped when the lock
        // row is absent; missing child views are skipped one at a time.
        if (lockListener != null) {
            TextView lockText = (TextView) lockListener.findViewById(R.id.lock_text);
            ImageView lockIcon = (ImageView) lockListener.findViewById(R.id.lock_icon);

            if (lockText != null) {
                lockText.setText(isPackageHidden ? R.string.unlock_str : R.string.lock_str);
            }

            if (lockIcon != null) {
                lockIcon.setImageResource(
                        isPackageHidden ? R.drawable.unlock_icon_white : R.drawable.lock_icon_white
                );
            }
        }

        // Shown last, after every listener and label is set, so the dialog opens fully configured.
        dialog.show();
    }
}
