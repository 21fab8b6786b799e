// Part of the realtime database's stand-in: a listener of the value at a path.
package com.google.firebase.database;

/**
 * Has no onCancelled, which the SDK's listener also declares.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot result);
}
