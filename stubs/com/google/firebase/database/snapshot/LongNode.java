// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the snapshot
// node type that app/flow/Helpers.kt walks; only the members its callers use.
package com.google.firebase.database.snapshot;

/** A leaf holding a Long value. */
public class LongNode extends LeafNode<LongNode> {
    private final Long value;

    public LongNode(Long value, Node priority) {
        super(priority);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
