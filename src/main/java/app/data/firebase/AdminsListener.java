package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseError;
import database.Snapshot;
import database.ValueListener;
import logging.AppLog;
import runtime.Intrinsics;

public final class AdminsListener implements ValueListener {
    public final ResultCallback<List<String>> callback;

    public AdminsListener(ResultCallback<List<String>> callback) {
        this.callback = callback;
    }

    /**
     * A cancelled read is logged and reported as an error, with no list.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.logger.error(Intrinsics.stringPlus("getAdmins: ", error.message));

        callback.onError();
    }

    @Override
    public void onDataChange(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<String> admins = new ArrayList<>();
        // Admin ids are the child keys; a child with a null key is skipped. No children gives an
        // empty list, still reported as success.
        for (Snapshot userSnapshot : snapshot.getChildren()) {
            String id = userSnapshot.getKey();
            if (id != null) {
                admins.add(id);
            }
        }
        callback.onSuccess(admins);
    }
}
