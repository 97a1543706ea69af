package zennotec.launcher.jarvis.settings;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.PageConfig;
import unnamed.PageMenuListener;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.TypefaceSpan;

/**
 * Click listener with two modes selected by {@link #kind}:
 * <ul>
 *   <li>kind {@code 0}: the row overflow-menu click in {@link PageShortcutAdapter}. It shows a themed
 *       {@link PopupMenu} for the row's page with only the entries that apply (rename/delete,
 *       hide/unhide, set-default) and routes selections to a {@link PageMenuListener}.</li>
 *   <li>any other kind: the row selection in {@link LanguageAdapter}. It applies the chosen
 *       {@link SystemSettingsActivity.LanguageModel} as the application locale and dismisses the
 *       picker dialog.</li>
 * </ul>
 */
public final class MenuClickListener implements View.OnClickListener {

    /** Active mode: 0 for the page row menu, anything else for the language row. */
    public final int kind;
    /** Adapter that owns the clicked row. */
    public final RecyclerView.Adapter owner;
    /** Row holder (kind 0) or language model (other kinds). */
    public final Object target;

    /**
     * target must be a PageManagerAdapter$PageViewHolder for kind 0 and a LanguageModel otherwise;
     * a mismatch fails the cast in onClick.
     */
    public MenuClickListener(RecyclerView.Adapter owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PageShortcutAdapter adapter = (PageShortcutAdapter) this.owner;
                PageManagerAdapter$PageViewHolder holder = (PageManagerAdapter$PageViewHolder) this.target;
                // The binding position is NO_POSITION while the row is being removed or rebound.
                int position = holder.getBindingAdapterPosition();
                // Skip taps where the row no longer has a position.
                if (position != RecyclerView.NO_POSITION) {
                    // position indexes adapter.items, so it must still match the list the adapter
                    // is showing.
                    PageConfig page = (PageConfig) ((ArrayList) adapter.items).get(position);
                    View anchor = holder.menuButton;
                    ContextThemeWrapper popupContext = new ContextThemeWrapper(anchor.getContext(), R.style.JarvisPopupMenuOverlay);
                    PopupMenu popupMenu = new PopupMenu(popupContext, anchor);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_page_manager_row, popupMenu.getMenu());
                    Menu menu = popupMenu.getMenu();
                    MenuItem itemRename = menu.findItem(R.id.action_rename);
                    MenuItem itemSetDefault = menu.findItem(R.id.action_set_default);
                    MenuItem itemHide = menu.findItem(R.id.action_hide);
                    MenuItem itemUnhide = menu.findItem(R.id.action_unhide);
                    MenuItem itemDelete = menu.findItem(R.id.action_delete);
                    // Hide the per-type entries; the switch below shows the ones that apply.
                    itemRename.setVisible(false);
                    itemHide.setVisible(false);
                    itemUnhide.setVisible(false);
                    itemDelete.setVisible(false);
                    // Set-default is always listed and only enabled when it applies.
                    itemSetDefault.setVisible(true);
                    // Set-default only for a visible page the adapter does not already match.
                    itemSetDefault.setEnabled(page.visible && !adapter.matchesFilter(page));
                    // Ordinals 0 and 1 toggle hide and unhide, and 3 allows rename and delete; any
                    // other ordinal shows set-default only.
                    switch (StringUtils.ordinalOf(page.type)) {
                        case 0:
                        case 1:
                            if (page.visible) {
                                itemHide.setVisible(true);
                            } else {
                                itemUnhide.setVisible(true);
                            }
                            break;
                        case 3:
                            itemRename.setVisible(true);
                            itemDelete.setVisible(true);
                            break;
                    }
                    // Restyle the visible item titles with the app typeface, if there is one.
                    Typeface tf = ThemeUtils.getAppTypeface(anchor.getContext());
                    if (tf != null) {
                        Menu themedMenu = popupMenu.getMenu();
                        for (int i = 0; i < themedMenu.size(); i++) {
                            MenuItem item = themedMenu.getItem(i);
                            // Hidden items keep their plain titles.
                            if (item.isVisible()) {
                                SpannableString title = new SpannableString(item.getTitle());
                                title.setSpan(new TypefaceSpan(tf), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                item.setTitle(title);
                            }
                        }
                    }
                    // The listener holds the page object, not the position, so it acts on the page
                    // shown when the menu opened.
                    popupMenu.setOnMenuItemClickListener(new PageMenuListener(adapter, page));
                    popupMenu.show();
                }
                return;
            }
            default: {
                LanguageAdapter adapter = (LanguageAdapter) this.owner;
                SystemSettingsActivity.LanguageModel item = (SystemSettingsActivity.LanguageModel) this.target;
                // The empty code ("system default") maps to the empty locale list.
                LocaleListCompat locale = item.code.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(item.code);
                Objects.requireNonNull(locale);
                // API 33+ hands the locales to the platform locale manager; older releases store
                // and apply them unless unchanged.
                AppCompatDelegate.setApplicationLocales(locale);
                // Close the picker sheet.
                adapter.listener.dismiss();
                return;
            }
        }
    }
}
