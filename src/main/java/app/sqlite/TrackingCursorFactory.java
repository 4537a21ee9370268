/*
 * Cursor factory that wraps the framework's compiled SQLiteQuery in a SqliteProgramWrapper, binds
 * the stored SupportSQLiteQuery's arguments onto it and returns a plain SQLiteCursor, following
 * the same steps as the factory inside SqliteDatabaseWrapper.rawQuery.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

public class TrackingCursorFactory implements SQLiteDatabase.CursorFactory {

    public final SupportSQLiteQuery supportQuery;

    public TrackingCursorFactory(SqliteDatabaseWrapper wrapper, final SupportSQLiteQuery supportQuery) {
        this.supportQuery = supportQuery;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase sqLiteDatabase, SQLiteCursorDriver sqLiteCursorDriver, String editTable, SQLiteQuery query) {
        supportQuery.bindTo(new SqliteProgramWrapper(query));
        return new SQLiteCursor(sqLiteCursorDriver, editTable, query);
    }
}
