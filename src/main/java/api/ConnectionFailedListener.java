/*
 * Hook that ApiClient calls when a bind fails, just before the task is failed.
 */
package api;

/**
 * Told when the client could not connect to its service.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed();
}
