package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.settings.EditIconActivity;
import zennotec.launcher.jarvis.settings.PreviewLoader;

/**
 * Taps in the icon editor. Kind 0: a preset colour cell (value = the colour) becomes the selected
 * accent and the Jarvis preview is redrawn in it. Kind 1: a cell of the source strip (value = its
 * index) becomes the selected source.
 */
public final class PresetColorListener implements View.OnClickListener {
    public final EditIconActivity activity;
    public final int value;
    public final int kind;

    public PresetColorListener(EditIconActivity activity, int value, int kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        EditIconActivity a = this.activity;
        switch (this.kind) {
            case 0:
                a.selectedColor = this.value;
                a.themeDefaultCheck.setVisibility(View.GONE);
                a.refreshColorSelection();
                // The colour only tints the Jarvis icon; other sources keep their own preview.
                if (a.jarvisSelected) {
                    EditIconActivity.SourceItem item = a.sourceItems.get(a.selectedSourceIndex);
                    a.executor.execute(new PreviewLoader(a, this.value, item));
                }
                return;
            default:
                a.selectedSourceIndex = this.value;
                a.refreshSourceSelection();
                return;
        }
    }
}
