/*
 * Base service that holds timing and speed constants and a stop flag for subclasses; it does not
 * support binding, since onBind returns null.
 */
package fr.galrovik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceBackground extends Service {
	
	protected static int time1s = 1000;
	protected static int time10s = 10000;

	protected static double onekmh = 0.55;
	protected static double eightKmh = 2.22;
	protected static double tenKmH = 2.78;

	protected static int timeCount3s = 3;
	protected static int timeCount5s = 5;
	protected static int timeCount30s = 30;
	protected static int timeCount2mn = 12;

	protected boolean stopThread = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The check is strict: count 5 with timeout 5 is not reached, count 6 is.
	 */
	protected boolean timeoutReached(int count, int timeout) {
		return count > timeout;
	}

	public void stopThread() {
		stopThread = true;
	}
}
