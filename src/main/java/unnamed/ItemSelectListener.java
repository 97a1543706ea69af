/*
 * Handles adapter item selection in one of two modes. Mode 0 treats the held object as a
 * DropdownPopup and unhides its list selection for a valid position. Any other mode treats the
 * object as a SearchView and passes the position to its q method.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final Object onSpinnerDismissed;
    public final int mode;

    public ItemSelectListener(int mode, Object obj) {
        this.mode = mode;
        this.onSpinnerDismissed = obj;
    }

    private void clearSelection(AdapterView parent) {
    }

    private void restoreSelection(AdapterView parent) {
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
        int i = this.mode;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0:
                // INVALID_POSITION (-1) is ignored, so nothing is revealed when no real item was
                // picked.
                if (position != AdapterView.INVALID_POSITION) {
                    DropDownListView listView = ((DropdownPopup) this.onSpinnerDismissed).listView;
                    // A popup whose list view is still null leaves nothing to update.
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((SearchView) this.onSpinnerDismissed).q(position);
                return;
        }
    }
}
