// Part of the realtime database's stand-in: the value at a path, or null where there is none.
package com.google.firebase.database;

public final class DataSnapshot {
    public final Object value;

    public DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as the given type, or null when it is missing or of another type. */
    public <T> T getValue(Class<T> type) {
        // A type mismatch gives null, where the SDK converts the value or throws.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
