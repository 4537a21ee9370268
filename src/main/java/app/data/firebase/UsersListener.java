/*
 * Reads all users from a database snapshot into User objects for a ResultCallback, giving each one
 * its child key as id. The list goes out only when every child maps; otherwise onError fires once
 * and the partial list is dropped. Cancellation logs the database message and reports onError.
 */
package app.data.firebase;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import logging.AppLog;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import ba.bilo.app.android.model.profile.User;
import kotlin.jvm.internal.Intrinsics;

public final class UsersListener implements ValueEventListener {
    public final ResultCallback<List<User>> callback;

    public UsersListener(ResultCallback<List<User>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AppLog.e(Intrinsics.stringPlus("getUsers: ", error.getMessage()));

        callback.onError();
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        ArrayList<User> users = new ArrayList<>();
        for (DataSnapshot userSnapshot : snapshot.getChildren()) {
            User user = CustomClassMapper.convertToCustomClass(userSnapshot.getValue(), User.class);
            // The return matters here: without it the loop would go on, and the callback could get
            // both onError and onSuccess for one event.
            if (user == null) {
                AppLog.e("getUsers: cannot parse database user");
                callback.onError();
                return;
            }
            String id = userSnapshot.getKey();
            if (id != null) {
                user.setId(id);
            }
            users.add(user);
        }
        callback.onSuccess(users);
    }
}
