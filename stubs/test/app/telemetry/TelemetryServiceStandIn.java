// Stand-in for Play services' telemetry service, which tests cannot bind.
package app.telemetry;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import service.TelemetryRequest;

/**
 * Reads each request the proxy sends and keeps it.
 */
public class TelemetryServiceStandIn extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    public final List<TelemetryRequest> received = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IBinder.FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        received.add(new TelemetryRequest(data.readString()));
        return true;
    }
}
