package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseError;
import database.Snapshot;
import database.ValueListener;
import disease.Disease;
import logging.AppLog;
import mapper.Converter;
import runtime.Intrinsics;

public final class DiseasesInfoListener implements ValueListener {
    public final ResultCallback<List<Disease>> callback;

    public DiseasesInfoListener(ResultCallback<List<Disease>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.logger.error(Intrinsics.stringPlus("getDiseasesInfo: ", error.message));

        callback.onError();
    }

    @Override
    public void onDataChange(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<Disease> diseases = new ArrayList<>();
        for (Snapshot diseaseSnapshot : snapshot.getChildren()) {
            // Each child's raw value is converted to a Disease.
            Disease disease = Converter.convertToClass(diseaseSnapshot.indexedNode.node.getValue(), Disease.class);
            // One unparsable child fails the whole read: onError is called and no partial list is
            // delivered.
            if (disease == null) {
                AppLog.logger.error("getDiseasesInfo: cannot parse database disease info");
                callback.onError();
                return;
            }
            diseases.add(disease);
        }

        // A snapshot with no children yields an empty list reported as success.
        callback.onSuccess(diseases);
    }
}
