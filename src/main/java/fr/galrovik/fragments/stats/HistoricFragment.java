/*
 * Shows the trip history as a score curve and a newest-first list, and opens a trip's details when
 * a row is tapped. Trips reach updatePage in two ways. One is a synchronous DAO read in
 * onCreateView and onResume. The other is a ListTripLoader with id 123, restarted on creation, on
 * resume after a pause, and whenever the local broadcast "broadcasthistoricupdate" arrives while
 * the fragment is started. enableSpinner and spinnerShown pair the progress dialog shown in
 * onCreateLoader with its removal in onLoadFinished.
 */
package fr.galrovik.fragments.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.TripDetailsActivity;
import fr.galrovik.adapters.HistoricAdapter;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Trip;
import fr.galrovik.tasks.loader.ListTripLoader;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.GraphicView;
import fr.galrovik.views.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoricFragment extends GecoFragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<List<Trip>> {

    private ListView historicListView;
    private View v = null;
    /**
     * Set in onPause and cleared in onResume, so the reload in onResume runs only when coming back
     * from a pause, not on the first resume.
     */
    private boolean pause = false;
    private BroadcastReceiver receiver;
    /**
     * Cleared once data is already on screen or a load is a background refresh, so only a load
     * with nothing yet shown puts up the progress dialog.
     */
    private boolean enableSpinner = true;
    /**
     * Records that this fragment put the dialog up, so onLoadFinished hides only a dialog it
     * showed.
     */
    private boolean spinnerShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_historique, container, false);

        historicListView = (ListView) v.findViewById(R.id.historic_listView);
        historicListView.setOnItemClickListener(this);



        String tag = GecoStatic.ANALYTICS_TAG.get("STATISTIQUE_HISTORIQUE");

        // The extra defaults to true, so cached trips are drawn at once unless the launching
        // intent sets it to false; then the first loader run shows the spinner.
        if (getActivity().getIntent().getBooleanExtra("historicfragmentextra", true)) {

            List<Trip> listTrip = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
            if (listTrip != null && listTrip.size() > 0) {

                updatePage(listTrip);
                enableSpinner = false;

            }
        }
        // restartLoader drops any earlier loader with id 123 and forceLoad starts the new one now,
        // so a fresh load runs every time the view is created.
        getActivity().getSupportLoaderManager().restartLoader(123, null, this).forceLoad();

        // Created here but registered only between onStart and onStop; each broadcast triggers a
        // reload without the spinner.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                enableSpinner = false;

                getActivity().getSupportLoaderManager().restartLoader(123, null,
                        HistoricFragment.this).forceLoad();
            }

        };


        return v;
    }

    @Override
    public void onStart() {

        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("broadcasthistoricupdate"));
    }

    @Override
    public void onStop() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onResume() {

        super.onResume();

        // The v check skips a resume before any view exists; the DAO read repaints at once, and
        // the restarted loader repaints again when it finishes.
        if (pause && v != null) {
            enableSpinner = false;
            getActivity().getSupportLoaderManager().restartLoader(123, null, this).forceLoad();
            List<Trip> listTrip = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
            if (listTrip != null && listTrip.size() > 0) {

                updatePage(listTrip);

            }
            pause = false;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        pause = true;
    }

    private void updatePage(List<Trip> tps) {

        // A null result leaves the current curve and list untouched.
        if (tps != null) {

            ((LinearLayout) v.findViewById(R.id.graph)).removeAllViews();
            ArrayList<Double> l = new ArrayList<Double>();

            // Sorting is in place, so the caller's list is reordered oldest first; each point is
            // the score times ten, e.g. 7.5 becomes 75.
            Collections.sort(tps, new TripComparator());
            for (Trip t : tps) {
                l.add(t.getScore() * 10.0);
            }
            GraphicView g = new GraphicView(GecoApp.getInstance().getApplicationContext(), l, l, 0,
                    true, R.drawable.courbe_historique_puce_a);
            g.setMove10(true);
            ((LinearLayout) v.findViewById(R.id.graph)).addView(g);

            // A reversed copy feeds the list so the newest trip is on top, while tps itself stays
            // oldest first.
            ArrayList<Trip> ltp = new ArrayList<Trip>();
            ltp.addAll(tps);
            Collections.reverse(ltp);

            HistoricAdapter adapter =
                    new HistoricAdapter(GecoApp.getInstance().getApplicationContext(),
                            ltp);
            historicListView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        // The bounds check keeps getItemAtPosition from being asked for a row outside the adapter.
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            Trip t = (Trip) adapter.getItemAtPosition(position);
            if (t != null) {
                Intent intent = new Intent(getActivity(), TripDetailsActivity.class);
                intent.putExtra("tripextra", t);
                startActivity(intent);
            }

        }
    }

    @Override
    public Loader<List<Trip>> onCreateLoader(int id, Bundle bundle) {
        // The spinner is shown here only when enableSpinner is true. The next load to finish hides
        // it, even one restarted meanwhile without the spinner.
        if (enableSpinner) {
            getGecoActivity().showDialogInPage(new ProgressView(getActivity()));
            spinnerShown = true;
        }
        return new ListTripLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Trip>> loader, List<Trip> response) {

        updatePage(response);
        if (spinnerShown) {
            getGecoActivity().hideDialogOfPage();
            spinnerShown = false;
        }

    }

    private void displayGalrovikPopup() {

        // Uses the activity's own preferences file, not "gecoprefs".
        SharedPreferences sharedPref = getGecoActivity().getPreferences(Context.MODE_PRIVATE);


        DialogAlert dialog = new DialogAlert(getGecoActivity());
        dialog.build(
                getGecoActivity().getString(R.string.popup_galrovik), R.string.oui,
                19);

        // commit writes synchronously, so popupDisplayed is stored before the dialog is shown.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("popupDisplayed", true);
        editor.commit();


        getGecoActivity().showDialogInPage(dialog);
    }

    @Override
    public void onLoaderReset(Loader<List<Trip>> loader) {
    }

    private class TripComparator implements Comparator<Trip> {

        @Override
        public int compare(Trip lhs, Trip rhs) {

            if (lhs != null && rhs != null) {
                // Trips order by their dates' natural order; if either trip is null, the pair
                // counts as equal.
                return lhs.getDate().compareTo(rhs.getDate());
            }

            return 0;
        }
    }
}
