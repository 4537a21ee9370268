// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the snapshot
// node type that app/flow/Helpers.kt walks; only the members its callers use.
package com.google.firebase.database.snapshot;

import java.util.Collections;
import java.util.Iterator;

/** A node holding one plain value and no children. */
public abstract class LeafNode<T extends LeafNode<T>> implements Node {
    private final Node priority;

    /** A null priority means none. */
    protected LeafNode(Node priority) {
        this.priority = priority;
    }

    public abstract Object getValue();

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isLeafNode() {
        return true;
    }

    @Override
    public Node getPriority() {
        // With no priority this gives a new empty ChildrenNode each call; the SDK gives its shared
        // empty node.
        return priority == null ? new ChildrenNode() : priority;
    }

    @Override
    public Iterator<NamedNode> iterator() {
        return Collections.<NamedNode>emptyList().iterator();
    }
}
