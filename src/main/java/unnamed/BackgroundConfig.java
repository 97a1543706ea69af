package unnamed;

/**
 * The matrix rain settings (prefs "jarvis_live_bg": matrix_rain_text, matrix_rain_size_sp,
 * matrix_rain_color): the custom text ("" for plain rain), its size in sp and its colour
 * (0 follows the theme).
 */
public final class BackgroundConfig {
    public final String text;
    public final int size;
    public final int color;

    public BackgroundConfig(String text, int size, int color) {
        this.text = text;
        this.size = size;
        this.color = color;
    }
}
