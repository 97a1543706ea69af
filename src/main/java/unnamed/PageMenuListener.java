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
        String defaultPageId = null;
        boolean handled = true;
        if (itemId == R.id.action_rename) {
            Context context = (HostActivity) host.activity;
            InputDialogBuilder dialog = new InputDialogBuilder(context);
            dialog.title = context.getString(R.string.rename_page_title);
            dialog.hint = context.getString(R.string.page_name_hint);
            dialog.text = page.displayName;
            dialog.maxLength = 30;
            dialog.negativeText = context.getString(R.string.cancel_str);
            dialog.negativeListener = null;
            String saveText = context.getString(R.string.save_button);
            ClickAction saveAction = new ClickAction(host, 17, page);
            dialog.positiveText = saveText;
            dialog.positiveListener = saveAction;
            dialog.show();
        } else if (itemId == R.id.action_set_default) {
            if (!page.visible) {
                Context context = (HostActivity) host.activity;
                Toast.makeText(context, context.getString(R.string.page_hidden_unhide_first), Toast.LENGTH_SHORT).show();
            } else {
                PageRepository repository = (PageRepository) host.repository;
                String pageId = page.id;
                synchronized (repository) {
                    // A blank id clears the default page.
                    if (pageId == null || !pageId.trim().isEmpty()) {
                        defaultPageId = pageId;
                    }
                    if (defaultPageId == null
                            ? (String) repository.defaultPageId != null
                            : !defaultPageId.equals((String) repository.defaultPageId)) {
                        repository.defaultPageId = defaultPageId;
                        repository.save();
                        ((Handler) repository.handler).post(new DispatchRunnable(21, repository));
                    }
                }
            }
        } else if (itemId == R.id.action_hide) {
            host.setPageVisible(page, false);
        } else if (itemId == R.id.action_unhide) {
            host.setPageVisible(page, true);
        } else if (itemId == R.id.action_delete) {
            String pageId = page.id;
            String displayName = page.displayName;
            DeletePageConfirmDialog dialog = new DeletePageConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("page_id", pageId);
            bundle.putString("display_name", displayName);
            dialog.setArguments(bundle);
            dialog.show(((HostActivity) host.activity).getSupportFragmentManager(), "DeletePageConfirmDialog");
        } else {
            handled = false;
        }
        return handled;
    }
}
