// Part of the realtime database's stand-in: a listener of the value at a path.
package database;

public interface ValueListener {
    void onValue(DataSnapshot result);
}
