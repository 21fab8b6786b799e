/*
 * Turns an ApiCall into a TaskResult by opening a new service connection for each call. submit
 * fills the bind settings, wires two listeners and starts the connect. The returned task is filled
 * in later, either when the service connects or when the bind fails.
 */
package api;

import android.content.Context;
import android.os.Looper;

import calls.ApiCall;

import connection.ConnectionListener;

import service.TelemetrySettings;

import tasks.TaskResult;

/**
 * Runs API calls against the service of one API, binding it for each call.
 */
public class ApiClient {
    private final Context context;
    private final Api api;
    private final ConnectionCallbacks callbacks;
    private final ConnectionFailedListener failedListener;

    public ApiClient(Context context, Api api, ConnectionCallbacks callbacks,
                     ConnectionFailedListener failedListener) {
        this.context = context;
        this.api = api;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** Binds the service and runs the call's action on it; method is not used. */
    public final TaskResult submit(int method, ApiCall call) {
        TaskResult task = new TaskResult();
        TelemetrySettings settings = new TelemetrySettings();
        settings.api = api.name;
        // Runs once the service is bound: the action completes or fails the task, then the binding
        // is dropped, so each call binds and unbinds exactly once.
        ConnectionListener connected = client -> {
            callbacks.onConnected();
            call.action.run(client.service, task);
            client.disconnect();
        };
        ConnectionListener failed = client -> {
            failedListener.onConnectionFailed();
            task.fail(new IllegalStateException("Bind failed"));
        };
        // The connection is created and connected in one step; a bind that fails at once has
        // already failed the task before submit returns it.
        api.factory.create(context, Looper.getMainLooper(), api.builder.build(context), settings,
                connected, failed).connect();
        return task;
    }
}
