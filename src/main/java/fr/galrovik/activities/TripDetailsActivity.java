/*
 * Shows the details of one trip passed in the launching intent under "tripextra", with three tabs
 * (bilan, conduite, trajet) that swap a fragment in one shared container. createPage fills the
 * title and date from that trip. It then either shows the bilan tab at once, or first starts a
 * loader whose non-null result replaces the trip before the bilan tab appears. getTrip exposes
 * whichever trip is current, and the delete button starts a DeleteTripTask with the session email,
 * password and that trip.
 */
package fr.galrovik.activities;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.stats.TripBilanFragment;
import fr.galrovik.fragments.stats.TripConduiteFragment;
import fr.galrovik.fragments.stats.TripTrajetFragment;
import fr.galrovik.objects.Trip;
import fr.galrovik.tasks.DeleteTripTask;
import fr.galrovik.tasks.loader.TripDetailsLoader;
import fr.galrovik.views.FooterView;
import fr.galrovik.views.HeaderView;

public class TripDetailsActivity extends GecoActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Trip> {

    /**
     * Tags given to each tab's fragment when it is put into the container.
     */
    private static final String BILAN_FRAGMENT_TAG = "bilanfragmenttag";
    private static final String CONDUITE_FRAGMENT_TAG = "conduitefragmenttag";
    private static final String TRAJET_FRAGMENT_TAG = "trajetfragmenttag";

    private TextView tripTitleTextView;
    private TextView tripDateTextView;
    private TextView bilanTextView;
    private TextView conduiteTextView;
    private TextView trajetTextView;
    private TextView deleteButton;

    /**
     * Set from the intent in createPage and replaced by any non-null loader result; stays null if
     * the intent carried no trip.
     */
    private Trip trip;

    /**
     * Session credentials captured in createPage only to decide whether to load; delete reads its
     * own fresh copies instead of these fields.
     */
    String pwd;
    String email;

    @Override
    protected void createPage() {
        View v = inflatePage(R.layout.activity_histo_trip);
        tripTitleTextView = (TextView) v.findViewById(R.id.title_trip_textView);
        tripDateTextView = (TextView) v.findViewById(R.id.date_trip_textView);
        bilanTextView = (TextView) v.findViewById(R.id.bilan_textView);
        conduiteTextView = (TextView) v.findViewById(R.id.conduite_textView);
        trajetTextView = (TextView) v.findViewById(R.id.trajet_textView);
        deleteButton = (TextView) v.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        trip = (Trip) getIntent().getSerializableExtra("tripextra");

        if (trip != null) {
            tripTitleTextView.setText(trip.getTitle());
            // Expects the date as dash-separated year, month, day, hour and minute, so "Y-M-D-h-m"
            // shows as "D/M/Y à h:m"; a string with fewer than five parts fails on the indexing.
            String[] stringDate = trip.getDate().split("-");
            String date = stringDate[2] + "/" + stringDate[1] + "/" + stringDate[0] + " à " + stringDate[3] + ":" + stringDate[4];
            tripDateTextView.setText(date);
        }

        //Récupération du pwd et de l'email de la sessions
        email = GecoApp.getInstance().getEmail();
        pwd = GecoApp.getInstance().Passwd();

        //Si tous les paramètres sont présent, on envoi la requete, sinon on se contente d'afficher les données
        if(!(TextUtils.isEmpty(email)) && !(TextUtils.isEmpty(pwd)) && trip != null && !(TextUtils.isEmpty(trip.getTrajId())) && TextUtils.isEmpty(trip.getPathFile())){
            // Reached only with a non-empty email and password, a trip with a traj id and no path
            // file, which also guarantees onCreateLoader finds a non-null trip. restartLoader
            // drops any earlier loader with this id, and forceLoad starts the fetch now.
            getSupportLoaderManager().restartLoader(123, null, this).forceLoad();
        }else {
            // Without all those conditions, the trip from the intent is shown as it is.
            displayBilanFragment(null);
        }
    }

    @Override
    protected void addHeader() {
        headerview = new HeaderView(this);
        headerLayout.addView(headerview);
        headerview.setup(5);
    }

    @Override
    protected void addFooter() {
        footerview = new FooterView(this);
        footerLayout.addView(footerview);
        displayFooter(false);
    }

    public void displayBilanFragment(View v) {
        // Tapping the tab that is already selected does nothing, so its fragment is not rebuilt;
        // otherwise all three tabs are cleared first so exactly one stays selected.
        if (!bilanTextView.isSelected()) {
            deselectAll();
            bilanTextView.setSelected(true);
            TripBilanFragment fragment = new TripBilanFragment();
            replaceFragment(R.id.fragment_content_layout, fragment, BILAN_FRAGMENT_TAG, false);
        }
    }

    public void displayConduiteFragment(View v) {
        if (!conduiteTextView.isSelected()) {
            deselectAll();
            conduiteTextView.setSelected(true);
            TripConduiteFragment fragment = new TripConduiteFragment();
            replaceFragment(R.id.fragment_content_layout, fragment, CONDUITE_FRAGMENT_TAG, false);
        }
    }

    public void displayTrajetFragment(View v) {
        if (!trajetTextView.isSelected()) {
            deselectAll();
            trajetTextView.setSelected(true);
            TripTrajetFragment fragment = new TripTrajetFragment();
            replaceFragment(R.id.fragment_content_layout, fragment, TRAJET_FRAGMENT_TAG, false);
        }
    }

    @Override
    public void leftHeaderButtonOnClick(View v) {
        finish();
    }

    @Override
    public void rightHeaderButtonOnClick(View v) {}

    private void deselectAll() {
        bilanTextView.setSelected(false);
        conduiteTextView.setSelected(false);
        trajetTextView.setSelected(false);
    }

    public Trip getTrip() {
        return trip;
    }

    public void delete(View view) {
        String email = GecoApp.getInstance().getEmail();
        String pwd = GecoApp.getInstance().Passwd();
        try {

            // Reads the session credentials again at click time and hands them, the current trip
            // and this activity to the task.
            DeleteTripTask deleteTrip = new DeleteTripTask(email, pwd, trip, this);
            deleteTrip.execute();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        delete(v);
    }

    @Override
    public Loader<Trip> onCreateLoader(int id, Bundle bundle) {
        Bundle params = new Bundle();
        // Uses the id of the trip from the intent; createPage starts the loader only when that
        // trip is non-null.
        params.putInt("id", trip.getId());
        return new TripDetailsLoader(this, params);
    }

    @Override
    public void onLoadFinished(Loader<Trip> loader, Trip response) {
        if (response != null) {
            // A null result keeps the intent's trip, and the bilan tab is shown either way; it is
            // created only after this assignment, so the loaded trip is already in place when it
            // is built.
            trip = response;
        }
        displayBilanFragment(null);
    }

    @Override
    public void onLoaderReset(Loader<Trip> loader) {

    }
}
