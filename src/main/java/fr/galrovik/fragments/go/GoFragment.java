/*
 * Shows the hosting GoActivity's vehicles in a pager and lets the user set a passenger count
 * between 1 and 10 with minus and plus buttons. onCreateView builds the adapter from the
 * activity's vehicle list and wires the buttons. updateVehiclesPager reattaches that adapter and
 * turns to the page of the activity's selected vehicle. It can be called before the view exists.
 */
package fr.galrovik.fragments.go;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.GoActivity;
import fr.galrovik.adapters.VehiclesPagerAdapter;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Vehicle;

public class GoFragment extends GecoFragment {

    private VehiclesPagerAdapter adapter;

    private ImageButton minusButton, plusButton;
    private ViewPager vehiclePager;
    private TextView passagerTextView;

    /**
     * Starts at 1. Minus is disabled at 1 and plus at 10, so taps keep the count within 1 to 10.
     */
    private int mPassengersNbr = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_go, container, false);

        vehiclePager = (ViewPager) v.findViewById(R.id.vehicle_pager);
        // Both the adapter and updateVehiclesPager cast the host to GoActivity, so this fragment
        // needs that activity as its host.
        adapter = new VehiclesPagerAdapter((GoActivity) getActivity(), ((GoActivity) getActivity()).getVehicles());
        passagerTextView = (TextView) v.findViewById(R.id.v3_textView);
        passagerTextView.setText(String.format("%d", mPassengersNbr));

        minusButton = (ImageButton) v.findViewById(R.id.minus_button);
        plusButton = (ImageButton) v.findViewById(R.id.plus_button);

        vehiclePager.setAdapter(adapter);
        updateVehiclesPager();

        // Disabled at the start because the count starts at its lowest value of 1.
        minusButton.setEnabled(false);

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassengersNbr++;

                if (mPassengersNbr > 1) {
                    minusButton.setEnabled(true);
                }
                // The tap that goes from 9 to 10 disables plus, and the next minus tap enables it
                // again.
                if (mPassengersNbr == 10) {
                    plusButton.setEnabled(false);
                }
                passagerTextView.setText(String.format("%d", mPassengersNbr));
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassengersNbr--;

                if (mPassengersNbr == 1) {
                    minusButton.setEnabled(false);
                }
                if (mPassengersNbr < 10) {
                    plusButton.setEnabled(true);
                }
                passagerTextView.setText(String.format("%d", mPassengersNbr));
            }
        });

        return v;
    }

    public void updateVehiclesPager() {
        // The pager is null until onCreateView has run, so an earlier call from the activity does
        // nothing.
        if (vehiclePager != null) {
            vehiclePager.setAdapter(adapter);
            Vehicle selectedVehicle = ((GoActivity) getActivity()).getSelectedVehicle();
            // The page is the vehicle index divided by 3 in integer division. Indexes 0 to 2 open
            // page 0 and index 4 opens page 1. With no selection or a negative index, the page
            // stays where it is.
            if (selectedVehicle != null && selectedVehicle.getIndex() >= 0)
                vehiclePager.setCurrentItem(selectedVehicle.getIndex() / 3);
        }
    }

}
