/*
 * On every broadcast it receives, checks again whether background tracking may run, and asks
 * GecoApp to start or remove it.
 */
package fr.galrovik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.galrovik.GecoApp;

/**
 * Registered by GecoApp for location-provider changes, screen on/off and boot. On each of them,
 * activity recognition is requested again when the background service may run, and removed
 * otherwise.
 */
public class BackgroundReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The decision is made again each time, so a change such as location being switched off
        // takes effect on the next broadcast.
        if (GecoApp.getInstance().backgroundServicecanBeLaunched())
            GecoApp.getInstance().startActivityRecognitionAPI();
        else
            GecoApp.getInstance().removeBackgroundService();
    }
}
