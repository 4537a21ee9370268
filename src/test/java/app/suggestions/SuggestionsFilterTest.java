/*
 * Checks SuggestionsFilter against a real SimpleCursorAdapter whose query provider builds a cursor
 * of matching city names, and checks that a failing provider leaves the adapter's current cursor
 * in place. The test calls performFiltering and then publishResults itself, in that order, instead
 * of Filter.filter, so both steps run synchronously on the test thread.
 */
package app.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.Filter;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SuggestionsFilterTest {
    /** An adapter whose query lists the cities starting with the typed text. */
    static class CityAdapter extends SimpleCursorAdapter implements SuggestionsFilter.CursorHost {
        CityAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, null, new String[]{"name"}, new int[]{android.R.id.text1}, 0);
            // The text ! makes the provider throw, which gives the failure case.
            setFilterQueryProvider(constraint -> {
                if (constraint.toString().equals("!")) {
                    throw new IllegalStateException("provider down");
                }
                // CursorAdapter needs an _id column, so the cursor carries the array index there.
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
                String[] cities = {"Banja Luka", "Bihac", "Mostar"};
                for (int i = 0; i < cities.length; i++) {
                    // A case-sensitive prefix match, so B selects two of the three names.
                    if (cities[i].startsWith(constraint.toString())) {
                        cursor.addRow(new Object[]{i, cities[i]});
                    }
                }
                return cursor;
            });
        }
    }

    /** Names Filter's protected result type for the test. */
    abstract static class Results extends Filter {
        /**
         * Extending Filter only makes its protected FilterResults nameable here; the class is
         * never instantiated.
         */
        static int count(Object results) { return ((FilterResults) results).count; }
        static Object values(Object results) { return ((FilterResults) results).values; }
        static void publish(SuggestionsFilter filter, CharSequence constraint, Object results) {
            filter.publishResults(constraint, (FilterResults) results);
        }
    }

    @Test
    public void filtersThroughTheAdapterQueryAndKeepsSuggestionsOnFailure() {
        CityAdapter adapter = new CityAdapter(RuntimeEnvironment.getApplication());
        SuggestionsFilter filter = new SuggestionsFilter(adapter);

        // The provider runs at once, and the result's count is the cursor's row count, 2 here.
        Object found = filter.performFiltering("B");
        assertEquals(2, Results.count(found));
        Results.publish(filter, "B", found);
        Cursor shown = adapter.getCursor();
        // Publishing gives the adapter the very cursor held in the results.
        assertSame(Results.values(found), shown);

        // A failing query yields no results, and publishing them keeps the current suggestions.
        Object failed = filter.performFiltering("!");
        assertEquals(0, Results.count(failed));
        assertNull(Results.values(failed));
        Results.publish(filter, "!", failed);
        // The adapter still holds the cursor from the earlier B query.
        assertSame(shown, adapter.getCursor());
    }
}
