/*
 * Adapts search results into a RecyclerView list with up to three sections. First come up to
 * host.maxSuggestions app rows, then a see-more row if more apps matched, then, when the host
 * holds pending suggestions, a header row followed by one row per suggestion. Counting, typing and
 * binding each derive these sections from the current items and host.pendingSuggestions, so the
 * adapter must be notified whenever either changes. View types are 0 for apps, 1 for see-more, 2
 * for the header and 3 for a suggestion; holders for types 1 to 3 are built in code, while app
 * rows are inflated from a layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.GlobalSearchFrag$AppSearchAdapter$MyViewHolder;
import zennotec.launcher.jarvis.GlobalSearchFrag$AppSearchAdapter$SeeMoreViewHolder;
import zennotec.launcher.jarvis.GlobalSearchFrag$AppSearchAdapter$SuggestionHeaderViewHolder;
import zennotec.launcher.jarvis.GlobalSearchFrag$AppSearchAdapter$SuggestionItemViewHolder;
import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final boolean hideIcons;
    public final List items;
    public final SearchFragment host;

    public SearchResultsAdapter(SearchFragment host, Context context, ArrayList items, boolean hideIcons) {
        this.host = host;
        this.items = items;
        this.context = context;
        this.hideIcons = hideIcons;
    }

    /**
     * Number of app rows shown: with maxSuggestions 5 and 8 matches it is 5; with 3 matches it is
     * 3.
     */
    public final int visibleAppCount() {
        return Math.min(host.maxSuggestions, items.size());
    }

    @Override
    public int getItemCount() {
        int n = visibleAppCount();
        boolean hasMoreApps = items.size() > visibleAppCount();
        SearchFragment host1 = host;
        boolean hasSuggestions = host1.pendingSuggestions != null && !host1.pendingSuggestions.isEmpty();
        // For example, 5 shown apps out of 8, plus see-more, plus the header and 3 suggestions
        // gives 5 + 1 + 1 + 3 = 10 rows.
        return n + (hasMoreApps ? 1 : 0) + (hasSuggestions ? 1 + host1.pendingSuggestions.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int n = visibleAppCount();
        boolean hasMoreApps = items.size() > visibleAppCount();
        ArrayList suggestions = host.pendingSuggestions;
        boolean hasSuggestions = suggestions != null && !suggestions.isEmpty();
        // In the 10-row example, positions 0 to 4 are apps, 5 is see-more, 6 is the header and 7
        // to 9 are suggestions.
        if (position < n) {
            return 0; // TYPE_APP
        } else {
            int index = n;
            if (hasMoreApps) {
                if (position == n) {
                    return 1; // TYPE_SEE_MORE
                }
                index = n + 1;
            }

            return hasSuggestions ? (position == index ? 2 : 3) : 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchFragment host = this.host;
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new FullWidthLayoutParams(-1, -2));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(2, 14.0F);
            // Padding is a share of the host's screen size: 2% of the width and of the height. At
            // 1080 px wide, integer division gives 21 px on each side.
            textView.setPadding(host.screenWidth * 2 / 100, host.screenHeight * 2 / 100, host.screenWidth * 2 / 100, host.screenHeight * 2 / 100);
            holder = new GlobalSearchFrag$AppSearchAdapter$SeeMoreViewHolder(this, textView);
        } else if (viewType == 2) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new FullWidthLayoutParams(-1, -2));
            textView.setGravity(8388627);
            textView.setTextSize(2, 12.0F);
            textView.setPadding(host.screenWidth * 3 / 100, host.screenHeight * 2 / 100, host.screenWidth * 2 / 100, host.screenHeight / 100);
            holder = new GlobalSearchFrag$AppSearchAdapter$SuggestionHeaderViewHolder(this, textView);
        } else if (viewType == 3) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setLayoutParams(new FullWidthLayoutParams(-1, -2));
            layout.setOrientation(0);
            layout.setGravity(16);
            layout.setPadding(host.screenWidth * 3 / 100, host.screenHeight * 2 / 100, host.screenWidth * 2 / 100, host.screenHeight * 2 / 100);
            ImageView icon = new ImageView(parent.getContext());
            // The icon is a square 5% of the screen width, with a 2% right margin separating it
            // from the text, which takes the remaining width through its weight of 1.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(host.screenWidth * 5 / 100, host.screenWidth * 5 / 100);
            iconParams.setMargins(0, 0, host.screenWidth * 2 / 100, 0);
            icon.setLayoutParams(iconParams);
            icon.setImageResource(R.drawable.search_icon);
            icon.getDrawable().setColorFilter(ThemeUtils.getAccentColor(this.context), PorterDuff.Mode.MULTIPLY);
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
            textView.setGravity(8388627);
            textView.setTextSize(2, 14.0F);
            layout.addView(icon);
            layout.addView(textView);
            holder = new GlobalSearchFrag$AppSearchAdapter$SuggestionItemViewHolder(this, layout, textView, icon);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_single, parent, false);
            holder = new GlobalSearchFrag$AppSearchAdapter$MyViewHolder(this, v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        Context context = this.context;

        if (itemViewType == 1) { // TYPE_SEE_MORE
            GlobalSearchFrag$AppSearchAdapter$SeeMoreViewHolder svh = (GlobalSearchFrag$AppSearchAdapter$SeeMoreViewHolder) holder;
            svh.seeMoreText.setText(context.getString(R.string.see_more_label));
            ThemeUtils.applyTextTheme(context, svh.seeMoreText);
            svh.seeMoreText.setOnClickListener(new SuggestionClickListener(this, null, 2));

        } else if (getItemViewType(position) == 2) { // TYPE_SUGGESTION_HEADER
            GlobalSearchFrag$AppSearchAdapter$SuggestionHeaderViewHolder shvh = (GlobalSearchFrag$AppSearchAdapter$SuggestionHeaderViewHolder) holder;
            shvh.headerText.setText(context.getString(R.string.suggestions_header));
            ThemeUtils.applyTextTheme(context, shvh.headerText);

        } else if (getItemViewType(position) == 3) { // TYPE_SUGGESTION_ITEM
            GlobalSearchFrag$AppSearchAdapter$SuggestionItemViewHolder sivh = (GlobalSearchFrag$AppSearchAdapter$SuggestionItemViewHolder) holder;
            SearchFragment host = this.host;
            // Suggestions begin after the app rows, the optional see-more row and the header. In
            // the example that is 5 + 1 + 1 = 7, so position 8 binds suggestion index 1.
            int suggestionStart = visibleAppCount() + (items.size() > visibleAppCount() ? 1 : 0) + 1;
            int idx = position - suggestionStart;
            // The bounds check leaves the row unbound if the host's suggestion list has changed
            // size since the count was taken.
            if (idx >= 0 && idx < host.pendingSuggestions.size()) {
                String sug = (String) host.pendingSuggestions.get(idx);
                sivh.suggestionText.setText(sug);
                ThemeUtils.applyTextTheme(context, sivh.suggestionText);
                // The icon is tinted again on every bind, so a recycled row picks up the current
                // accent colour.
                sivh.suggestionIcon.getDrawable().setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.MULTIPLY);
                String query = sug;
                // The text and the whole row get separate listeners with the same query but
                // different modes, 0 and 1.
                sivh.suggestionText.setOnClickListener(new SuggestionClickListener(this, query, 0));
                sivh.itemView.setOnClickListener(new SuggestionClickListener(this, query, 1));
            }

        } else {
            GlobalSearchFrag$AppSearchAdapter$MyViewHolder vh = (GlobalSearchFrag$AppSearchAdapter$MyViewHolder) holder;
            // App rows occupy the positions below visibleAppCount, so position indexes items
            // directly.
            AppEntry3 appEntry = (AppEntry3) items.get(position);
            vh.appName.setText(appEntry.title);
            // With icons hidden, the icon container is removed from the layout and the name gets
            // 2% padding instead.
            if (!hideIcons) {
                vh.iconContainer.setVisibility(View.VISIBLE);
                ThemeUtils.clearIcon(context, vh.imageView);
                context = this.context;
                ThemeUtils.loadAppIcon(context, appEntry.packageName, appEntry.className, ThemeUtils.getIconPackName(context), vh.imageView, appEntry.user);
            } else {
                vh.iconContainer.setVisibility(View.GONE);
                SearchFragment host = this.host;
                vh.appName.setPadding(host.screenWidth * 2 / 100, host.screenHeight * 2 / 100, host.screenWidth * 2 / 100, host.screenHeight * 2 / 100);
            }

            // The badge is refreshed only when the icon is shown.
            if (!hideIcons && vh.iconContainer.getVisibility() == View.VISIBLE) {
                IconLoader2.updateBadgeForIcon(vh.imageView, appEntry.packageName);
            }

            ThemeUtils.applyTextTheme(context, vh.appName);
            // A new touch listener is set on each bind, carrying this row's entry and position.
            vh.singleList.setOnTouchListener(new AppTouchListener(this, appEntry, position, vh));
        }
    }
}
