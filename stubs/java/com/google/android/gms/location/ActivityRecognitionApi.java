// Stand-in for Google Play services' ActivityRecognitionApi: keeps the requested PendingIntent, detects nothing (no Play services on this machine).
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public class ActivityRecognitionApi {

    private PendingIntent pendingIntent;

    /**
     * The interval is ignored, and callbackIntent never receives a result.
     */
    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        pendingIntent = callbackIntent;
    }

    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        if (callbackIntent.equals(pendingIntent)) pendingIntent = null;
    }

    /** The PendingIntent updates are requested for, or null when none are. */
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
