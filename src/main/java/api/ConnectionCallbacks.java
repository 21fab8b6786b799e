/*
 * Hook that ApiClient calls just before a call's action runs on the bound service.
 */
package api;

/**
 * Told when the client has connected to its service.
 */
public interface ConnectionCallbacks {
    void onConnected();
}
