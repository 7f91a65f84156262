// Stand-in for Google Play services' ActivityRecognitionResult, carried in an Intent extra (no Play services on this machine).
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionResult implements Serializable {

    private static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final ArrayList<DetectedActivity> probableActivities;

    /**
     * time and elapsedRealtimeMillis are dropped; Google's class keeps and returns both.
     */
    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time, long elapsedRealtimeMillis) {
        this.probableActivities = new ArrayList<DetectedActivity>(probableActivities);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_ACTIVITY_RESULT);
    }

    /** Puts this result in the intent, where extractResult finds it. */
    public void writeTo(Intent intent) {
        intent.putExtra(EXTRA_ACTIVITY_RESULT, this);
    }

    public int getActivityConfidence(int activityType) {
        for (DetectedActivity activity : probableActivities) {
            if (activity.getType() == activityType) return activity.getConfidence();
        }
        return 0;
    }
}
