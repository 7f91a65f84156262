// Stand-in for Google Play services' GoogleAnalytics: sends nothing (no Play services on this machine).
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    /**
     * configResId is ignored; Google's reads tracker settings from that resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
