/*
 * Performs one action on a HomeGridItem in a JarvisHomeFragment, picked by kind: 0 opens the
 * system App Info screen, 1 hands the item to handleWidgetMenuAction with code 8006, 2 shows a
 * rename dialog whose result goes to a FolderRenameListener, 3 removes the item and saves the
 * page, and 4 or any other value calls the fragment's removeItem. Kinds 0 and 2 do nothing for a
 * null item or a fragment that is not added; the other kinds pass the item on unchecked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.Set;

// Runs one home-grid item action, selected by kind, against a (fragment, item) pair.
public final class HomeActionTask implements Runnable {
    public final int kind;
    public final JarvisHomeFragment fragment;
    public final HomeGridItem item;

    public HomeActionTask(JarvisHomeFragment fragment, HomeGridItem item, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        final HomeGridItem selectedItem = this.item;
        final JarvisHomeFragment ownerFragment = this.fragment;
        switch (this.kind) {
            case 0:
                final Set set = JarvisHomeFragment.pendingReloadPages;
                // Open the system App Info screen for the package part of the item's payload id.
                if (selectedItem != null) {
                    if (ownerFragment.isAdded()) {
                        final String componentName = selectedItem.getPayloadId();
                        if (componentName != null) {
                            // 47 is '/': the text before the first slash is used, so
                            // "pkg.name/.Widget" gives "pkg.name"; with no slash, or a slash at
                            // index 0, the whole id is used.
                            final int slash = componentName.indexOf(47);
                            final String packageName = slash > 0 ? componentName.substring(0, slash) : componentName;
                            final Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent3.setData(Uri.parse("package:" + packageName));
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                            intent3.addFlags(268435456);
                            try {
                                ownerFragment.startActivity(intent3);
                            } catch (Throwable t) {
                                Log.w("JarvisLauncher", "openWidgetAppInfo failed for " + packageName, t);
                                Toast.makeText(ownerFragment.requireHostContext(), ownerFragment.requireHostContext().getString(R.string.could_not_open_app_info), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                return;
            case 1:
                final Set set2 = JarvisHomeFragment.pendingReloadPages;
                // No null or isAdded check here; the item goes straight through.
                ownerFragment.handleWidgetMenuAction(8006, selectedItem);
                return;
            case 2:
                final Set set4 = JarvisHomeFragment.pendingReloadPages;
                if (selectedItem != null) {
                    if (ownerFragment.isAdded()) {
                        // Any running animation is cancelled before the dialog opens.
                        if (ownerFragment.pendingAnimation != null) {
                            ownerFragment.pendingAnimation.cancel();
                        }

                        ownerFragment.showFolderNameDialog(ownerFragment.requireHostContext().getString(R.string.rename_folder_title), selectedItem.getFolderName(), ownerFragment.requireHostContext().getString(R.string.save_button), new FolderRenameListener(ownerFragment, selectedItem));
                    }
                }
                return;
            case 3:
                // Remove the item from the grid and the page, then save the page.
                if (ownerFragment.pendingAnimation != null) {
                    ownerFragment.pendingAnimation.cancel();
                }
                if (selectedItem != null) {
                    ownerFragment.homeGrid.removeItem(selectedItem);
                    ownerFragment.homeItems.remove(selectedItem);
                    // Saved after both removals, so the stored page matches homeItems.
                    ownerFragment.layoutStore.savePageAsync(ownerFragment.pageId, ownerFragment.homeItems);
                    ownerFragment.updateEmptyState();
                }
                return;
            case 4:
                final Set set3 = JarvisHomeFragment.pendingReloadPages;
                ownerFragment.removeItem(selectedItem);
                return;
            // Kind 4 and every unmatched kind do the same removal.
            default:
                final Set set5 = JarvisHomeFragment.pendingReloadPages;
                ownerFragment.removeItem(selectedItem);
        }
    }
}
