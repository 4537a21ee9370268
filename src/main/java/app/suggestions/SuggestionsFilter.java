package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

/**
 * Filter for search suggestions. Every method casts host to SuggestionsAdapter, and publishResults
 * also casts it to SuggestionsAdapterHost, so host must be both or a ClassCastException follows.
 */
public class SuggestionsFilter extends Filter {
    public CursorHost host;

    public SuggestionsFilter(CursorHost host) {
        this.host = host;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((SuggestionsAdapter) host).convertToString((Cursor) resultValue);
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor;
        SuggestionsAdapter host = (SuggestionsAdapter) this.host;

        // A null constraint is treated as an empty query so toString below cannot fail.
        if (constraint == null) {
            constraint = "";
        }
        SuggestionsAdapter suggestionsAdapter = host;
        String query = constraint.toString();
        // Only query while the search view is actually shown
        if (suggestionsAdapter.t.getVisibility() == 0 && suggestionsAdapter.t.getWindowVisibility() == 0) {
            try {
                // 50 is the row limit passed with the query.
                cursor = suggestionsAdapter.getSearchManagerSuggestions(suggestionsAdapter.u, query, 50);
                if (cursor != null) {
                    // Reading the count makes the cursor run its query now, on the filtering
                    // worker thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e_1) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e_1);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        // No cursor, whether hidden or failed, yields count 0 and null values.
        Filter.FilterResults performFiltering = new Filter.FilterResults();
        if (cursor != null) {
            performFiltering.count = cursor.getCount();
            performFiltering.values = cursor;
        } else {
            performFiltering.count = 0;
            performFiltering.values = null;
        }
        return performFiltering;

    }

    public interface CursorHost {
    }

    @Override
    public void publishResults(CharSequence constraint, Filter.FilterResults results) {
        SuggestionsAdapterHost suggsHost = (SuggestionsAdapterHost) host;
        Cursor oldCursor = suggsHost.cursor;
        // Null results keep the current suggestions. The same cursor is not passed again because
        // changeCursor closes the previous one.
        if (results.values != null && results.values != oldCursor) {
            SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) host;
            Cursor newCursor = (Cursor) results.values;
            suggestionsAdapter.changeCursor(newCursor);
        }

    }
}
