/*
 * Routes text edits from several search and picker fields to their owners, with one instance per
 * field. The TextView calls onTextChanged before afterTextChanged. Most types act in onTextChanged
 * by storing a normalised query on the target and asking it to refilter, while the search fragment
 * and the widget picker do their work in afterTextChanged. For the search fragment the two
 * callbacks cooperate: each change cancels the fragment's refresh timer, and the following
 * afterTextChanged schedules a new one, so only the last edit within 150 ms fires it.
 * beforeTextChanged does nothing for any type.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryAppPicker;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.WidgetPickerAdapter;
import zennotec.launcher.jarvis.settings.AppPickerActivity;

import java.util.Locale;
import java.util.Timer;

/**
 * One watcher shared by several screens. `type` selects the behaviour, and `target` must be the
 * class that type casts to: 0 AppPickerActivity, 1 AppPickerSheet, 2 CategoryAppPicker, 3
 * ContactsPanelView, 4 SearchFragment, 5 HeroDialerView, 6 SearchProgressController (the matrix
 * rain sheet), 7 and 8 nothing (the search views watch their own text), and any other value the
 * widget picker sheet (HomeDrawerHolder). A mismatched target throws ClassCastException on the
 * first edit.
 */
public final class SwitchingTextWatcher implements TextWatcher {

    /**
     * Fixed at construction; it picks the branch in both onTextChanged and afterTextChanged.
     */
    public final int type;
    public final Object target;

    public SwitchingTextWatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    private final void afterAppPickerTextChanged(Editable editable) {
    }

    private final void afterPickerSheetTextChanged(Editable editable) {
    }

    private final void afterCategoryTextChanged(Editable editable) {
    }

    private final void afterContactsTextChanged(Editable editable) {
    }

    private final void afterDialerTextChanged(Editable editable) {
    }

    private final void afterAppSearchTextChanged(Editable editable) {
    }

    private final void afterSearchViewTextChanged(Editable editable) {
    }

    private final void afterMaterialSearchTextChanged(Editable editable) {
    }

    private final void beforeAppPickerTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforePickerSheetTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeCategoryTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeContactsTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeSearchFragmentTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeDialerTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeAppSearchTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeSearchViewTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeMaterialSearchTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeWidgetPickerTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onWidgetPickerTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                return;
            case 4: {
                SearchFragment fragment = (SearchFragment) this.target;
                // Non-empty text hides the idle panels, shows the search string and restarts both
                // delayed jobs; empty text restores the idle layout.
                if (s.length() > 0) {
                    fragment.searchStringContainer.setVisibility(View.GONE);
                    fragment.searchButtonsLayout.setVisibility(View.GONE);
                    fragment.searchStringText.setText(fragment.getString(R.string.search_str) + "  \"" + s.toString() + "\"");
                    fragment.searchStringText.setText(fragment.getString(R.string.search_str) + "  \"" + s.toString() + "\"");
                    fragment.recentSearchContainer.setVisibility(View.GONE);
                    // A new Timer is made for each edit and stored on the fragment, so the next
                    // onTextChanged can cancel it before it fires 150 ms later.
                    Timer timer = new Timer();
                    fragment.refreshTimer = timer;
                    timer.schedule(new UiThreadTimerTask(1, this), 150);
                    String query = s.toString();
                    if (query != null) {
                        query = query.trim();
                    } else {
                        query = "";
                    }
                    // Each edit raises requestId, and the suggestion task is built with that new
                    // value, so it can be compared with the fragment's latest id.
                    int queryId = fragment.requestId + 1;
                    fragment.requestId = queryId;
                    // A suggestion fetch that is still waiting is dropped, so only the latest
                    // query can start one.
                    if (fragment.pendingRunnable != null) {
                        fragment.handler2.removeCallbacks(fragment.pendingRunnable);
                    }
                    // Suggestions need the preference on, which defaults to true, and at least two
                    // characters after trimming; for example, " a " trims to "a", so the
                    // suggestions are just cleared.
                    if (!MyApplication.getPrefs(fragment.context).getBoolean("web_search_suggestions_enabled", true) || query.length() < 2) {
                        fragment.clearRecentSuggestions();
                        return;
                    }
                    // Debounced: the fetch starts 300 ms after the last qualifying edit, because
                    // each newer edit removes the pending one above.
                    fragment.pendingRunnable = new WebSuggestionTask(fragment, query, queryId, 0);
                    fragment.handler2.postDelayed(fragment.pendingRunnable, 300);
                    return;
                }
                // Reached only for empty text; it shows recent searches again and resets the
                // suggestion limit to 3 before clearing suggestions.
                if (s.length() == 0) {
                    fragment.recentSearchContainer.setVisibility(View.VISIBLE);
                    fragment.appsContainer.setVisibility(View.GONE);
                    fragment.searchStringContainer.setVisibility(View.VISIBLE);
                    fragment.searchButtonsLayout.setVisibility(View.VISIBLE);
                    fragment.maxSuggestions = 3;
                    fragment.clearRecentSuggestions();
                }
                return;
            }
            default: {
                // The visible widget list is rebuilt from allItems on every edit; if there is no
                // adapter yet, the edit is ignored.
                WidgetPickerAdapter adapter = ((HomeDrawerHolder) this.target).adapter;
                if (adapter != null) {
                    String str;
                    if (s != null) {
                        str = s.toString();
                    } else {
                        str = "";
                    }
                    if (str == null) {
                        str = "";
                    }
                    // Matching is case-insensitive in the default locale and ignores surrounding
                    // spaces; an empty query restores the full list.
                    String query = str.trim().toLowerCase(Locale.getDefault());
                    if (query.isEmpty()) {
                        adapter.items.clear();
                        adapter.items.addAll(adapter.allItems);
                    } else {
                        adapter.items.clear();
                        PackageManager pm = adapter.context.getPackageManager();
                        AppSectionHeader currentHeader = null;
                        // The section header is added once, before the first widget of that section that matches.
                        boolean headerAdded = false;
                        // allItems is a flat list in which a section header comes before its
                        // widgets. A widget matches on its own label or on its section title; for
                        // example, the query "clock" keeps every widget under a header titled
                        // Clock, plus any widget whose label contains clock.
                        for (Object item : adapter.allItems) {
                            if (item instanceof AppSectionHeader) {
                                currentHeader = (AppSectionHeader) item;
                                // A new section resets the flag so that its header can be added
                                // once.
                                headerAdded = false;
                            } else if (item instanceof AppWidgetProviderInfo) {
                                AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
                                String widgetLabel = info.loadLabel(pm);
                                // A null label becomes empty, so that widget can then match only
                                // through its section title.
                                if (widgetLabel == null) {
                                    widgetLabel = "";
                                }
                                String headerLabel = currentHeader != null ? currentHeader.title : "";
                                if (widgetLabel.toLowerCase(Locale.getDefault()).contains(query) || headerLabel.toLowerCase(Locale.getDefault()).contains(query)) {
                                    // Widgets that come before any header are added without one.
                                    if (!headerAdded && currentHeader != null) {
                                        adapter.items.add(currentHeader);
                                        headerAdded = true;
                                    }
                                    adapter.items.add(info);
                                }
                            }
                        }
                    }
                    // Notified after either branch, because both of them rebuild items in
                    // place.
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.type) {
            case 0: {
                AppPickerActivity activity = (AppPickerActivity) this.target;
                // Lowercased in the default locale but not trimmed, unlike type 1; filterApps
                // reads searchQuery, so the query must be set first.
                activity.searchQuery = s.toString().toLowerCase();
                activity.filterApps();
                return;
            }
            case 1: {
                AppPickerSheet sheet = (AppPickerSheet) this.target;
                // The query is set before rebuildRows and updateLetterStrip, which run in that
                // order after every change.
                sheet.searchQuery = s.toString().trim().toLowerCase();
                sheet.rebuildRows();
                sheet.updateLetterStrip();
                return;
            }
            case 2: {
                String text = s.toString();
                CategoryAppPicker filter = (CategoryAppPicker) this.target;
                String query = "";
                if (text != null) {
                    // Lowercased but not trimmed; applyQuery then refilters using the stored
                    // query.
                    query = text.toLowerCase();
                }
                filter.query = query;
                filter.applyQuery();
                return;
            }
            case 3: {
                // A null sequence is passed on as an empty filter string.
                String text = s != null ? s.toString() : "";
                ((ContactsPanelView) this.target).filterContacts(text);
                return;
            }
            case 4: {
                // Stops the timer from the previous edit before afterTextChanged replaces it; a
                // cancelled java.util.Timer cannot schedule again, which is why a new one is
                // created there.
                Timer timer = ((SearchFragment) this.target).refreshTimer;
                if (timer != null) {
                    timer.cancel();
                }
                return;
            }
            case 5:
                ((HeroDialerView) this.target).updateResultsVisibility();
                return;
            case 6: {
                SearchProgressController loader = (SearchProgressController) this.target;
                loader.text = s.toString();
                // The glyph size moves only between 9 and 14, and only while the user has not set
                // it. Any other size is left alone. The preview refreshes in every case.
                if (!loader.sizeLocked && loader.sizeSeekBar != null) {
                    boolean hasQuery = !loader.text.trim().isEmpty();
                    // For example, typing the first non-blank character at size 9 moves the seek
                    // bar to 14, clearing back to blank at size 14 moves it to 9, and size 12
                    // stays.
                    if (hasQuery && loader.size == 9) {
                        loader.sizeSeekBar.setProgress(14);
                    } else if (!hasQuery && loader.size == 14) {
                        loader.sizeSeekBar.setProgress(9);
                    }
                }
                loader.refreshPreview();
                return;
            }
            // Types 7 and 8 and any other value ignore onTextChanged; the widget picker filters in
            // afterTextChanged instead.
            default:
                return;
        }
    }
}
