/*
 * Cursor factory that binds a query's arguments to the SQLiteQuery about to run, then returns a
 * plain SQLiteCursor over it. Mode 0 takes the query directly; any other mode takes a QueryHolder
 * and binds its query field.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryCursorFactory implements  SQLiteDatabase.CursorFactory {
    public final Object target;
    public final int mode;

    public QueryCursorFactory(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        switch (mode) {
            case 0:
                Query query = (Query) this.target;
                Intrinsics.checkNotNullParameter(query, "$query");
                // Throws if the driver passes a null SQLiteQuery, before any binding is attempted.
                Intrinsics.checkNotNull(sQLiteQuery);
                // Binding happens before the cursor is built, so the cursor is created over a
                // statement whose arguments are already set.
                query.bindTo(new QueryRequest(sQLiteQuery));
                return new SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
            default:
                QueryHolder queryHolder = (QueryHolder) this.target;
                Intrinsics.checkNotNullParameter(queryHolder, "$tmp0");
                Intrinsics.checkNotNull(sQLiteQuery);
                QueryRequest request = new QueryRequest(sQLiteQuery);
                queryHolder.query.bindTo(request);
                return new SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
        }
    }
}
