package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * Slider changes, by kind. 0: the wallpaper dim of a live background section, shown as a
 * percentage and stored as the black overlay's alpha when the finger lifts. 1: the text size of
 * the matrix rain sheet (target a SearchProgressController), shown and applied to its preview.
 */
public final class SeekBarRouter implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                WallpaperSettingsSection section = (WallpaperSettingsSection) this.target;
                if (section.dimLabel != null) {
                    section.dimLabel.setText(progress + "%");
                }
                return;
            default:
                SearchProgressController sheet = (SearchProgressController) this.target;
                // A size the user picked on the slider is kept while the rain text is typed.
                if (fromUser) {
                    sheet.sizeLocked = true;
                }
                sheet.size = progress;
                if (sheet.sizeValue != null) {
                    sheet.sizeValue.setText(String.format(Locale.US, "%d", progress));
                }
                if (sheet.rainView != null) {
                    sheet.rainView.updateText(sheet.size, sheet.colorIndex, sheet.text);
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.kind == 0) {
            WallpaperSettingsSection section = (WallpaperSettingsSection) this.target;
            // 50% is a #80000000 overlay, the reverse of how the section reads it back.
            int alpha = Math.round(seekBar.getProgress() * 255.0f / 100.0f);
            ThemeUtils.setOverlayColor(section.activity, Color.argb(alpha, 0, 0, 0), true);
        }
    }
}
