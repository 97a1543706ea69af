package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.category.CategoryAppPicker;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

/**
 * The category filter row of a category's "add apps" list: the chosen category (null: all) filters
 * the list, which goes back to its top; the strip's big letter is hidden meanwhile.
 */
public final class LetterJumpHandler implements StyleListener {
    public final CategoryAppPicker picker;
    public final FastScrollStripView strip;
    public final TextView giantLetter;
    public final RecyclerView list;
    public final Context context;

    public LetterJumpHandler(CategoryAppPicker picker, FastScrollStripView strip, TextView giantLetter,
                             RecyclerView list, Context context) {
        this.picker = picker;
        this.strip = strip;
        this.giantLetter = giantLetter;
        this.list = list;
        this.context = context;
    }

    @Override
    public void onChanged(String category) {
        picker.setCategory(category);
        list.scrollToPosition(0);
        if (giantLetter != null) giantLetter.setVisibility(View.GONE);
    }
}
