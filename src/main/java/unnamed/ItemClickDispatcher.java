/*
 * Routes list-item clicks to one of three targets picked by animateIcon. For a spinner popup it
 * selects the item, forwards the click when the spinner has a listener, then dismisses. For a
 * Material auto-complete field it resolves the clicked item, passes it to the field, forwards the
 * click to the field's listener, then dismisses the dropdown. Any other value hands the position
 * to a SearchView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {

    public final int animateIcon;

    public final Object animateTransform;

    public ItemClickDispatcher(int i, Object obj) {
        this.animateIcon = i;
        this.animateTransform = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.animateIcon) {
            case 0:
                SpinnerPopupWindow spinnerPopupWindow = (SpinnerPopupWindow) this.animateTransform;
                spinnerPopupWindow.spinner.setSelection(i);
                // The click is forwarded only when the spinner has a listener; the popup is
                // dismissed either way.
                if (spinnerPopupWindow.spinner.getOnItemClickListener() != null) {
                    spinnerPopupWindow.spinner.performItemClick(view, i, spinnerPopupWindow.adapter.getItemId(i));
                }
                spinnerPopupWindow.dismiss();
                return;
            case 1:
                MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) this.animateTransform;
                Object item;
                // A negative position means no row was clicked, so the item comes from the popup's
                // selection, or null when the popup is hidden.
                if (i < 0) {
                    DropdownPopup dropdownPopup = materialAutoCompleteTextView.e;
                    item = !dropdownPopup.popup.isShowing() ? null : dropdownPopup.listView.getSelectedItem();
                } else {
                    item = materialAutoCompleteTextView.getAdapter().getItem(i);
                }
                MaterialAutoCompleteTextView.a(materialAutoCompleteTextView, item);
                AdapterView.OnItemClickListener onItemClickListener = materialAutoCompleteTextView.getOnItemClickListener();
                DropdownPopup dropdownPopup2 = materialAutoCompleteTextView.e;
                if (onItemClickListener != null) {
                    // When the view is missing or the position is negative, the popup's selected
                    // view, position and id are used instead, or null, -1 and Long.MIN_VALUE when
                    // it is hidden.
                    if (view == null || i < 0) {
                        view = dropdownPopup2.popup.isShowing() ? dropdownPopup2.listView.getSelectedView() : null;
                        i = !dropdownPopup2.popup.isShowing() ? -1 : dropdownPopup2.listView.getSelectedItemPosition();
                        j = !dropdownPopup2.popup.isShowing() ? Long.MIN_VALUE : dropdownPopup2.listView.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(dropdownPopup2.listView, view, i, j);
                }
                // The dropdown closes whether or not a listener was told.
                dropdownPopup2.dismiss();
                return;
            default:
                ((SearchView) this.animateTransform).p(i);
                return;
        }
    }
}
