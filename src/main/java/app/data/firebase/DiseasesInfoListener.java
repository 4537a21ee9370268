/*
 * Reads the diseases node into a list of Disease objects for a ResultCallback. Each child value is
 * mapped with Firebase's CustomClassMapper, and the list is delivered only if every child maps. A
 * cancelled read logs the database message and reports onError.
 */
package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.vaccination.Disease;
import logging.AppLog;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import kotlin.jvm.internal.Intrinsics;

public final class DiseasesInfoListener implements ValueEventListener {
    public final ResultCallback<List<Disease>> callback;

    public DiseasesInfoListener(ResultCallback<List<Disease>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.e(Intrinsics.stringPlus("getDiseasesInfo: ", error.getMessage()));

        callback.onError();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<Disease> diseases = new ArrayList<>();
        for (DataSnapshot diseaseSnapshot : snapshot.getChildren()) {
            // Unlike the user and kid listeners, the child key is not copied into the object; only
            // the mapped value goes into the list.
            Disease disease = CustomClassMapper.convertToCustomClass(diseaseSnapshot.getValue(), Disease.class);
            // One unmappable child aborts the whole read: earlier items are dropped and onSuccess
            // is not called for this event.
            if (disease == null) {
                AppLog.e("getDiseasesInfo: cannot parse database disease info");
                callback.onError();
                return;
            }
            diseases.add(disease);
        }

        callback.onSuccess(diseases);
    }
}
