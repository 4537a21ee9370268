// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not
// served by any registry here): a small working database kept in memory. The data is a tree of
// keys; leaves are strings, booleans, longs and doubles; children sort like the real service's
// keys (integer keys first, in numeric order, then the others in string order); a null value
// removes a node and empty nodes vanish. It starts with the catalogues the server owns and the app
// only reads (vaccines-v2, diseases-v2), from the file shipped beside this class (catalogue.json);
// resetStandIn() empties it.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIndex(a), ib = asIndex(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);

    private FirebaseDatabase() {
        try (Reader in = new InputStreamReader(FirebaseDatabase.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            Map<?, ?> catalogue = new Gson().fromJson(in, Map.class);
            for (Map.Entry<?, ?> e : catalogue.entrySet()) put((String) e.getKey(), toNode(e.getValue()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Stand-in only: empties the database and lifts every write denial. */
    public static void resetStandIn() {
        FirebaseDatabase db = getInstance();
        synchronized (db) {
            db.root = new TreeMap<>(KEY_ORDER);
            db.deniedWrites.clear();
        }
    }

    private final List<String> deniedWrites = new ArrayList<>();

    /**
     * Stand-in only: writes at or under path fail from now on, as the service fails them when its
     * security rules deny them ("Permission denied").
     */
    public static void denyWritesStandIn(String path) {
        FirebaseDatabase db = getInstance();
        synchronized (db) {
            db.deniedWrites.add(normalize(path));
        }
    }

    /** The failure of a write at path that the rules deny, else null. */
    synchronized DatabaseException deniedWrite(String path) {
        for (String denied : deniedWrites) {
            if (path.equals(denied) || path.startsWith(denied + "/")) {
                return new DatabaseException("Firebase Database error: Permission denied");
            }
        }
        return null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        if (path == null) throw new NullPointerException("Can't pass null for argument 'pathString' in FirebaseDatabase.getReference()");
        return new DatabaseReference(this, normalize(path));
    }

    /** A copy of the node at path (a TreeMap of children or a leaf), or null when there is none. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : copy(node);
    }

    synchronized void write(String path, Object plainValue) {
        put(path, toNode(plainValue));
    }

    /** Converts every value first, so a bad value leaves the tree untouched. */
    synchronized void writeAll(Map<String, Object> plainValues) {
        List<Object> nodes = new ArrayList<>();
        for (Object value : plainValues.values()) nodes.add(toNode(value));
        int i = 0;
        for (String path : plainValues.keySet()) put(path, nodes.get(i++));
    }

    @SuppressWarnings("unchecked")
    private void put(String path, Object node) {
        List<String> keys = segments(path);
        if (keys.isEmpty()) {
            root = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
            return;
        }
        // Walk down, making parents as needed (a leaf on the way is replaced by a parent).
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> parent = root;
        for (int i = 0; i < keys.size() - 1; i++) {
            parents.add(parent);
            Object next = parent.get(keys.get(i));
            if (!(next instanceof TreeMap)) {
                if (node == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                parent.put(keys.get(i), next);
            }
            parent = (TreeMap<String, Object>) next;
        }
        String last = keys.get(keys.size() - 1);
        if (node != null) {
            parent.put(last, node);
            return;
        }
        parent.remove(last);
        // Empty parents vanish.
        for (int i = parents.size() - 1; i >= 0 && parent.isEmpty(); i--) {
            parents.get(i).remove(keys.get(i));
            parent = parents.get(i);
        }
    }

    /** Plain Java value (from CustomClassMapper) to a tree node; null for nothing. */
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                // Whole numbers come back from the service as longs.
                if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return (long) d;
                return d;
            }
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                checkKey(key, key);
                Object child = toNode(e.getValue());
                if (child != null) children.put(key, child);
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toNode(list.get(i));
                if (child != null) children.put(Integer.toString(i), child);
            }
        } else {
            throw new DatabaseException("Failed to parse node with class " + value.getClass());
        }
        return children.isEmpty() ? null : children;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof TreeMap)) return node;
        TreeMap<String, Object> result = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((TreeMap<String, Object>) node).entrySet()) result.put(e.getKey(), copy(e.getValue()));
        return result;
    }

    /** "a//b/" → "a/b"; throws on a key the real service refuses. */
    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            checkKey(key, path);
            if (sb.length() > 0) sb.append('/');
            sb.append(key);
        }
        return sb.toString();
    }

    private static void checkKey(String key, String path) {
        if (key.isEmpty() || key.matches(".*[.#$\\[\\]\\u0000-\\u001F\\u007F].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + path
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
    }

    private static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) if (!key.isEmpty()) keys.add(key);
        return keys;
    }

    static Integer asIndex(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }
}
