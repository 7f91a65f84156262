/*
 * Reads the push token on the service's worker thread and passes it to PostNotificationId with the
 * stored email and password.
 */
package fr.galrovik.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import fr.galrovik.GecoApp;
import fr.galrovik.tasks.PostNotificationId;

/**
 * Sends the device's push token for the logged-in driver. PostNotificationId sends nothing when
 * no email and password are stored.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "registration-intent-service";

    public RegistrationIntentService() {
        // The name given to IntentService labels its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Can be null while the token has not been generated yet; it is passed on as is.
        String token = FirebaseInstanceId.getInstance().getToken();
        new PostNotificationId(GecoApp.getInstance().getEmail(), GecoApp.getInstance().Passwd(), token).execute();
    }
}
