/*
 * Computes the total byte size of a file or a whole directory tree by recursing through children.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class DirectorySizer {
    public final Context context;

    public DirectorySizer(Context context) {
        this.context = context;
    }

    /**
     * A plain file returns its length. A directory sums its children, and a null listing counts as
     * zero.
     */
    public static long computeSize(File directory) {
        if (!directory.isDirectory()) {
            return directory.length();
        }
        long total = 0;
        File[] children = directory.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                total += computeSize(children[i]);
            }
        }
        return total;
    }
}
