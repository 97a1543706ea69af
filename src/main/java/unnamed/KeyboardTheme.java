package unnamed;

/**
 * The in-app keyboard's skins, saved by key under "jarvis_keyboard_skin" and shown by label. The
 * skins after STANDARD are Prime ones. Colours: the board, a key, key text, and the accent of
 * special keys and the long-press popup.
 */
public enum KeyboardTheme {
    STANDARD("standard", "Standard", false, 0xFF1B1F24, 0xFF2C3138, 0xFFF2F4F7, 0xFF4FC3F7),
    HUD("hud", "HUD", true, 0xE6061018, 0x6600E5FF, 0xFFB3F5FF, 0xFF00E5FF),
    HEX("hex", "Hex", true, 0xFF10140C, 0xFF232B18, 0xFFE3F5C8, 0xFF9CCC65),
    NEON("neon", "Neon", true, 0xFF0D0221, 0xFF2A0A4A, 0xFFFFD6FF, 0xFFFF2A6D),
    PRISM("prism", "Prism", true, 0xFFF3F4F8, 0xFFFFFFFF, 0xFF1B1F24, 0xFF7C4DFF),
    GHOST("ghost", "Ghost", true, 0x661B1F24, 0x33FFFFFF, 0xFFFFFFFF, 0xFFB0BEC5);

    public static final KeyboardTheme DEFAULT = STANDARD;

    public final String key;
    /** The name the settings show for the skin, e.g. "Hex". */
    public final String label;
    public final boolean premium;
    public final int background;
    public final int keyColor;
    public final int textColor;
    public final int accent;

    KeyboardTheme(String key, String label, boolean premium, int background, int keyColor, int textColor, int accent) {
        this.key = key;
        this.label = label;
        this.premium = premium;
        this.background = background;
        this.keyColor = keyColor;
        this.textColor = textColor;
        this.accent = accent;
    }
}
