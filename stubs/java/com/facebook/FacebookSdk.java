// Stand-in for the Facebook SDK's FacebookSdk: does nothing (no Facebook on this machine).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static synchronized void sdkInitialize(Context context) {
    }
}
