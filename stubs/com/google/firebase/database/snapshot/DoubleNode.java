// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the snapshot
// node type that app/flow/Helpers.kt walks; only the members its callers use.
package com.google.firebase.database.snapshot;

/** A leaf holding a Double value. */
public class DoubleNode extends LeafNode<DoubleNode> {
    private final Double value;

    public DoubleNode(Double value, Node priority) {
        super(priority);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
