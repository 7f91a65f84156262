/*
 * Handles each activity-recognition result on the IntentService worker thread and decides whether
 * to start or stop the background trip services. It first scans the running services by class name
 * to learn which of three are up, then reads a cancel flag from the "gecoprefs" preferences. It
 * acts only while the app reports isBackground(). While the cancel flag is set, vehicle results
 * are ignored, and only a confident on-foot result clears the flag. Worker threads in the opposite
 * service are stopped through that service's static getInstance() handle.
 */
package fr.galrovik.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import fr.galrovik.GecoApp;

/**
 *
 * Service traitant les msg envoyés par l'ActivityRecognition. S'il détecte qu'une activité IN_VEHICLE est probable au delà de 75pcent
 * Alors on lance BackgroundStartService.
 * Si un IN VEHICLE moins probable (< 50%), on lance BackgroundStopService.
 *
 */
public class ActivityRecognitionIntentService extends IntentService {

    protected static final String TAG = "activity-detection-intent-service";
    /**
     * These names are compared with RunningServiceInfo class names; they must match the real class
     * paths, or the scan never sees the service as running.
     */
    private static final String gecoServiceNewClass = "fr.galrovik.service.GecoServiceNew";
    private static final String backgroundStartServiceClass = "fr.galrovik.service.BackgroundStartService";
    private static final String backgroundStopServiceClass = "fr.galrovik.service.BackgroundStopService";

    public ActivityRecognitionIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean startServiceLaunch = false;
        boolean stopServiceLaunch = false;
        boolean gecoServiceNewLaunch = false;
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        Log.d("Intent service", "vehicle confidence : " + result.getActivityConfidence(DetectedActivity.IN_VEHICLE));

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; each of the three flags turns true
        // only when its class name appears in the list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (backgroundStartServiceClass.equals(service.service.getClassName())) {
                startServiceLaunch = true;
            } else if (backgroundStopServiceClass.equals(service.service.getClassName())) {
                stopServiceLaunch = true;
            } else if (gecoServiceNewClass.equals(service.service.getClassName())) {
                gecoServiceNewLaunch = true;
            }
        }

        SharedPreferences sharedPrefs = this.getSharedPreferences("gecoprefs",
                Context.MODE_PRIVATE);

        // Defaults to false when the key is absent, so the vehicle logic runs unless true has been
        // stored.
        boolean cancel = sharedPrefs
				.getBoolean("cancelpreference", false);
        
        Log.d("Intent", startServiceLaunch +"/" + stopServiceLaunch + "/" + gecoServiceNewLaunch + "/" + ((GecoApp) getApplication()).isBackground() + "/" + cancel);

        if(cancel) {
        	if (result.getActivityConfidence(DetectedActivity.ON_FOOT) >= 75) {
        		// commit writes synchronously on this worker thread, so the next result already
        		// goes through the vehicle logic.
        		sharedPrefs.edit().putBoolean("cancelpreference", false).commit();
            }
        	
        } else {
        	
        	if (((GecoApp) getApplication()).isBackground()) {
        		// A confidence from 50 to 74 matches neither branch; for example, a 60 percent
        		// result leaves every service as it is.
        		if (result.getActivityConfidence(DetectedActivity.IN_VEHICLE) >= 75) {
                    if (!gecoServiceNewLaunch && !startServiceLaunch) {
                        startService(new Intent(getApplication(), BackgroundStartService.class));
                    }
                    if(stopServiceLaunch && BackgroundStopService.getInstance() != null){
                        BackgroundStopService.getInstance().stopThread();
                    }
                } else if (result.getActivityConfidence(DetectedActivity.IN_VEHICLE) < 50) {
                    if (gecoServiceNewLaunch && !stopServiceLaunch) {
                        // BackgroundStopService is started only when GecoServiceNew has a live
                        // instance that was not launched from the app; a null instance skips the
                        // start.
                        if(GecoServiceNew.getInstance()!= null && !GecoServiceNew.getInstance().isLaunchFromApp()) {
                            startService(new Intent(getApplication(), BackgroundStopService.class));
                        }
                    }
                    if(startServiceLaunch && BackgroundStartService.getInstance() != null){
                        BackgroundStartService.getInstance().stopThread();
                    }
                }
			}
        }
    }

}
