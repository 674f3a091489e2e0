/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which no registry here
 * serves. Analytics is an outside service: events are only written to the log, nothing is sent.
 */
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.i("FlurryAgent", eventId);
    }
}
