package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Filter for search suggestions. Every method casts host to CursorAdapter (the public type of
 * appcompat's SuggestionsAdapter), so host must be both or a ClassCastException follows.
 */
public class SuggestionsFilter extends Filter {
    public CursorHost host;

    public SuggestionsFilter(CursorHost host) {
        this.host = host;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((CursorAdapter) host).convertToString((Cursor) resultValue);
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor;
        CursorAdapter host = (CursorAdapter) this.host;

        // A null constraint is treated as an empty query so toString below cannot fail.
        if (constraint == null) {
            constraint = "";
        }
        String query = constraint.toString();
        try {
            // SuggestionsAdapter asks its provider for at most 50 rows.
            cursor = host.runQueryOnBackgroundThread(query);
            if (cursor != null) {
                // Reading the count makes the cursor run its query now, on the filtering
                // worker thread.
                cursor.getCount();
            }
        } catch (RuntimeException e) {
            Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            cursor = null;
        }
        // No cursor, as after a failed query, yields count 0 and null values.
        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;

    }

    public interface CursorHost {
    }

    @Override
    public void publishResults(CharSequence constraint, Filter.FilterResults results) {
        CursorAdapter adapter = (CursorAdapter) host;
        Cursor oldCursor = adapter.getCursor();
        // Null results keep the current suggestions. The same cursor is not passed again because
        // changeCursor closes the previous one.
        if (results.values != null && results.values != oldCursor) {
            Cursor newCursor = (Cursor) results.values;
            adapter.changeCursor(newCursor);
        }

    }
}
