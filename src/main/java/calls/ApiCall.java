/*
 * Holds a call's key, features, auto-resolve flag and action; the four-argument constructor copies
 * only the action from the builder and takes the rest from its own arguments.
 */
package calls;

import actions.ApiAction;

import features.Feature;

/**
 * A call to run against a service. The no-arg form is the builder.
 */
public final class ApiCall {
    public int callKey;
    public Feature[] features;
    public boolean autoResolve;
    public ApiAction action;

    public ApiCall() {
    }

    public ApiCall(ApiCall builder, Feature[] features, boolean autoResolve, int callKey) {
        this.action = builder.action;
        this.features = features;
        this.autoResolve = autoResolve;
        this.callKey = callKey;
    }
}
