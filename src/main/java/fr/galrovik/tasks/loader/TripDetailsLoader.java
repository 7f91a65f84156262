/*
 * Loads one trip, identified by the int "id" in the params Bundle. It reads the trip from the
 * local Trip DAO, asks the web service for its details using the email and password held in
 * GecoApp, and saves a non-null result back with createOrUpdate. A null or empty Bundle returns
 * null.
 */
package fr.galrovik.tasks.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import fr.galrovik.GecoApp;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.IOWebService;

public class TripDetailsLoader extends AsyncTaskLoader<Trip> {

    private Bundle params;
    public TripDetailsLoader(Context context, Bundle params) {
        super(context);
        this.params = params;
    }



    @Override
    public Trip loadInBackground() {
        Trip trip = null;
        if (params != null && !params.isEmpty()) {

            String email = GecoApp.getInstance().getEmail();
            String pwd = GecoApp.getInstance().Passwd();

            // Bundle.getInt gives 0 when "id" is absent, and queryForId yields null when no row
            // matches.
            trip = GecoApp.getInstance().getDbhelper().getTripDao().queryForId(params.getInt("id"));

            // The web service result replaces the local trip, so a null reply makes the loader
            // return null even when a local row exists.
            trip = IOWebService.getInstance().getTripDetails(email, pwd, trip);
            if (trip != null) {
                GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(trip);
            }
        }
        return trip;
    }


}
