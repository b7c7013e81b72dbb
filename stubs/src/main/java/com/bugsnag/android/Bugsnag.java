// Stand-in for the Bugsnag error reporter (an AAR): breadcrumbs and reports go to the log, nothing is sent.
package com.bugsnag.android;

import android.util.Log;

public class Bugsnag {
    private static final String TAG = "Bugsnag";

    public static void leaveBreadcrumb(String message) {
        Log.d(TAG, message);
    }

    public static void notify(Throwable exception) {
        // Only logs; the real notify sends an error report to Bugsnag.
        Log.w(TAG, "notify", exception);
    }
}
