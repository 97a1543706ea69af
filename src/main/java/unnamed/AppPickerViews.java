/*
 * A holder with no behaviour: the constructor stores each argument in a final field, so the
 * background load works on exactly the views and dialog that showAppPicker built, and nothing can
 * swap them midway.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

/**
 * The views of a category's "add apps" dialog (CategoryFragment.showAppPicker), handed to the
 * background load (BackgroundTask2 kinds 8 and 9) that fills them.
 */
public final class AppPickerViews {
    /**
     * Filled from the constructor's Activity argument, so code reading this field can rely on it
     * being an activity even though it is typed as a plain Context.
     */
    public final Context context;
    public final TextView doneButton;
    public final RecyclerView recyclerView;
    public final EditText searchField;
    public final FastScrollStripView fastScroll;
    /** The large letter shown while scrubbing the fast-scroll strip. */
    public final TextView giantLetter;
    public final HorizontalScrollView letterScroll;
    public final LinearLayout letterRow;
    public final ItemRemovalHandler folderManager;
    public final AppEntry4 folder;
    public final Dialog dialog;

    /**
     * No argument is checked here; a null view passed in stays null for the background load that
     * reads these fields.
     */
    public AppPickerViews(Activity context, TextView doneButton, RecyclerView recyclerView, EditText searchField,
                          FastScrollStripView fastScroll, TextView giantLetter, HorizontalScrollView letterScroll,
                          LinearLayout letterRow, ItemRemovalHandler folderManager, AppEntry4 folder, Dialog dialog) {
        this.context = context;
        this.doneButton = doneButton;
        this.recyclerView = recyclerView;
        this.searchField = searchField;
        this.fastScroll = fastScroll;
        this.giantLetter = giantLetter;
        this.letterScroll = letterScroll;
        this.letterRow = letterRow;
        this.folderManager = folderManager;
        this.folder = folder;
        this.dialog = dialog;
    }
}
