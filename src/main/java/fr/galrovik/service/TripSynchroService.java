/*
 * Replaces the locally stored synchronized trips with the list that the web service returns for
 * the login and password in the intent, then sends a local broadcast so listeners can refresh.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time.
 */
package fr.galrovik.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import fr.galrovik.GecoApp;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.IOWebService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TripSynchroService extends IntentService
{
    /** Constante **/
    public static final String BROADCAST_HOME_RESULT = "broadcasthomeupdate";
    
    /** Attribut **/
    private LocalBroadcastManager broadcaster;

    public TripSynchroService()
    {
        super("SynchroService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent)
    {  
    	broadcaster = LocalBroadcastManager.getInstance(this);
		// retrieve data from webservice
        List<Trip> response = IOWebService.getInstance().getSavedTripList(intent.getStringExtra("login"), intent.getStringExtra("pwd"));
        
        // Nothing is deleted or broadcast for a null or empty response (no answer, bad login).
        if(response != null && response.size() > 0)
        {
			List<Trip> trips = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
			// delete all synchronized trips from database
			for (Trip t : trips) {
				// A trip with a non-empty trajId counts as synchronized and is deleted; trips
				// without one exist only locally and are kept.
				if (!TextUtils.isEmpty(t.getTrajId())) {
					GecoApp.getInstance().getDbhelper().getTripDao().deleteById(t.getId());
				}
			}

			// Reversing makes the trips get inserted in the opposite of the order the server sent
			// them.
			Collections.reverse(response);

			// add trip to database if it's not present
			for (Trip t : response) {
				// A trajId that is already stored is skipped, and so is a duplicate later in the
				// same response.
				List<Trip> listTrip = GecoApp.getInstance().getDbhelper().getTripDao().queryForEq("trajId", t.getTrajId());
				if(listTrip == null || listTrip.isEmpty()){
					GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(t);
				}
			}

        	sendResult();
        }
    }

	private class TripComparator implements Comparator<Trip>{
		public int compare(Trip lhs, Trip rhs) {
			if (lhs != null && rhs != null)
				return lhs.getDate().compareTo(rhs.getDate());
			else
				return 0;
		}
	}
    
    public void sendResult()
    {
        // broadcaster is set at the top of onHandleIntent, so this is reached only after that.
        broadcaster.sendBroadcast(new Intent(BROADCAST_HOME_RESULT));
    }
    
}
