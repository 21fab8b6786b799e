/*
 * Makes the client settings from the calling context's package name, once for every submitted
 * call.
 */
package builders;

import android.content.Context;

import settings.ClientSettings;

/**
 * Builds the client settings for a context; kind is not used.
 */
public final class ClientBuilder {
    public ClientBuilder(int kind) {
    }

    public ClientSettings build(Context context) {
        return new ClientSettings(context.getPackageName());
    }
}
