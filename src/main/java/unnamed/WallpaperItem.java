package unnamed;

import org.json.JSONObject;

/**
 * One wallpaper of the catalogue (static or live): its file path and thumbnail path on the
 * wallpaper server, size label, price ("free" or a price; anything but "free" needs pro), category
 * and download count as shown.
 */
public final class WallpaperItem {
    public final String path;
    public final String thumbPath;
    public final String size;
    public final String price;
    public final String category;
    public final String downloadCount;

    public WallpaperItem(String path, String thumbPath, String size, String price, String category, String downloadCount) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.size = size;
        this.price = price;
        this.category = category;
        this.downloadCount = downloadCount;
    }

    /**
     * Reads one catalogue entry: {"path", "thumb", "size", "price", "category", "downloads"}. An
     * entry without a path gives null.
     */
    public static WallpaperItem fromJson(JSONObject object) {
        String path = object.optString("path", "");
        if (path.isEmpty()) {
            return null;
        }
        String thumb = object.optString("thumb", "");
        return new WallpaperItem(path, thumb.isEmpty() ? path : thumb, object.optString("size", ""), object.optString("price", ""), object.optString("category", ""), object.optString("downloads", "0"));
    }
}
