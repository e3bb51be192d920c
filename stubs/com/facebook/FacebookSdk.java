// Stand-in for the Facebook SDK's FacebookSdk: nothing to set up, as no Facebook service is reached; the call is logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // Only logs, and needs no app id.
        Log.i("FacebookSdk", "sdkInitialize for " + context.getPackageName());
    }
}
