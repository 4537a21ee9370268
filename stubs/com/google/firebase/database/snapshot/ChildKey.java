// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the snapshot
// node type that app/flow/Helpers.kt walks; only the members its callers use.
package com.google.firebase.database.snapshot;

/** The key of a child, ordered by its text. */
public final class ChildKey implements Comparable<ChildKey> {
    private final String key;

    private ChildKey(String key) {
        this.key = key;
    }

    public static ChildKey fromString(String key) {
        return new ChildKey(key);
    }

    public String asString() {
        return key;
    }

    /**
     * Plain text order puts "10" before "2"; Firebase orders integer keys first, numerically.
     */
    @Override
    public int compareTo(ChildKey other) {
        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChildKey && ((ChildKey) other).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
