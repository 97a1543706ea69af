package zennotec.launcher.jarvis.themes;

/**
 * An installed premium theme as ThemeManager loads it from its folder (theme.json and the image
 * files): colours as "#RRGGBB" strings, the icon pack, home widget and wallpaper it brings, its
 * skin and the paths of its artwork.
 */
public class Theme {

    public String id;
    public String name;
    /** Whether the artwork is tinted with the theme colours. */
    public boolean isTinted;
    public String primaryColor;
    public String accentColor;
    public String pulseColor;
    public String appIconsColor;
    public String icons_pack;
    public String home_widget;
    /** "static", "live", "none", ... */
    public String wallpaperType;
    public String wallpaperSrc;
    public ThemeSkin skin;
    public ThemeAssets assets;

    /** Paths (files or asset URIs) of the theme's artwork, one per launcher element. */
    public static class ThemeAssets {
        public String wallpaper;
        public String coreIcon, orbitRing, hudTop, hudBottom, labelBgTop, labelBgBottom;
        public String btnUtil1, btnUtil2, btnUtil3, btnUtil4;
        public String widgetHeader, widgetAddIcon, widgetGlassBg, widgetEditBtnBg, widgetDragHandle, widgetRemoveIcon, widgetResizeArrow;
        public String searchHeader, searchIcon, micIcon, listIcon, gridIcon, settingsIcon, allAppsHeader, allAppsBack;
        public String categoryHeader, categoryAddIcon, categoryEditIcon, categoryCardBg, categoryOpenBg, recentBoxBack;
        public String mediaSelectAppBg, mediaDefaultAlbumArt;
        public String widgetLegacyTimeBg, widgetLegacyTimeCircle, widgetLegacyDateBg, widgetLegacyWeatherBg, widgetLegacyMainBg;
        public String widgetNewTop, widgetNewTimeTicks, widgetNewBottom, widgetNewDayStrip, widgetNewWidget2Bg;
        public String widgetHomeDayContainer, widgetHomeWidget3Back, widgetHomeTimeCircleIn, widgetHomeBottomContainer;
        public String homeTopLine, homeBottomLine, homeDragBottomBg, homeJarvisGlow, homeSettingsIcon, homeFlashlightIcon;
        public String homeDialerIcon, homeNewsIcon, homeMusicDefault, homeMusicActive, homeSplitInner, homeSplitSettings;
        public String homeBottomArrow, homeAppsBg, homeAppsTextBg, homeContainerBack;
        public String dialerBack, dialerKeyBg, allContactsIcon, simChangeIcon, callIcon;
    }
}
