/*
 * Picker screen for one vehicle field, where resid names both the field and the title, listing the
 * given values as CheckBoxItemView rows. The caller sets resid, values, vehicle and optionally
 * completion before the view is built, and updateDetailsItems then draws one row per value,
 * passing each the field's current value. Tapping a row unchecks the other rows, clears the fields
 * that depend on this one when the vehicle is modifiable, marks the vehicle updated and goes back.
 * The pick is saved in onDestroy, after that back navigation, by writing the checked row's name
 * and id into the vehicle, and in completion mode the type field also copies a matching vehicle
 * from the app's vehicle list.
 */
package fr.galrovik.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.objects.VehicleInfoItem;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.CheckBoxItemView;
import fr.galrovik.views.CheckBoxSubItemView;

import java.util.ArrayList;

public class ProfileAddVehicleDetailsFragment extends GecoFragment {

    /**
     * Row i shows values.get(i); onDestroy relies on this index match to map a checked row back to
     * its item.
     */
    private ArrayList<VehicleInfoItem> values;
    private Vehicle vehicle;
    private LinearLayout infosItemsLayout;
    private ImageView titlePictoView;
    private TextView titleView;
    /**
     * String resource id of the field being edited; 0 means unset and no rows are drawn.
     */
    private int resid;
    /**
     * Set in onDestroy to the item of the checked row.
     */
    private VehicleInfoItem vehicleItem;
    /**
     * When true, onDestroy also reads the checked sub-item and, for the type field, looks up a
     * full vehicle.
     */
    private boolean autoCompletion = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.fragment_vehicle_add_details, container, false);
        infosItemsLayout = (LinearLayout) mainview.findViewById(R.id.fragment_addvehiculedetails_listvw);
        titleView = (TextView) mainview.findViewById(R.id.fragment_addvehiculedetails_title);
        titlePictoView = (ImageView) mainview.findViewById(R.id.fragment_addvehiculedetails_title_picto);
        setUpHeader(GecoStatic.BACK_POSITION);
        // Draws nothing unless resid, values and vehicle were all set before the view was created.
        updateDetailsItems();
        return mainview;
    }

    public void updateDetailsItems() {
        if (resid > 0 && values != null && vehicle != null) {
            setTitle(resid);
            // Old rows are removed first so repeated calls do not stack duplicate rows.
            infosItemsLayout.removeAllViews();
            // The field's current value is passed to every row together with resid.
            String oldChekedField = vehicle.getFieldValue(resid);
            for (int i = 0; i < values.size(); i++) {
                CheckBoxItemView groupView = new CheckBoxItemView(getActivity());
                groupView.setItem(values.get(i), oldChekedField, resid);
                // Each listener keeps its row index, which equals both the position in values and
                // the child index in infosItemsLayout, since rows are added in list order.
                groupView.setOnClickListener(new GroupSelectedListener(i));
                infosItemsLayout.addView(groupView);
            }
        }
    }

    public void setTitle(final int titleResid) {
        if (titleView != null && titlePictoView != null && titleResid > 0) {
            titleView.setText(titleResid);
            // -1 means no icon, so titles without a case, such as the model title, keep whatever
            // picture the layout had.
            int drawbleid = -1;
            switch (titleResid) {
                case R.string.marque_vehicule:
                    drawbleid = R.drawable.icone_marque;
                    break;
                case R.string.motorisation_vehicule:
                    drawbleid = R.drawable.icone_motorisation_small;
                    break;
                case R.string.boite_vitesse_vehicle:
                    drawbleid = R.drawable.icone_vitesse;
                    break;
                case R.string.puissance_vehicule:
                    drawbleid = R.drawable.icone_puissance;
                    break;
                case R.string.masse_vehicule:
                    drawbleid = R.drawable.icone_masse;
                    break;
                case R.string.consommation_urbaine:
                    drawbleid = R.drawable.icone_consommation;
                    break;
                case R.string.type_vehicule:
                    drawbleid = R.drawable.icone_type;
                    break;
                default:
                    break;
            }
            if (drawbleid > 0) {
                titlePictoView.setImageResource(drawbleid);
            }
        }
    }

    private class GroupSelectedListener implements View.OnClickListener {

        private int position;

        GroupSelectedListener(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // Deselect all other selected items
            if (infosItemsLayout != null) {
                // Every other row and all its sub-items are unchecked; the tapped row's own state
                // is left to the row view.
                for (int i = 0; i < infosItemsLayout.getChildCount(); i++) {
                    CheckBoxItemView groupView = (CheckBoxItemView) infosItemsLayout.getChildAt(i);
                    if (i != position) {
                        groupView.setChecked(false);
                        if (groupView.getChildsLayout() != null && groupView.getChildsLayout().getChildCount() > 0) {
                            for (int j = 0; j < groupView.getChildsLayout().getChildCount(); j++) {
                                CheckBoxSubItemView child = (CheckBoxSubItemView) groupView.getChildsLayout().getChildAt(j);
                                child.setChecked(false);
                            }
                        }
                    }
                }
            }
            // suppresion des prochaines valeurs dans l'ordre des champs
            // (only where onDestroy writes the pick back)
            if (vehicle.isModifiable()) switch (resid) {
                case R.string.marque_vehicule:
                    vehicle.setModel(null);
                    vehicle.setBoiteVitesse(null);
                    vehicle.setPuissance(null);
                    vehicle.setMotorisation(null);
                    break;
                case R.string.model_vehicule:
                    vehicle.setBoiteVitesse(null);
                    vehicle.setPuissance(null);
                    vehicle.setMotorisation(null);
                    break;
                case R.string.motorisation_vehicule:
                    vehicle.setPuissance(null);
                    vehicle.setBoiteVitesse(null);
                    break;
                case R.string.puissance_vehicule:
                    vehicle.setBoiteVitesse(null);
                    break;
                default:
                    break;
            }
            vehicle.setUpdated(true);
            // Going back removes this fragment, and the new pick is written into the vehicle
            // later, in onDestroy.
            ProfileAddVehicleDetailsFragment.this.getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Locked vehicles, such as those from the plate lookup, are left unchanged, and nothing is
        // written when no rows were drawn.
        if (vehicle != null && vehicle.isModifiable() && infosItemsLayout != null && infosItemsLayout.getChildCount() > 0) {
            String checkedSubItem = null;

            // Cleared first, so the field ends up null when no row is checked.
            vehicle.setFieldValue(resid, null);

            // Only the first checked row is used; the loop stops there.
            for (int i = 0; i < infosItemsLayout.getChildCount(); i++) {
                CheckBoxItemView groupView = (CheckBoxItemView) infosItemsLayout.getChildAt(i);
                if (groupView.isChecked()) {
                    vehicleItem = values.get(i);
                    if (autoCompletion) {
                        checkedSubItem = groupView.getCheckedItem();
                        // Both branches store the item's name and id the same way; completion mode
                        // also keeps the checked sub-item text.
                        vehicle.setFieldValueArgus(resid, vehicleItem.getName(), vehicleItem.getId());
                    } else {
                        vehicle.setFieldValueArgus(resid, vehicleItem.getName(), vehicleItem.getId());
                    }
                    break;
                }
            }

            // Only the type field in completion mode pulls in a full vehicle: the first entry in
            // the app's vehicle list whose type equals the sub-item text is copied in through
            // update, and nothing happens when the list or the sub-item is null.
            if (autoCompletion) {
                if (resid == R.string.type_vehicule) {
                    ArrayList<Vehicle> vehicles = GecoApp.getInstance().getVehiclesDb();

                    if (vehicles == null || checkedSubItem == null) return;

                    for (Vehicle v : vehicles) {
                        if (checkedSubItem.equals(v.getType())) {
                            vehicle.update(v);
                            return;
                        }
                    }
                }
            }
        }
    }

    public int getResid() {
        return resid;
    }

    /**
     * Must be set before the view is created, since onCreateView reads it through
     * updateDetailsItems.
     */
    public void setResid(int resid) {
        this.resid = resid;
    }

    public ArrayList<VehicleInfoItem> getValues() {
        return values;
    }

    public void setValues(ArrayList<VehicleInfoItem> values) {
        this.values = values;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * Read both when drawing rows and in onDestroy; it must be non-null for rows to appear.
     */
    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setCompletion(boolean autoCompletion) {
        this.autoCompletion = autoCompletion;
    }
}
