package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Filters the app drawer's list by the text typed in its search field. */
public final class SearchTextWatcher2 implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (AllAppsFragment.adapter != null) {
            AllAppsFragment.adapter.filterItems(s.toString());
        }
    }
}
