/*
 * Singleton that returns the context's no-backup files directory, using Kotlin intrinsics to throw
 * if the context or the returned directory is null.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class NoBackupStorage {
    public static final NoBackupStorage INSTANCE = new NoBackupStorage();

    public final File getNoBackupDir(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
