/*
 * Lists every stored vehicle in a vertical RecyclerView and wires the "more" button to an
 * add-vehicle screen chosen by the device locale. The list is read from the vehicle table once,
 * when the view is created. The header is then set up with the back position.
 */
package fr.galrovik.fragments.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.adapters.VehicleListAdapter;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.utils.GecoStatic;

import java.util.List;
import java.util.Locale;

public class ProfileMyVehiclesFragment extends GecoFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_vehicles, container, false);

        View moreButton = v.findViewById(R.id.fragment_myvehicle_bt_more);

        // créer un recyclerView
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.vehicle_listview);

        // definir sa taille en dur
        recyclerView.setHasFixedSize(true);

        // le linear layout manager affiche les elements en liste verticale
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // utiliser l'adapteur des véhicles
        List<Vehicle> vehicles = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForAll();
        // The adapter gets the list as it was read here, so vehicles added elsewhere appear only
        // after this view is built again.
        VehicleListAdapter adapter = new VehicleListAdapter(vehicles, getGecoActivity());
        recyclerView.setAdapter(adapter);

        // Locale.equals compares both language and country. fr_FR opens CreatvehicleFragement,
        // while fr_BE or en_US open ProfileAddVehicleFragment instead.
        if(Locale.getDefault().equals(Locale.FRANCE)){
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreatvehicleFragement createVehicleFragment = new CreatvehicleFragement();
                    ((GecoActivity) getActivity()).replaceFragment(createVehicleFragment, "createvehiclefragmenttag", true);
                }
            });
        }
        else {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileAddVehicleFragment profileAddVehicleFragment = new ProfileAddVehicleFragment();
                    // The add-vehicle form is opened for a new vehicle, so its delete button is
                    // hidden.
                    profileAddVehicleFragment.showDeleteBt(false);
                    ((GecoActivity) getActivity()).replaceFragment(profileAddVehicleFragment, "profileaddvehiclefragmenttag", true);
                }
            });
        }

        // Sets up the shared header with the back button position.
        setUpHeader(GecoStatic.BACK_POSITION);

        return v;
    }
}
