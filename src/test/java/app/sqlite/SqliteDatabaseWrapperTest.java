/*
 * Runs SqliteDatabaseWrapper on an in-memory SQLite database, from SQLiteDatabase.create(null). It
 * checks that integer, text and real arguments each reach their placeholder, and that a query
 * given as a plain string works too.
 */
package app.sqlite;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SqliteDatabaseWrapperTest {
    @Test
    public void runsQueriesWithBoundValuesOnARealDatabase() throws Exception {
        SqliteDatabaseWrapper wrapper = new SqliteDatabaseWrapper(SQLiteDatabase.create(null));
        wrapper.db.execSQL("create table kid (name text, born integer, weight real)");
        wrapper.db.execSQL("insert into kid values ('Ana', 2019, 12.5), ('Ben', 2021, 9.0), ('Cleo', 2022, 7.25)");

        // Bound in order, the three arguments leave one row: the row born 2019 fails born > 2019,
        // and the row born 2022 is excluded by its name.
        Cursor cursor = wrapper.rawQuery(new SimpleSQLiteQuery(
                "select name, weight from kid where born > ? and name <> ? and weight < ? order by name",
                new Object[]{2019, "Cleo", 10.0}));
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Ben", cursor.getString(0));
        assertEquals(9.0, cursor.getDouble(1), 0.0);
        cursor.close();

        // count(*) over all three rows checks the path without arguments.
        Cursor all = wrapper.query("select count(*) from kid");
        all.moveToFirst();
        assertEquals(3, all.getInt(0));
        all.close();
        wrapper.close();
    }
}
