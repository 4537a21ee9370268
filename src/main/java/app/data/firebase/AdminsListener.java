/*
 * Turns a database value event into a list of admin ids for a ResultCallback. On data, each child
 * key under the snapshot becomes one id and the child values are ignored. On cancellation the
 * database error message is logged and the callback gets onError instead.
 */
package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class AdminsListener implements ValueEventListener {
    public final ResultCallback<List<String>> callback;

    public AdminsListener(ResultCallback<List<String>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.e(Intrinsics.stringPlus("getAdmins: ", error.getMessage()));

        callback.onError();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<String> admins = new ArrayList<>();
        // A snapshot with no children yields an empty list, which is still reported as success.
        for (DataSnapshot userSnapshot : snapshot.getChildren()) {
            String id = userSnapshot.getKey();
            if (id != null) {
                admins.add(id);
            }
        }
        callback.onSuccess(admins);
    }
}
