/*
 * Glide data fetcher with two modes chosen by kind. In mode 0, the context field holds a Context
 * and source holds a content Uri; the fetcher reads the file path stored in the uri's _data column
 * and delivers it as a File. In any other mode, context holds a byte array and source holds a
 * ByteArrayLoader.Converter that turns it into the delivered data. Both modes report local data,
 * and cancel and cleanup do nothing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class MediaFetcher implements com.bumptech.glide.load.data.DataFetcher {
    public static final String[] PROJECTION = {"_data"};
    // 0: resolves a content uri to a file, otherwise converts a byte array
    public final int kind;
    public final Object context;
    public final Object source;

    public MediaFetcher(Object obj, int i, Object obj2) {
        this.kind = i;
        this.context = obj;
        this.source = obj2;
    }

    private void cancelFile() {
    }

    private void cancelBytes() {
    }

    private void cleanupFile() {
    }

    private void cleanupBytes() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return File.class;
            default:
                // In byte mode, the data class comes from the converter.
                return ((com.bumptech.glide.load.model.ByteArrayLoader.Converter) this.source).getDataClass();
        }
    }

    @Override
    public final com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.LOCAL;
    }

    @Override
    public final void loadData(com.bumptech.glide.Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback callback) {
        switch (this.kind) {
            case 0:
                String string;
                ContentResolver contentResolver = ((Context) this.context).getContentResolver();
                // Only the _data column is requested; a null cursor, no rows or an empty path all
                // lead to the failure callback below.
                Cursor cursor = contentResolver.query((Uri) this.source, PROJECTION, null, null, null);
                if (cursor != null) {
                    try {
                        string = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
                    } finally {
                        // The cursor is closed in finally, so it is released even if
                        // getColumnIndexOrThrow throws.
                        cursor.close();
                    }
                } else {
                    string = null;
                }
                // isEmpty treats a null path the same as a zero-length one.
                if (TextUtils.isEmpty(string)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + ((Uri) this.source)));
                    return;
                }
                callback.onDataReady(new File(string));
                return;
            default:
                // Conversion runs synchronously on the loading thread and its result goes straight
                // to onDataReady; an exception from convert is not caught here.
                callback.onDataReady(((com.bumptech.glide.load.model.ByteArrayLoader.Converter) this.source).convert((byte[]) this.context));
                return;
        }
    }
}
