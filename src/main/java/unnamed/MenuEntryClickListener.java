package unnamed;

import android.view.View;

/**
 * Tap on a tile menu entry: closes the menu, then runs the entry's action. Kind tells the row
 * type it sits in (0 strip cell, 1 grid chip, 2 item row); all behave alike.
 */
public final class MenuEntryClickListener implements View.OnClickListener {
    public final BillingController popup;
    public final TileMenuEntry entry;
    public final int kind;

    public MenuEntryClickListener(BillingController popup, TileMenuEntry entry, int kind) {
        this.popup = popup;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
        if (entry.action != null) {
            entry.action.run();
        }
    }
}
