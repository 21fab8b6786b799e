// Part of the realtime database's stand-in: a reference to a path in the tree.
package com.google.firebase.database;

import org.json.JSONObject;

public final class DatabaseReference {
    /** The value at this path: a JSONObject, a value, or null where there is none. */
    public final Object node;

    DatabaseReference(Object node) {
        this.node = node;
    }

    /** The reference to a child of this path. */
    public DatabaseReference child(String child) {
        return new DatabaseReference(node instanceof JSONObject ? ((JSONObject) node).opt(child) : null);
    }

    /** Adds a listener, which is called with the value at this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // Calls back once, before returning, while the SDK calls later and again on every change.
        listener.onDataChange(new DataSnapshot(node));
        return listener;
    }
}
