/*
 * Shows vehicles in a RecyclerView, one row per vehicle with its picture and a display name, and
 * opens the add-vehicle profile fragment for that vehicle in the host activity when a row is
 * tapped. The adapter reads the caller's list directly, so that list's size and order drive the
 * rows. The view holder finds the row's views once, when the row is inflated, and each bind only
 * fills them.
 */
package fr.galrovik.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.profile.ProfileAddVehicleFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.views.ProfilImageView;

import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleViewHolder> {

    private List<Vehicle> vehicles;
    private GecoActivity activity;

    public VehicleListAdapter(List<Vehicle> vehicles, GecoActivity activity) {
        this.vehicles = vehicles;
        this.activity = activity;
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_item_layout, parent, false);
        return new VehicleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, final int position) {

        holder.vehiclePicture.setVehiclePicture(vehicles.get(position).getPicture());
        // The label falls back from name to model to type: a vehicle with an empty name but a
        // model shows the model, and with both empty the type is shown, whatever it holds.
        if (!TextUtils.isEmpty(vehicles.get(position).getName())) {
            holder.vehicleNameView.setText(vehicles.get(position).getName());
        } else {
            if (!TextUtils.isEmpty(vehicles.get(position).getModel())) {
                holder.vehicleNameView.setText(vehicles.get(position).getModel());
            } else {
                holder.vehicleNameView.setText(vehicles.get(position).getType());
            }
        }
        // The position is fixed when the row is bound; a tap reads the vehicle at that index from
        // the list as it is at tap time and hands it to a new fragment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileAddVehicleFragment profileAddVehicleFragment = new ProfileAddVehicleFragment();
                profileAddVehicleFragment.setVehicle(vehicles.get(position));
                activity.replaceFragment(profileAddVehicleFragment, "profileaddvehiclefragmenttag", true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }




    /**
     * Holds the row's name text, picture view and root view so each bind avoids searching the
     * layout again.
     */
    public static class VehicleViewHolder extends RecyclerView.ViewHolder {

        TextView vehicleNameView;
        ProfilImageView vehiclePicture;
        View itemView;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.vehicleNameView = (TextView) itemView.findViewById(R.id.vehicle_name);
            this.vehiclePicture = (ProfilImageView) itemView.findViewById(R.id.vehicle_image);
        }
    }
}
