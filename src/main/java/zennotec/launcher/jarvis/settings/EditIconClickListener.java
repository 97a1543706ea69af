package zennotec.launcher.jarvis.settings;

import android.view.View;

/**
 * Taps in {@link EditIconActivity} besides the colour cells and the save button. Kind 0: the
 * theme default row selects the default accent (-1) and redraws the Jarvis preview in it. Kind 1:
 * the accent section, dimmed while another source is picked, switches the source to Jarvis, the
 * one the accent tints. Kind 2: cancel leaves without saving.
 */
public final class EditIconClickListener implements View.OnClickListener {
    public final EditIconActivity activity;
    public final int kind;

    public EditIconClickListener(EditIconActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        EditIconActivity a = this.activity;
        switch (this.kind) {
            case 0:
                a.selectedColor = -1;
                a.themeDefaultCheck.setVisibility(View.VISIBLE);
                a.refreshColorSelection();
                // As with a preset cell, only the Jarvis source is drawn in the accent.
                if (a.jarvisSelected) {
                    EditIconActivity.SourceItem item = a.sourceItems.get(a.selectedSourceIndex);
                    a.executor.execute(new PreviewLoader(a, -1, item));
                }
                return;
            case 1:
                // The source list fills in the background; until then there is nothing to pick.
                if (a.jarvisSelected || a.sourceItems.isEmpty()) {
                    return;
                }
                a.selectedSourceIndex = a.indexOfSourceType("JARVIS");
                a.refreshSourceSelection();
                return;
            default:
                a.finish();
                return;
        }
    }
}
