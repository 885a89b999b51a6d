/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: it keeps only what
 * the game calls, and initializing only notes it in the log.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    /**
     * This only logs, while the real call sets the SDK up for the app.
     */
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize: " + context.getPackageName());
    }
}
