// Stand-in for Google Play services' Api: an API to add to a GoogleApiClient (no Play services on this machine).
package com.google.android.gms.common.api;

public final class Api {
}
