/*
 * Reads one user's kids from a database snapshot into Kid objects for a ResultCallback. Each child
 * value is mapped with CustomClassMapper and then given its child key as id. A single unmappable
 * child turns the whole read into onError, and a cancelled read logs the database message and
 * reports onError.
 */
package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import logging.AppLog;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import ba.bilo.app.android.model.profile.Kid;
import kotlin.jvm.internal.Intrinsics;

public final class TargetUserKidsListener implements ValueEventListener {
    public final ResultCallback<List<Kid>> callback;

    public TargetUserKidsListener(ResultCallback<List<Kid>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.e(Intrinsics.stringPlus("getTargetUserKids: ", error.getMessage()));

        callback.onError();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<Kid> kids = new ArrayList<>();
        for (DataSnapshot kidSnapshot : snapshot.getChildren()) {
            Kid kid = CustomClassMapper.convertToCustomClass(kidSnapshot.getValue(), Kid.class);
            if (kid == null) {
                AppLog.e("getTargetUserKids: cannot parse database user kid");
                callback.onError();
                return;
            }
            // The key, not any id inside the stored value, becomes the kid's id. A null key leaves
            // whatever id the mapping produced.
            String id = kidSnapshot.getKey();
            if (id != null) {
                kid.setId(id);
            }
            kids.add(kid);
        }
        callback.onSuccess(kids);
    }
}
