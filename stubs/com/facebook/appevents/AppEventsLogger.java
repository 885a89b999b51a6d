/*
 * Stand-in for the Facebook SDK's app event logger (a sign-in service's analytics, not rebuilt
 * here): activating the app only notes it in the log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    /**
     * This only logs, while the real call records an app activation event.
     */
    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp: " + context.getPackageName());
    }
}
