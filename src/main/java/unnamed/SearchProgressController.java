package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.jarvis.livebg.MatrixRainBackground;

/**
 * The matrix rain sheet of the live backgrounds: the text, glyph size and colour being edited
 * (colour 0 means the theme's colours), the sheet's views and its live preview. The sheet's
 * buttons (DialogActionListener), colour chips (ActionClickListener3 mode 5) and size slider
 * (SeekBarRouter) change the values and redraw through it.
 */
public final class SearchProgressController {
    public final Context context;
    public final Runnable onSaved;
    public String text;
    public int size;
    public int colorIndex;
    /** Set once the user moves the size slider; typing then no longer moves it. */
    public boolean sizeLocked;
    public BottomSheetDialog dialog;
    public MatrixRainBackground rainView;
    public EditText textField;
    public SeekBar sizeSeekBar;
    public TextView sizeValue;
    public LinearLayout colorsLayout;

    public SearchProgressController(Context context, Runnable onSaved) {
        this.context = context;
        this.onSaved = onSaved;
    }

    public final int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /** Marks the chip of the current colour: the first (theme) chip for 0, else the chip tagged with it. */
    public final void refreshColorChips() {
        if (colorsLayout == null) return;
        for (int i = 0; i < colorsLayout.getChildCount(); i++) {
            View chip = colorsLayout.getChildAt(i);
            Object tag = chip.getTag();
            boolean selected = tag instanceof Integer ? (Integer) tag == colorIndex : colorIndex == 0;
            chip.setSelected(selected);
            chip.setAlpha(selected ? 1f : 0.55f);
        }
    }

    /** Shows the current text, size and colour in the sheet's preview. */
    public final void refreshPreview() {
        if (rainView != null) rainView.updateText(size, colorIndex, text);
    }
}
