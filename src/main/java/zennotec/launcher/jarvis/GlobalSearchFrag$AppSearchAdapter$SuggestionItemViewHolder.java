/*
 * Holds one suggestion row of the search results; unlike the other holders it looks up no
 * children, because the caller passes the already built text and icon views along with the row
 * view, and they are stored as given.
 */
package zennotec.launcher.jarvis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.SearchResultsAdapter;

public class GlobalSearchFrag$AppSearchAdapter$SuggestionItemViewHolder extends RecyclerView.ViewHolder {
    final SearchResultsAdapter adapter;
    public ImageView suggestionIcon;
    public TextView suggestionText;

    public GlobalSearchFrag$AppSearchAdapter$SuggestionItemViewHolder(SearchResultsAdapter searchAppAdapter, View view, TextView textView, ImageView imageView) {
        super(view);
        this.adapter = searchAppAdapter;
        this.suggestionText = textView;
        this.suggestionIcon = imageView;
    }
}
