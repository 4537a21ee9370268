// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the snapshot
// node type that app/flow/Helpers.kt walks; only the members its callers use.
package com.google.firebase.database.snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A node holding children by key, iterated in key order; with no children it is the empty node. */
public class ChildrenNode implements Node {
    private final TreeMap<ChildKey, Node> children;
    private final Node priority;

    /** An empty node without priority. */
    public ChildrenNode() {
        this(new TreeMap<ChildKey, Node>(), null);
    }

    /** Children under their keys; a null priority means none. */
    public ChildrenNode(Map<ChildKey, Node> children, Node priority) {
        this.children = new TreeMap<>(children);
        this.priority = priority;
    }

    @Override
    public boolean isEmpty() {
        return children.isEmpty();
    }

    @Override
    public boolean isLeafNode() {
        return false;
    }

    @Override
    public Node getPriority() {
        // With no priority this makes a new empty ChildrenNode on each call, whereas the SDK
        // returns its shared empty node.
        return priority == null ? new ChildrenNode() : priority;
    }

    @Override
    public Iterator<NamedNode> iterator() {
        List<NamedNode> named = new ArrayList<>();
        for (Map.Entry<ChildKey, Node> entry : children.entrySet()) {
            named.add(new NamedNode(entry.getKey(), entry.getValue()));
        }
        return named.iterator();
    }
}
