package unnamed;

import android.content.Context;

import java.io.File;

public final class NoBackupStorage {
    public static final NoBackupStorage INSTANCE = new NoBackupStorage();

    /**
     * Returns the platform's no-backup files directory for this context.
     */
    public final File getNoBackupDir(Context context) {
        bv.k(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        bv.j(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
