package zennotec.launcher.jarvis.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.PresetColorListener;

/**
 * UI-thread step that stores the selected source index and rebuilds the source strip of an
 * {@link EditIconActivity} from its current source list.
 */
public final class SourceListRebuilder implements Runnable {

    /** Owning editor whose strip is rebuilt. */
    public final EditIconActivity activity;
    /** Source index to select after the rebuild. */
    public final int selectedIndex;

    public SourceListRebuilder(EditIconActivity activity, int selectedIndex) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }
    @Override
    public final void run() {
        EditIconActivity activity = this.activity;
        // Skip when the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Commit the selected source before repopulating the strip.
        activity.selectedSourceIndex = this.selectedIndex;
        // Wipe the existing cells; they are re-inflated from the current source list.
        activity.sourceStrip.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity.activity);
        // Rebuild one cell per source item.
        int currentIndex = 0;
        // An empty source list leaves the strip empty but still refreshes the selection.
        while (currentIndex < activity.sourceItems.size()) {
            EditIconActivity.SourceItem item = (EditIconActivity.SourceItem) activity.sourceItems.get(currentIndex);
            View sourceView = inflater.inflate(R.layout.item_icon_source, activity.sourceStrip, false);
            // A fresh LinearLayout.LayoutParams copy keeps the inflated width and height and
            // allows the margin below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sourceView.getLayoutParams());
            // Add a trailing 10dp gap between adjacent cells.
            params.setMargins(0, 0, activity.dpToPx(10.0f), 0);
            sourceView.setLayoutParams(params);
            ImageView iconView = sourceView.findViewById(R.id.source_icon);
            TextView labelView = sourceView.findViewById(R.id.source_name);
            iconView.setImageDrawable(item.preview);
            labelView.setText(item.label);
            // Use the editor's typeface so labels match the rest of the UI.
            labelView.setTypeface(activity.typeface);
            // Tapping a cell reports its index to the editor.
            sourceView.setOnClickListener(new PresetColorListener(activity, currentIndex, 1));
            activity.sourceStrip.addView(sourceView);
            currentIndex++;
        }
        // Push the committed selection state out to the visual highlighting.
        activity.refreshSourceSelection();
        // Hidden on every rebuild, whatever source is selected.
        activity.premiumLayout.setVisibility(View.GONE);
    }
}
