package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseError;
import database.Snapshot;
import database.ValueListener;
import logging.AppLog;
import mapper.Converter;
import ba.bilo.app.android.model.profile.User;
import runtime.Intrinsics;

public final class UsersListener implements ValueListener {
    public final ResultCallback<List<User>> callback;

    public UsersListener(ResultCallback<List<User>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.logger.error(Intrinsics.stringPlus("getUsers: ", error.message));

        callback.onError();
    }

    @Override
    public void onDataChange(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<User> users = new ArrayList<>();
        // A single unparsable user makes onError fire and drops every user already converted.
        for (Snapshot userSnapshot : snapshot.getChildren()) {
            User user = Converter.convertToClass(userSnapshot.indexedNode.node.getValue(), User.class);
            if (user == null) {
                AppLog.logger.error("getUsers: cannot parse database user");
                callback.onError();
                return;
            }
            // The id is set from the database key; a null key leaves whatever id the converted
            // value carries.
            String id = userSnapshot.getKey();
            if (id != null) {
                user.setId(id);
            }
            users.add(user);
        }
        // No children gives an empty list, still reported as success.
        callback.onSuccess(users);
    }
}
