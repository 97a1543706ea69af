package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks files of one sort from a folder. Kind 5: the image files of the own-wallpaper folder
 * (jpg, jpeg, png, webp).
 */
public final class FileSelector implements FileFilter {
    public final int kind;

    public FileSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp");
    }
}
