package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseError;
import database.Snapshot;
import database.ValueListener;
import logging.AppLog;
import mapper.Converter;
import ba.bilo.app.android.model.profile.Kid;
import runtime.Intrinsics;

public final class TargetUserKidsListener implements ValueListener {
    public final ResultCallback<List<Kid>> callback;

    public TargetUserKidsListener(ResultCallback<List<Kid>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.logger.error(Intrinsics.stringPlus("getTargetUserKids: ", error.message));

        callback.onError();
    }

    @Override
    public void onDataChange(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<Kid> kids = new ArrayList<>();
        // One unparsable child fails the whole read; no partial list reaches the callback.
        for (Snapshot kidSnapshot : snapshot.getChildren()) {
            Kid kid = Converter.convertToClass(kidSnapshot.indexedNode.node.getValue(), Kid.class);
            if (kid == null) {
                AppLog.logger.error("getTargetUserKids: cannot parse database user kid");
                callback.onError();
                return;
            }
            // The id comes from the database key, not the stored value; a null key leaves the id
            // as converted.
            String id = kidSnapshot.getKey();
            if (id != null) {
                kid.setId(id);
            }
            kids.add(kid);
        }
        // A snapshot with no children yields an empty list, still reported as success.
        callback.onSuccess(kids);
    }
}
