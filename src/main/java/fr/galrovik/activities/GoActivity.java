/*
 * Loads every stored vehicle and marks the one whose ids equals the saved preference, then shows
 * GoFragment to browse them. setSelectedVehicle keeps three things in step: the selected flags,
 * the saved preference and the pager. goOnClick hands LiveActivity the chosen vehicle and the
 * passenger count read from the fragment's view.
 */
package fr.galrovik.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.go.GoFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.utils.GecoStatic;

import java.util.List;

/**
 * Choice of the vehicle and of the passengers before a trip. The selected vehicle is the one
 * stored in "vehicleidpreference"; the footer's go button starts LiveActivity.
 */
public class GoActivity extends GecoActivity {

    private static final String GO_FRAGMENT_TAG = "gofragmenttag";

    private List<Vehicle> vehicles;
    private Vehicle selectedVehicle;

    @Override
    protected void createPage() {
        vehicles = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForAll();
        // -1 when nothing was saved yet. Then no vehicle matches unless one has ids -1, and
        // selectedVehicle stays null.
        int id = getSharedPreferences("gecoprefs", MODE_PRIVATE).getInt("vehicleidpreference", -1);
        for (int i = 0; i < vehicles.size(); i++) {
            // Each vehicle learns its position in the list; for example, the third one gets 2.
            vehicles.get(i).setIndex(i);
            if (vehicles.get(i).getIds() == id) {
                selectedVehicle = vehicles.get(i);
                selectedVehicle.setSelected(true);
            }
        }

        replaceFragment(new GoFragment(), GO_FRAGMENT_TAG, false);
        setUpHeader(GecoStatic.BACK_POSITION);
        setUpFooter(GecoStatic.GO_ALONE_POSITION);
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public Vehicle getSelectedVehicle() {
        return selectedVehicle;
    }

    public void setSelectedVehicle(Vehicle vehicle) {
        // The previous vehicle is cleared first so that only one vehicle carries the flag.
        if (selectedVehicle != null)
            selectedVehicle.setSelected(false);
        selectedVehicle = vehicle;
        vehicle.setSelected(true);
        // commit writes synchronously, so the choice is saved before the pager refreshes.
        getSharedPreferences("gecoprefs", MODE_PRIVATE).edit().putInt("vehicleidpreference", vehicle.getIds()).commit();
        ((GoFragment) getSupportFragmentManager().findFragmentByTag(GO_FRAGMENT_TAG)).updateVehiclesPager();
    }

    /**
     * The passenger count is the one GoFragment shows in v3_textView.
     */
    @Override
    public void goOnClick(View v) {
        // Integer.parseInt below throws NumberFormatException if this text is not a whole number.
        TextView passengers = (TextView) getSupportFragmentManager().findFragmentByTag(GO_FRAGMENT_TAG)
                .getView().findViewById(R.id.v3_textView);
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("vehicleextra", selectedVehicle);
        intent.putExtra("passengersextra", Integer.parseInt(passengers.getText().toString()));
        startActivity(intent);
    }
}
