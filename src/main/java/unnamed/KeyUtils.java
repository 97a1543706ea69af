package unnamed;

import android.content.Context;

/**
 * Icon-pack keys: "default_app" is the system's own icons, "jarvis_pack" the launcher's line
 * icons, any other key an installed icon pack's package. Also the intent actions icon packs
 * answer to, and the pack in use.
 */
public final class KeyUtils {
    /** Intent actions that icon packs declare (the first six are queried by the icon studio). */
    public static final String[] queries = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.THEME",
            "com.anddoes.launcher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "org.adw.launcher.icons.ACTION_PICK_ICON",
            "com.fede.launcher.THEME_ICONPACK",
            "com.dlto.atom.launcher.THEME"
    };

    private KeyUtils() {
    }

    /** The key of the icons in use. */
    public static String getCurrentKey(Context context) {
        return AppLockerUtils.getIconPack(context);
    }

    /** The system's own icons (they follow the system icon shape). */
    public static boolean isSystemKey(String key) {
        return "default_app".equals(key);
    }

    /** An installed icon pack's package, rather than one of the launcher's own keys. */
    public static boolean isPackKey(String key) {
        return key != null && !key.isEmpty() && !isSystemKey(key) && !"jarvis_pack".equals(key)
                && !key.startsWith("__") && key.indexOf('.') > 0;
    }

    /** Same as isPackKey: the key names an installable icon pack. */
    public static boolean isValidKey(String key) {
        return isPackKey(key);
    }

    /** The icon settings of the launcher (which icons are worn). */
    public static Settings getSettings(Context context) {
        return new Settings(context);
    }

    /** Wears an icon set by key; notify tells the screens to reload their icons. */
    public static final class Settings {
        private final Context context;

        Settings(Context context) {
            this.context = context;
        }

        public void setFlag(String key, boolean notify) {
            AppLockerUtils.getInstance(context).applyIconPack(key, notify);
        }
    }
}
