/*
 * Debounces a search field, and each edit drops the search still waiting. Text whose trimmed
 * length is at least 2 shows the progress bar and schedules a TaskRunnable2 to run 320 ms later.
 * Shorter text cancels the shared in-flight OkHttp call and clears the progress bar, the empty
 * view and the results. pendingTasks is a one-element array, so the scheduled runnable is kept
 * across calls and shared with whoever passed the array in.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.Call;

public final class SearchTextWatcher implements TextWatcher {

    public final Runnable[] pendingTasks;
    public final Handler handler;
    public final ProgressBar progressBar;
    public final TextView emptyView;
    public final LinearLayout resultsContainer;
    public final Context context;
    public final SearchCallback searchSource;

    public SearchTextWatcher(final Runnable[] pendingTasks,
                             final Handler handler,
                             final ProgressBar progressBar,
                             final TextView emptyView,
                             final LinearLayout resultsContainer,
                             final Context context,
                             final SearchCallback searchSource) {
        this.pendingTasks = pendingTasks;
        this.handler = handler;
        this.progressBar = progressBar;
        this.emptyView = emptyView;
        this.resultsContainer = resultsContainer;
        this.context = context;
        this.searchSource = searchSource;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s,
                                        final int start,
                                        final int count,
                                        final int after) {}

    @Override
    public final void onTextChanged(final CharSequence s,
                                    final int start,
                                    final int before,
                                    final int count) {}

    @Override
    public final void afterTextChanged(final Editable s) {
        // Debounce: drop the search scheduled for the previous text.
        if (pendingTasks[0] != null) {
            handler.removeCallbacks(pendingTasks[0]);
        }

        final String query = s.toString();
        final String trimmed = query.trim();
        // Length is measured after trimming. "a " counts as 1 and clears the results, while " ab"
        // counts as 2 and searches.
        if (trimmed.length() < 2) {
            final Call activeCall = CallHolder.activeCall;
            if (activeCall != null) {
                activeCall.cancel();
                CallHolder.activeCall = null;
            }
            // Hiding the progress bar here also covers a search shown as loading whose call was
            // just cancelled.
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            resultsContainer.removeAllViews();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // The untrimmed query is passed on. If c, a, t are typed quickly, only the runnable for
        // "cat" is left, and it runs 320 ms after the last key.
        pendingTasks[0] = new TaskRunnable2(context, query, searchSource);
        handler.postDelayed(pendingTasks[0], 320L);
    }
}
