/*
 * Each binding call is passed unchanged to the wrapped SQLiteProgram with the same index and
 * value, so a SupportSQLiteQuery can bind its arguments onto a query compiled by the framework.
 * SqliteDatabaseWrapper and TrackingCursorFactory create one of these for each new cursor, around
 * the SQLiteQuery they receive.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Adapts SQLiteProgram to SupportSQLiteProgram. close releases the wrapped program.
 */
public class SqliteProgramWrapper implements SupportSQLiteProgram {

    public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    /**
     * Indices are forwarded as given, so callers must use SQLite's parameter numbering, which
     * starts at 1.
     */
    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() {
        program.close();
    }
}
