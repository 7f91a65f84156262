/*
 * Counts started minus stopped activities for the whole app. Rising to one fires
 * onBecameForeground on every added listener, and falling to zero fires onBecameBackground.
 */
package fr.galrovik.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import fr.galrovik.GecoApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (its first activity is started) and
 * when it goes to the background (its last started activity is stopped). The single instance
 * registers itself with the running GecoApp on first use.
 */
public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {

	private static AppLifeCycle instance;

	private List<Listener> listeners = new ArrayList<Listener>();
	/**
	 * Switching screens starts the new activity before the old one stops. The count goes 1, 2, 1
	 * and never hits zero in between.
	 */
	private int started = 0;
	private GecoApp app;

	public static synchronized AppLifeCycle getInstance() {
		// A new instance is made when GecoApp's instance has changed, so the callbacks are
		// registered on the running application. Listeners added to the older instance do not
		// carry over.
		if (instance == null || instance.app != GecoApp.getInstance()) {
			instance = new AppLifeCycle();
			instance.app = GecoApp.getInstance();
			GecoApp.getInstance().registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
		if (started == 1)
			for (Listener listener : listeners)
				listener.onBecameForeground();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		started--;
		if (started == 0)
			for (Listener listener : listeners)
				listener.onBecameBackground();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
