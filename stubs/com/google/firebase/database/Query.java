// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database): a location read
// once with addListenerForSingleValueEvent; the listener runs on the main looper with a snapshot
// of the data as it was when the read was asked.
package com.google.firebase.database;

import com.google.android.gms.tasks.TaskExecutors;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Never calls onCancelled here; the real one does when rules deny the read.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(getRef(), database.read(path));
        TaskExecutors.MAIN_THREAD.execute(() -> listener.onDataChange(snapshot));
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }
}
