package unnamed;

import android.view.View;

/**
 * The widget page's buttons: 0 the empty-page text (hint, then the picker), 1 add (the picker),
 * 2 options (edit mode on or off).
 */
public final class ClickListener implements View.OnClickListener {
    public final WidgetPageFragment page;
    public final int kind;

    public ClickListener(WidgetPageFragment page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                page.showAddHint();
                return;
            case 1:
                page.showWidgetPicker();
                return;
            default:
                page.setEditMode(!page.isEditing());
        }
    }
}
