// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a path
// in the in-memory tree of FirebaseDatabase, with child, push (unique, time-ordered keys), and
// writes (setValue, updateChildren, removeValue; a null value removes) that apply at once and
// return a completed Task (a failed one where FirebaseDatabase.denyWritesStandIn denies the path).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        String sub = FirebaseDatabase.normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? sub : sub.isEmpty() ? path : path + "/" + sub);
    }

    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        DatabaseException denied = database.deniedWrite(path);
        if (denied != null) return Tasks.forException(denied);
        database.write(path, CustomClassMapper.convertToPlainJavaTypes(value));
        return Tasks.forResult(null);
    }

    /**
     * Paths that overlap, one an ancestor of another, are all written in map order here; the real
     * SDK rejects such an update with a DatabaseException.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(child(e.getKey()).path, CustomClassMapper.convertToPlainJavaTypes(e.getValue()));
            DatabaseException denied = database.deniedWrite(child(e.getKey()).path);
            if (denied != null) return Tasks.forException(denied);
        }
        database.writeAll(writes);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /**
     * The real reference prints its full URL with the database host; here it is only the path
     * after a slash.
     */
    @Override
    public String toString() {
        return "/" + path;
    }

    /** 8 characters of time then 12 random ones; keys made in the same millisecond count up. */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }
}
