package unnamed;

import android.view.View;

/** The widget page's title: a tap turns edit mode on or off. */
public final class EditClickListener implements View.OnClickListener {
    public final WidgetPageFragment page;

    public EditClickListener(WidgetPageFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.setEditMode(!page.isEditing());
    }
}
