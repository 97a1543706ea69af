/*
 * Handles the popup menu for one page in the shortcut settings list. Rename opens a 30-character
 * input dialog whose save action is a ClickAction bound to the page. Set default stores the page
 * id as the repository's landing page, hide and unhide toggle the entry through the adapter, and
 * delete opens a confirmation fragment carrying the page id and name. Any other item returns
 * false, so the click is reported as not handled.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.PageShortcutAdapter;

public final class PageMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final PageShortcutAdapter host;
    public final PageConfig page;

    public PageMenuListener(PageShortcutAdapter host, PageConfig page) {
        this.host = host;
        this.page = page;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PageShortcutAdapter host = this.host;
        PageConfig page = this.page;
        int itemId = item.getItemId();
        // Stays null unless the page id passes the blank check below, and null means no default
        // page.
        String defaultPageId = null;
        boolean handled = true;
        if (itemId == R.id.action_rename) {
            Context context = host.context;
            InputDialogBuilder dialog = new InputDialogBuilder(context);
            dialog.title = context.getString(R.string.rename_page_title);
            dialog.hint = context.getString(R.string.page_name_hint);
            dialog.initialText = page.displayName;
            dialog.maxLength = 30;
            dialog.cancelText = context.getString(R.string.cancel_str);
            dialog.dismissAction = null;
            String saveText = context.getString(R.string.save_button);
            ClickAction saveAction = new ClickAction(host, 17, page);
            dialog.confirmText = saveText;
            dialog.extras = saveAction;
            dialog.show();
        } else if (itemId == R.id.action_set_default) {
            // A hidden page cannot become the default, so a short toast is shown and nothing is
            // stored.
            if (!page.visible) {
                Context context = host.context;
                Toast.makeText(context, context.getString(R.string.page_hidden_unhide_first), Toast.LENGTH_SHORT).show();
            } else {
                PageConfigManager repository = (PageConfigManager) host.source;
                String pageId = page.id;
                // Locking the repository keeps the compare, assignment and save together against
                // other code that synchronizes on it.
                synchronized (repository) {
                    // A blank id clears the default page.
                    if (pageId == null || !pageId.trim().isEmpty()) {
                        defaultPageId = pageId;
                    }
                    // Null-aware comparison: save and the posted task run only when the landing
                    // page changes, so choosing the current default again does nothing; an id of
                    // only spaces still clears a set default.
                    if (defaultPageId == null
                            ? (String) repository.landingPageId != null
                            : !defaultPageId.equals((String) repository.landingPageId)) {
                        repository.landingPageId = defaultPageId;
                        repository.save();
                        ((Handler) repository.handler).post(new TaskRunnable6(21, repository));
                    }
                }
            }
        } else if (itemId == R.id.action_hide) {
            // Hide and unhide share setEntryEnabled and differ only in the flag.
            host.setEntryEnabled(page, false);
        } else if (itemId == R.id.action_unhide) {
            host.setEntryEnabled(page, true);
        } else if (itemId == R.id.action_delete) {
            String pageId = page.id;
            String displayName = page.displayName;
            DeletePageDialogFragment dialog = new DeletePageDialogFragment();
            Bundle bundle = new Bundle();
            // The id and name travel as fragment arguments, so the fragment can be recreated with
            // them after a configuration change.
            bundle.putString("page_id", pageId);
            bundle.putString("display_name", displayName);
            dialog.setArguments(bundle);
            // The adapter's context must be a FragmentActivity; any other context throws
            // ClassCastException here.
            dialog.show(((androidx.fragment.app.FragmentActivity) host.context).getSupportFragmentManager(), "DeletePageConfirmDialog");
        } else {
            handled = false;
        }
        return handled;
    }
}
