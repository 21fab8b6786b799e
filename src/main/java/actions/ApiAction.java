/*
 * Runs one telemetry send as the action of an API call: it casts the bound service to the
 * telemetry proxy, sends the stored request, and marks the task complete or failed with the remote
 * error.
 */
package actions;

import android.os.IInterface;
import android.os.RemoteException;

import app.telemetry.ClientTelemetryServiceProxy;

import service.TelemetryRequest;

import tasks.TaskResult;

/**
 * Sends a telemetry request to the service and completes the task; kind is not used.
 */
public final class ApiAction {
    private final TelemetryRequest request;

    public ApiAction(TelemetryRequest request, int kind) {
        this.request = request;
    }

    public void run(IInterface service, TaskResult task) {
        try {
            ((ClientTelemetryServiceProxy) service).send(request);
            task.complete();
        } catch (RemoteException e) {
            task.fail(e);
        }
    }
}
