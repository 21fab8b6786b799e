// Stand-in for the consent SDK's entry point (the consent service can't be had here).
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }
}
