package zennotec.launcher.jarvis.themes;

import android.graphics.Color;

import java.util.List;

/**
 * One premium theme of the catalogue (themes.example), as its JSON entry gives it: id, name,
 * category, three preview colours, download count, thumbnail and screenshots (paths on the
 * image host), the home widget and wallpaper kind it brings, and whether it is paid.
 */
public class JarvisTheme implements java.io.Serializable {

    private String id;
    private String name;
    private String category;
    private String color1;
    private String color2;
    private String color3;
    private int downloadCount;
    private String thumbPath;
    private List<String> screenshots;
    private String homeWidget;
    private String wallpaperType;
    private boolean paid;
    private boolean testMode;
    /** The theme is meant to be worn with the launcher's line icons. */
    private boolean lineIcons;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getCategory() { return category; }

    public int getColor1() { return parse(color1, 0xFF37729E); }

    public int getColor2() { return parse(color2, 0xFF8493B5); }

    public int getColor3() { return parse(color3, 0xFF00E5FF); }

    public int getDownloadCount() { return downloadCount; }

    public String getThumbPath() { return thumbPath; }

    public List<String> getScreenshots() { return screenshots; }

    public String getHomeWidget() { return homeWidget; }

    public String getWallpaperType() { return wallpaperType; }

    public boolean isPaid() { return paid; }

    public boolean isTestMode() { return testMode; }

    public boolean wantsLineIcons() { return lineIcons; }

    /** The thumbnail's address on the image host; null when the theme has none. */
    public String getFullThumbUrl(String baseUrl) {
        if (thumbPath == null || thumbPath.isEmpty()) return null;
        return thumbPath.startsWith("http") ? thumbPath : baseUrl + thumbPath;
    }

    /** Where the theme pack downloads from; null without an id. */
    public String getFullZipUrl(String baseUrl) {
        if (id == null || id.isEmpty()) return null;
        return baseUrl + "api/get/jarvis_themes/" + id + "/download";
    }

    private static int parse(String hex, int fallback) {
        if (hex == null || hex.isEmpty()) return fallback;
        try {
            return Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JarvisTheme && id != null && id.equals(((JarvisTheme) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
