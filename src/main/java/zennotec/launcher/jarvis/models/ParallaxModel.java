/*
 * Holds one parallax entry that Gson fills from JSON keys, and turns its stored image paths into
 * absolute URLs. Each path getter leaves a value starting with "http" as it is and puts a fixed
 * base URL in front of any other value; the thumbnail getter also falls back through three fields.
 */
package zennotec.launcher.jarvis.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParallaxModel implements Serializable {
    @SerializedName("_id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("category")
    private String category;

    @SerializedName("original_path")
    private String originalPath;

    @SerializedName("depth_path")
    private String depthPath;

    /**
     * Filled from the "thumbnail" key, and read only as the second fallback in getThumbnailPath.
     */
    @SerializedName("thumbnail")
    private String thumbnailAlt;

    @SerializedName("thumbnail_path")
    private String thumbnailPath;

    @SerializedName("downloads")
    private int downloads;

    @SerializedName("is_paid")
    private boolean isPaid;

    public ParallaxModel() {}

    /**
     * This constructor does not set thumbnailAlt or downloads, so they stay null and 0.
     */
    public ParallaxModel(String id, String title, String category, String originalPath, String depthPath, String thumbnailPath, boolean isPaid) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.originalPath = originalPath;
        this.depthPath = depthPath;
        this.thumbnailPath = thumbnailPath;
        this.isPaid = isPaid;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getCategory() { return category; }
    public boolean isPaid() { return isPaid; }
    public int getDownloads() { return downloads; }
    public void setDownloads(int downloads) { this.downloads = downloads; }
    
    /**
     * Null or empty gives null; a relative value such as "a/b.jpg" gives the base URL followed by
     * "a/b.jpg".
     */
    public String getOriginalPath() {
        if (originalPath == null || originalPath.isEmpty()) {
            return null;
        }
        if (!originalPath.startsWith("http")) {
            return "https://cdn.example/" + originalPath;
        }
        return originalPath; 
    }

    /**
     * Only null is returned unchanged; any other value that lacks the "http" prefix gets the base
     * URL.
     */
    public String getDepthPath() {
        if (depthPath != null && !depthPath.startsWith("http")) {
            return "https://cdn.example/" + depthPath;
        }
        return depthPath;
    }

    /**
     * Takes the first non-null, non-empty value from thumbnail_path, then thumbnail, then the raw
     * original_path, and prefixes it once. It returns null only when all three are null or empty.
     */
    public String getThumbnailPath() { 
        String path = thumbnailPath;
        if (path == null || path.isEmpty()) {
            path = thumbnailAlt;
        }
        if (path == null || path.isEmpty()) {
            path = originalPath;
        }
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (!path.startsWith("http")) {
            return "https://cdn.example/" + path;
        }
        return path;
    }
}
