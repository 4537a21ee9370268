// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the snapshot
// node type that app/flow/Helpers.kt walks; only the members its callers use.
package com.google.firebase.database.snapshot;

/** A leaf holding a Boolean value. */
public class BooleanNode extends LeafNode<BooleanNode> {
    private final Boolean value;

    public BooleanNode(Boolean value, Node priority) {
        super(priority);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
