package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A settings slider row's listener (AppUiUtils.createSeekBarRow): the bar's progress counts up
 * from min, the value label follows while dragging (through valueFmt when set, e.g. "%d%%"), and
 * the value is saved through the handler when the drag ends.
 */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int min;
    public final TextView valueView;
    public final String valueFmt;
    public final ReactorSettingsHandler handler;

    public SliderChangeListener(int min, TextView valueView, String valueFmt, ReactorSettingsHandler handler) {
        this.min = min;
        this.valueView = valueView;
        this.valueFmt = valueFmt;
        this.handler = handler;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = min + progress;
        valueView.setText(valueFmt == null ? String.valueOf(value) : String.format(valueFmt, value));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (handler != null) {
            handler.saveSliderValue(min + seekBar.getProgress());
        }
    }
}
