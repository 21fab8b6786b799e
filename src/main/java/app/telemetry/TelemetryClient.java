/*
 * Declares a telemetry API client: the static block builds one shared Api descriptor from a
 * connection factory and a client builder when the class loads, and requestTelemetry wraps each
 * request in an ApiCall that goes to the inherited submit method.
 */
package app.telemetry;

import actions.ApiAction;

import api.Api;
import api.ApiClient;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

import builders.ClientBuilder;

import calls.ApiCall;

import android.content.Context;

import constants.TelemetryFeatures;

import features.Feature;

import service.TelemetryRequest;

import tasks.TaskResult;

public final class TelemetryClient extends ApiClient {
    public static final Api API;

    static {
        ClientBuilder clientBuilder = new ClientBuilder(4);
        TelemetryConnectionFactory connectionFactory = new TelemetryConnectionFactory(0);
        API = new Api("ClientTelemetry.API", connectionFactory, clientBuilder);
    }

    public TelemetryClient(Context context, Api api,
                           ConnectionCallbacks connectionCallbacks,
                           ConnectionFailedListener connectionFailedListener) {
        super(context, api, connectionCallbacks, connectionFailedListener);
    }

    public final TaskResult requestTelemetry(TelemetryRequest request) {
        ApiCall builder = new ApiCall();

        // The template fields are filled first because the ApiCall built below copies features,
        // autoResolve and callKey from this object.
        builder.callKey = 0;
        builder.features = new Feature[]{TelemetryFeatures.FEATURE};
        builder.autoResolve = false;

        ApiAction task = new ApiAction(request, 9);
        builder.action = task;

        ApiCall op = new ApiCall(builder, builder.features, builder.autoResolve, builder.callKey);
        return this.submit(2, op);
    }
}
