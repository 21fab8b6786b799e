/*
 * Checks how a telemetry client binds to its service, hands over a request and completes the task
 * it returned. Robolectric's shadow application maps the bind intent to an in-process
 * TelemetryServiceStandIn object. Each test builds a fresh client through request(), whose two
 * callbacks count connections and failures. The last test checks how the connection turns a binder
 * into a service proxy.
 */
package app.telemetry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.TelemetryRequest;

import tasks.TaskResult;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    private static final String ACTION = "com.google.android.gms.common.telemetry.service.START";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so both counters start at zero.
     */
    private int connected;
    private int failed;

    private TaskResult request(String event) {
        TelemetryClient client = new TelemetryClient(app, TelemetryClient.API,
                () -> connected++, () -> failed++);
        TaskResult task = client.requestTelemetry(new TelemetryRequest(event));
        // The bind and its callbacks run on the main looper, so idling it here means the task is
        // settled before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void sendsRequestToService() {
        TelemetryServiceStandIn standIn = new TelemetryServiceStandIn();
        Intent intent = new Intent(ACTION).setPackage("com.google.android.gms");
        // The intent's action and package must equal what the client binds with, or Robolectric
        // won't hand standIn over as the binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "TelemetryService"), standIn);

        TaskResult task = request("map_opened");

        assertEquals(1, standIn.received.size());
        assertEquals("map_opened", standIn.received.get(0).event);
        assertTrue(task.isSuccessful());
        assertEquals(1, connected);
        assertEquals(0, failed);
    }

    @Test
    public void failedBindFailsTask() {
        // Makes binding fail for this action: the task must end with an exception and only the
        // failure callback may run.
        shadowOf(app).declareActionUnbindable(ACTION);

        TaskResult task = request("map_opened");

        assertEquals(1, failed);
        assertEquals(0, connected);
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertNotNull(task.getException());
    }

    @Test
    public void createServiceWrapsOnlyRemoteBinders() {
        TelemetryServiceConnection connection =
                new TelemetryServiceConnection(app, Looper.getMainLooper(), null, null, null, null);
        // A null binder yields no service rather than a proxy.
        assertNull(connection.createService(null));

        Binder local = new Binder();
        ClientTelemetryServiceProxy proxy = new ClientTelemetryServiceProxy(local, TelemetryServiceStandIn.DESCRIPTOR, 0);
        // Attaching the proxy makes queryLocalInterface on this binder return it, so the same
        // object comes back unwrapped.
        local.attachInterface(proxy, TelemetryServiceStandIn.DESCRIPTOR);
        assertSame(proxy, connection.createService(local));

        // A binder with no local interface under the descriptor is wrapped in a new proxy whose
        // asBinder returns that same binder.
        TelemetryServiceStandIn remote = new TelemetryServiceStandIn();
        ClientTelemetryServiceProxy wrapped = (ClientTelemetryServiceProxy) connection.createService(remote);
        assertSame(remote, wrapped.asBinder());
    }
}
