// Stand-in for Google Play services' analytics Tracker: settings have no effect (no Play services on this machine).
package com.google.android.gms.analytics;

public class Tracker {

    public void setAnonymizeIp(boolean anonymize) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
