package fr.galrovik.tasks.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import fr.galrovik.GecoApp;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.IOWebService;

import java.util.List;

/**
 * Brings the local trip table in line with the server's saved list, then returns every local trip.
 */
public class ListTripLoader extends AsyncTaskLoader<List<Trip>> {

    public ListTripLoader(Context context) {
        super(context);

    }

    @Override
    public List<Trip> loadInBackground() {

        // If either credential is empty, the sync is skipped and the local table is returned as it
        // is.
        String email = GecoApp.getInstance().getEmail();
        String password = GecoApp.getInstance().Passwd();

        // récupère la liste des trajets enregistrée sur le galrovik
       if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {

            // A null or empty server list skips both loops below, so an empty or failed fetch
            // never deletes local trips.
            List<Trip> serverTrips = IOWebService.getInstance().getSavedTripList(email, password);

            // si liste récupérée n'est pas vide

           if (serverTrips != null && !serverTrips.isEmpty()) {

               // pour chaque trajet du serveur, s'il n'existe pas dans la base de donnée local, l'ajouter
               for (Trip t : serverTrips) {
                   // Trips are matched by trajId. A trip already stored locally is kept as is and
                   // not updated from the server copy.
                   List<Trip> founds = GecoApp.getInstance().getDbhelper().getTripDao().queryForEq("trajId", t.getTrajId());
                   if (founds == null || founds.isEmpty()) {
                       GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(t);
                   }
               }

               // on recupère une liste de tous les trajets enregistrés dans la base de donnée local
               List<Trip> localTrips = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();

               // pour chaque trajet local, s'il n'est pas sur le galrovik, le supprimer de la base de donnée local
               for (Trip localtrip : localTrips) {
                   // A local trip is kept only if its trajId appears in the server list. Each
                   // local trip is compared against every server trip.
                   boolean isInServer = false;
                   String localTrajId = localtrip.getTrajId();
                   for (Trip servertrip : serverTrips) {
                       if (servertrip.getTrajId().equals(localTrajId)) {
                           isInServer = true;
                           break;
                       }
                   }
                   if (!isInServer)
                       GecoApp.getInstance().getDbhelper().getTripDao().delete(localtrip);
               }
           }
        }

        // Read after the sync, so the result includes the inserts and deletions above.
        return GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
    }

}
