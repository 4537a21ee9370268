package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import app.database.SqlProgram;

/**
 * Adapts SQLiteProgram to SqlProgram. close releases the wrapped program.
 */
public class SqliteProgramWrapper implements SqlProgram {

    public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void close() {
        program.close();
    }
}
