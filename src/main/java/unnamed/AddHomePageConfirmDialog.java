package unnamed;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import zennotec.launcher.jarvis.R;

/**
 * Confirmation dialog shown before adding a new home page.
 */
public class AddHomePageConfirmDialog extends BaseDialogFragment {

    /**
     * Show the confirmation dialog, or prompt for premium if the user
     * is at the free-page limit.
     *
     * @param activity        Host activity.
     * @param fragmentManager FragmentManager to attach the dialog to.
     */
    public static void showAddPageConfirm(BaseActivity activity, FragmentManager fragmentManager) {
        PageConfigManager manager = PageConfigManager.getInstance(activity);

        boolean pageLimitReached;
        // Premium state and page count are read while holding the manager's monitor.
        synchronized (manager) {
            boolean isPremium = ThemeUtils.isPremium(activity);
            // Free users are limited to one home page, so an existing page sends them to the
            // premium prompt; for premium users the count is never read.
            pageLimitReached = !isPremium && manager.countHomePages() >= 1;
        }

        if (pageLimitReached) {
            ThemeUtils.showPremiumPrompt(activity);
            return;
        }

        new AddHomePageConfirmDialog().show(fragmentManager, "AddPageConfirmDialog");
    }

    @Override
    public final Dialog onCreateDialog() {
        PermissionDialog builder = new PermissionDialog(requireContext());
        builder.title = requireContext().getString(R.string.add_home_page_dialog_title);
        builder.message = requireContext().getString(R.string.add_home_page_dialog_message);

        // Negative button label and click action.
        builder.negativeText = requireContext().getString(R.string.cancel_str);
        // No click action is attached to the negative button.
        builder.negativeListener = null;

        // Positive button label and click action.
        String positiveLabel = requireContext().getString(R.string.add_button);
        DispatchRunnable positiveListener = new DispatchRunnable(0, this);
        builder.positiveText = positiveLabel;
        builder.positiveListener = positiveListener;

        return builder.create();
    }
}
