/*
 * Takes over ShadowLocationManager's GPS status listener registration so that LocateService can
 * add and remove its listener on any SDK level. Both methods edit the superclass's private
 * gpsStatusListeners set, found by reflection, while holding that set's monitor.
 */
package fr.galrovik.trip;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * Test shadow (registered in robolectric.properties, so every test keeps one sandbox). LocateService registers a
 * GpsStatus.Listener; Android keeps accepting it for apps that target SDK 30 or lower (this app targets 25), but
 * Robolectric's ShadowLocationManager throws on every API level above 30. This keeps and removes the listener, as
 * it does up to API 30, so a test can fire GPS status events through getGpsStatusListeners().
 */
@Implements(LocationManager.class)
public class GpsStatusShadowLocationManager extends ShadowLocationManager {

	/**
	 * Always reports success, since adding to the set cannot be refused.
	 */
	@Implementation
	@SuppressWarnings("unchecked")
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		// The field is looked up by name at runtime, so renaming it in ShadowLocationManager
		// breaks this method only when it is called.
		Set<GpsStatus.Listener> listeners = (Set<GpsStatus.Listener>) ReflectionHelpers.getField(this, "gpsStatusListeners");
		synchronized (listeners) {
			listeners.add(listener);
		}
		return true;
	}

	@Implementation
	@SuppressWarnings("unchecked")
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		// Removing a listener that was never added leaves the set unchanged.
		Set<GpsStatus.Listener> listeners = (Set<GpsStatus.Listener>) ReflectionHelpers.getField(this, "gpsStatusListeners");
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
}
