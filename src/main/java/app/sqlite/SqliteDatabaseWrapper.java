/*
 * Runs SQL against a wrapped SQLiteDatabase, taking query arguments from a SupportSQLiteQuery
 * instead of a string array. rawQuery installs a cursor factory that binds the query's arguments
 * onto the compiled SQLiteQuery just before the cursor is built. query sends plain SQL down that
 * same path, and close closes the database.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.io.Closeable;
import java.io.IOException;

public class SqliteDatabaseWrapper implements Closeable {

    public static final String[] NO_ARGS = new String[0];

    public final SQLiteDatabase db;

    public SqliteDatabaseWrapper(final SQLiteDatabase db) {
        this.db = db;
    }

    public String getPath() {
        return db.getPath();
    }

    /**
     * The framework's own selection args are NO_ARGS, so every binding comes from
     * supportQuery.bindTo inside the factory, which runs whenever the driver asks for a new
     * cursor; the trailing null leaves the edit table unset.
     */
    public Cursor rawQuery(final SupportSQLiteQuery supportQuery) {
        return db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase sqLiteDatabase, SQLiteCursorDriver sqLiteCursorDriver, String editTable, SQLiteQuery query) {
                supportQuery.bindTo(new SqliteProgramWrapper(query));

                return new SQLiteCursor(sqLiteCursorDriver, editTable, query);
            }
        }, supportQuery.getSql(), NO_ARGS, null);

    }

    @Override
    public void close() throws IOException {
        db.close();
    }

    /**
     * Wraps the raw SQL in a SimpleSQLiteQuery and runs it through rawQuery, so it follows the same
     * binding path.
     */
    public Cursor query(String query) {
        return rawQuery(new SimpleSQLiteQuery(query));
    }
}
