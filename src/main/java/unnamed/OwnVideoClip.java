package unnamed;

import java.io.File;

/** One of the user's own video clips in the live wallpaper library, with its thumbnail file. */
public final class OwnVideoClip {
    public final String id;
    public final File videoFile;
    public final File thumbFile;

    public OwnVideoClip(String id, File videoFile, File thumbFile) {
        this.id = id;
        this.videoFile = videoFile;
        this.thumbFile = thumbFile;
    }
}
