/*
 * Holds the data for saving a finished trip. createPage reads the last position array, the
 * selected vehicle, the passenger count (1 when absent) and the log data from the launching
 * intent, then shows the save fragment, which can read them back through the getters. Both the
 * left header button and back ask for confirmation before returning to the home screen.
 */
package fr.galrovik.activities;

import android.content.Intent;
import android.view.View;

import fr.galrovik.R;
import fr.galrovik.fragments.save.SaveTripFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;

public class SaveTripActivity extends GecoActivity {
	private static final String SAVE_TRIP_FRAGMENT_TAG = "savetripfragmenttag";
	private Vehicle selectedVehicle;
	private int nbPassengers;
	/**
	 * Taken from the "lastseeextra" extra, so it is null when the intent lacks it.
	 */
	private double[] lastSee;
	private String logData;

	@Override
	protected void createPage() {
		lastSee = getIntent().getDoubleArrayExtra("lastseeextra");
		selectedVehicle = (Vehicle) getIntent().getSerializableExtra(
				"vehicleextra");
		nbPassengers = getIntent().getIntExtra("passengersextra", 1);

		logData = getIntent().getStringExtra("logdataextra");

		
		replaceFragment(new SaveTripFragment(), SAVE_TRIP_FRAGMENT_TAG, true);

		setUpHeader(GecoStatic.HOME_POSITION);
		displayFooter(false);
		
	}



	@Override
	public void leftHeaderButtonOnClick(View v) {
		// leave
		DialogAlert dialog = new DialogAlert(this);
		dialog.build(R.string.souhaitez_vous_annuler_les_modifications, R.string.oui, R.string.non, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing home activity in the task is brought
				// forward and the activities above it are closed. The "homestate" extra travels
				// with the intent.
				Intent i = new Intent(SaveTripActivity.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("homestate", true);
				startActivity(i);
				finish();
			}

		});
		showDialogInPage(dialog);
	}

	@Override
	public void rightHeaderButtonOnClick(View v) {
		// do nothing
	}

	public double[] getLastSee() {
		return lastSee;
	}

	public Vehicle getSelectedVehicle() {
		return selectedVehicle;
	}

	public int getNbPassengers() {
		return nbPassengers;
	}
	
	@Override
	public void onBackPressed() {
		DialogAlert dialog = new DialogAlert(this);
		dialog.build(R.string.souhaitez_vous_annuler_les_modifications, R.string.oui, R.string.non, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same path as the left header button, so back and that button behave identically.
				Intent i = new Intent(SaveTripActivity.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("homestate", true);
				startActivity(i);
				finish();
			}

		});
		showDialogInPage(dialog);
	}
	
	public String getLogData() {
		return logData;
	}
}
