/*
 * Forwards focus changes to the listener held in the SearchView's V field. It reports the
 * SearchView as the source instead of the view that changed focus, and does nothing when V is
 * null.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchViewFocusListener implements View.OnFocusChangeListener
{
    public final SearchView searchView;
    
    public SearchViewFocusListener(final SearchView searchView) {
        this.searchView = searchView;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean b) {
        final SearchView searchView = this.searchView;
        final View.OnFocusChangeListener listener = searchView.V;
        if (listener != null) {
            listener.onFocusChange(searchView, b);
        }
    }
}
