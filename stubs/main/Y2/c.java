// Part of the realtime database's stand-in: a reference to a path in the tree.
package Y2;

import org.json.JSONObject;

import database.DataSnapshot;
import database.ValueListener;

public final class c {
    /** The value at this path: a JSONObject, a value, or null where there is none. */
    public final Object node;

    c(Object node) {
        this.node = node;
    }

    /** The reference to a child of this path. */
    public c b(String child) {
        return new c(node instanceof JSONObject ? ((JSONObject) node).opt(child) : null);
    }

    /** Adds a listener, which is called with the value at this path. */
    public void a(ValueListener listener) {
        listener.onValue(new DataSnapshot(node));
    }
}
