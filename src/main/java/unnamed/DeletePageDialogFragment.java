/*
 * Builds the confirmation dialog for deleting a page. It reads the page id and display name from
 * the fragment arguments and shows the name inside the message. The positive button carries the id
 * to a DispatchRunnable3 that is built with this fragment.
 */
package unnamed;

import android.app.Dialog;
import android.os.BaseBundle;

public class DeletePageDialogFragment extends BaseDialogFragment {
    @Override
    public final Dialog createDialog() {
        BaseBundle arguments = this.arguments;
        // With no arguments bundle both the id and the name stay null; a missing name is then
        // replaced below.
        String pageId = arguments != null ? arguments.getString("page_id") : null;
        BaseBundle arguments2 = this.arguments;
        String pageName = arguments2 != null ? arguments2.getString("display_name") : null;

        // Если имя не передали, берём fallback
        if (pageName == null || pageName.trim().isEmpty()) {
            pageName = getString(zennotec.launcher.jarvis.R.string.page_name_fallback);
        }

        PermissionDialog builder = new PermissionDialog(requireContext());
        builder.title = getString(zennotec.launcher.jarvis.R.string.delete_page_dialog_title);

        String prefix = getString(zennotec.launcher.jarvis.R.string.delete_page_message_prefix);
        String suffix = getString(zennotec.launcher.jarvis.R.string.delete_page_message_suffix);
        // The message is plain concatenation, so with a name of "Work" it reads prefix + "Work" +
        // suffix, and any spacing must come from the two string resources.
        builder.message = prefix + pageName + suffix;

        builder.cancelable = true;

        builder.negativeText = getString(zennotec.launcher.jarvis.R.string.cancel_str);
        builder.negativeListener = null;

        String deleteButton = getString(zennotec.launcher.jarvis.R.string.delete_button);
        builder.positiveText = deleteButton;
        // The id passed here can be null when the arguments lacked "page_id".
        builder.positiveListener = new DispatchRunnable3(this, 21, pageId);

        return builder.create();
    }
}
