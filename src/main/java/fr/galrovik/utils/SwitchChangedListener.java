/*
 * Reacts to a switch toggle by saving its state under "ischeckedpreference" in the "gecoprefs"
 * preferences, then turning background work on or off through GecoApp. When switched on, it asks
 * the hosting GecoActivity to check the location permission, and registers the background receiver
 * only if the app reports that the service can be launched. When switched off, it unregisters the
 * receiver and removes the background service.
 */
package fr.galrovik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import fr.galrovik.GecoApp;
import fr.galrovik.activities.GecoActivity;

public class SwitchChangedListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Must be a GecoActivity whenever the switch is turned on, and its application must be a
	 * GecoApp, since both are cast below.
	 */
	private Activity activity;

	public SwitchChangedListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setLocationPreferences(isChecked);
	}

	private void setLocationPreferences(boolean checked) {

		SharedPreferences sp = activity.getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = null;
		if (sp != null) {
			prefsEditor = sp.edit();
		}

		if (prefsEditor != null) {
			prefsEditor.putBoolean("ischeckedpreference", checked);
			// commit writes synchronously, so the new state is stored before the receiver is
			// changed.
			prefsEditor.commit();
		}

		if (checked) {
			// vérification de la permission de localisation
			((GecoActivity) activity).checkForLocationPermission();
		}

		GecoApp app =  ((GecoApp) activity.getApplication());

		if (checked && app.backgroundServicecanBeLaunched()) {			
			app.registerBackgroundReceiver();
		} else if (!checked) {
			app.unregisterBackgroundReceiver();
			app.removeBackgroundService();
		}

	}

}
