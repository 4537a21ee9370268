// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the snapshot
// node type that app/flow/Helpers.kt walks; only the members its callers use.
package com.google.firebase.database.snapshot;

/** A value in the database tree: a leaf, or children under keys; either may carry a priority. */
public interface Node extends Iterable<NamedNode> {
    boolean isEmpty();

    boolean isLeafNode();

    /** The node's priority, an empty node when it has none. */
    Node getPriority();
}
