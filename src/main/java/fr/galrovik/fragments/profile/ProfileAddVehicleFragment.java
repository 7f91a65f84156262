/*
 * Shows a form for one vehicle: a name field, three header summary lines and seven arrow rows
 * (type, marque, motorisation, puissance, masse, gearbox, consommation). onCreateView binds the
 * views and adds a text watcher that copies typed names into the shared Vehicle. It then builds
 * the rows and fills the header. Tapping a row opens ProfileAddVehicleDetailsFragment through the
 * host ProfileVehicleActivity, passing that field's value list and the same Vehicle object.
 * setVehicle and showDeleteBt must be called before the view is created, because rows are built
 * only once and the delete flag is read only in onCreateView.
 */
package fr.galrovik.fragments.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.ProfileVehicleActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.objects.VehicleInfoItem;
import fr.galrovik.objects.VehiclesInfos;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.ArrowItemView;
import fr.galrovik.views.ProfilImageView;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener only for the delete button; the rows use ItemSelectedListener
 * instead.
 */
public class ProfileAddVehicleFragment extends GecoFragment implements
		View.OnClickListener {

	private EditText vehicleNameEdit;
	private ProfilImageView vehiclePictoView;
	private LinearLayout infosItemsLayout;
	/**
	 * Scratch list that is rebuilt or set to null for each row; each ItemSelectedListener keeps
	 * the reference it received, so reassigning the field later does not change earlier rows.
	 */
	private ArrayList<VehicleInfoItem> arrayListVehicleInfo;
	private VehicleInfoItem vehicleInfo;
	/**
	 * Header lines filled by updateVehicleHeaderInfos; nameTypeView is also rewritten by the name
	 * watcher.
	 */
	private TextView nameTypeView, motorisationPuissanceView,
			masseConsommationView, vitesseView;

	private ImageView vitessePictoView;

	private ArrowItemView typeItemView, marqueItemView, motorisationtemView,
			puissanceItemView, masseItemView, vitesseItemView;
	private ArrowItemView consommationItemView;
	/**
	 * Read only in onCreateView, so changing it after the view exists has no effect.
	 */
	private boolean showDeleteBt = true;

	/**
	 * Starts as an empty Vehicle so the form works without setVehicle; the details fragment
	 * receives this same instance and edits it.
	 */
	private Vehicle vehicle = new Vehicle();
	/**
	 * Taken from the app singleton when the fragment is constructed; if it is null,
	 * updateVehiculeListInfos builds no rows.
	 */
	private VehiclesInfos vehiclesDB = GecoApp.getInstance().getVehicleInfos();

	public void showDeleteBt(boolean show) {
		showDeleteBt = show;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View mainview = inflater.inflate(R.layout.fragment_vehicle_add,
				container, false);

		vehicleNameEdit = (EditText) mainview
				.findViewById(R.id.fragment_addvehicule_name_edit);
		vehiclePictoView = (ProfilImageView) mainview
				.findViewById(R.id.fragment_addvehicule_vehicle_picto);
		infosItemsLayout = (LinearLayout) mainview
				.findViewById(R.id.fragment_addvehicule_items_layout);
		nameTypeView = (TextView) mainview
				.findViewById(R.id.fragment_addvehicule_type_txt);
		motorisationPuissanceView = (TextView) mainview
				.findViewById(R.id.fragment_addvehicule_motorisation_txt);
		masseConsommationView = (TextView) mainview
				.findViewById(R.id.fragment_addvehicule_kg_txt);
		vitesseView = (TextView) mainview
				.findViewById(R.id.fragment_addvehicule_vitesse_txt);
		vitessePictoView = (ImageView) mainview.findViewById(R.id.fragment_addvehicule_vitesse_picto);
		
		// afterTextChanged rebuilds the name line by the same rule as updateVehicleHeaderInfos,
		// e.g. name "Clio", empty model, type "Citadine" gives "Clio, Citadine"; an empty name
		// with no model or type gives just the R.string.type text.
		vehicleNameEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (vehicle != null && s != null)
					vehicle.setName(s.toString());

				String nameType;
				if (TextUtils.isEmpty(vehicle.getName()))
					nameType = "";
				else
					nameType = vehicle.getName() + ", ";

				if (!TextUtils.isEmpty(vehicle.getModel()))
					nameType += vehicle.getModel();
				else if (TextUtils.isEmpty(vehicle.getType()))
					nameType += getResources().getString(R.string.type);
				else
					nameType += vehicle.getType();
				
				nameTypeView.setText(nameType);
			}
		});

		setUpHeader(GecoStatic.PROFIL_VEHICLE_ADD_POSITION);
		// Rows are built before the header is filled; setting the name text inside
		// updateVehiculeListInfos fires the watcher, which updates nameTypeView before
		// updateVehicleHeaderInfos writes it again.
		updateVehiculeListInfos();
		updateVehicleHeaderInfos();
		
		// When showDeleteBt is false the button is hidden and gets no listener, so deletion is
		// unreachable from this screen.
		if(showDeleteBt) {
			mainview.findViewById(R.id.delete).setOnClickListener(this);
		}
		else mainview.findViewById(R.id.delete).setVisibility(View.GONE);
		
		return mainview;
	}

	/**
	 * Builds the seven rows only when the layout is still empty, then refreshes the name field and
	 * check marks; later calls only do the refresh. It does nothing until the view exists, the
	 * fragment is attached and a vehicle is set.
	 */
	public void updateVehiculeListInfos() {
		if (infosItemsLayout != null && getActivity() != null && vehicle != null) {
			// In this branch each row's list holds only the vehicle's current value. Type, masse
			// and consommation always get a one-item list, even when the value is null.
			if (!vehicle.isModifiable()) {
				if (vehiclesDB != null && infosItemsLayout.getChildCount() == 0) {
					typeItemView = new ArrowItemView(getActivity());
					typeItemView.setItem(R.string.type_vehicule);
					arrayListVehicleInfo = new ArrayList<VehicleInfoItem>();
					vehicleInfo = new VehicleInfoItem();
					vehicleInfo.setName(vehicle.getType());
					arrayListVehicleInfo.add(vehicleInfo);
					typeItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.type_vehicule,
									arrayListVehicleInfo));
					infosItemsLayout.addView(typeItemView);

					marqueItemView = new ArrowItemView(getActivity());
					marqueItemView.setItem(R.string.marque_vehicule);
					// The marque, motorisation, puissance and gearbox rows get a null list unless
					// the earlier fields checked here are set, and ItemSelectedListener ignores
					// clicks on a null list. Example: type set and marque null means motorisation
					// gets null, so tapping it does nothing.
					if (vehicle.getMarque() != null) {
						arrayListVehicleInfo = new ArrayList<VehicleInfoItem>();
						vehicleInfo = new VehicleInfoItem();
						vehicleInfo.setName(vehicle.getMarque());
						arrayListVehicleInfo.add(vehicleInfo);
					} else
						arrayListVehicleInfo = null;
					marqueItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.marque_vehicule,
									arrayListVehicleInfo));
					infosItemsLayout.addView(marqueItemView);

					motorisationtemView = new ArrowItemView(getActivity());
					motorisationtemView.setItem(R.string.motorisation_vehicule);
					// Needs both marque and type before offering the current motorisation.
					if (vehicle.getMarque() != null
							&& vehicle.getType() != null) {
						arrayListVehicleInfo = new ArrayList<VehicleInfoItem>();
						vehicleInfo = new VehicleInfoItem();
						vehicleInfo.setName(vehicle.getMotorisation());
						arrayListVehicleInfo.add(vehicleInfo);
					} else
						arrayListVehicleInfo = null;
					motorisationtemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.motorisation_vehicule,
									arrayListVehicleInfo));
					infosItemsLayout.addView(motorisationtemView);

					puissanceItemView = new ArrowItemView(getActivity());
					puissanceItemView.setItem(R.string.puissance_vehicule);
					// Needs marque, type and motorisation before offering the current puissance.
					if (vehicle.getMarque() != null
							&& vehicle.getType() != null
							&& vehicle.getMotorisation() != null) {
						arrayListVehicleInfo = new ArrayList<VehicleInfoItem>();
						vehicleInfo = new VehicleInfoItem();
						vehicleInfo.setName(vehicle.getPuissance());
						arrayListVehicleInfo.add(vehicleInfo);
					} else
						arrayListVehicleInfo = null;
					puissanceItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.puissance_vehicule,
									arrayListVehicleInfo));
					infosItemsLayout.addView(puissanceItemView);

					masseItemView = new ArrowItemView(getActivity());
					masseItemView.setItem(R.string.masse_vehicule);
					arrayListVehicleInfo = new ArrayList<VehicleInfoItem>();
					vehicleInfo = new VehicleInfoItem();
					vehicleInfo.setName(vehicle.getMasse());
					arrayListVehicleInfo.add(vehicleInfo);
					masseItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.masse_vehicule,
									arrayListVehicleInfo));
					infosItemsLayout.addView(masseItemView);

					vitesseItemView = new ArrowItemView(getActivity());
					vitesseItemView.setItem(R.string.boite_vitesse_vehicle);
					// The gearbox row needs all four earlier fields.
					if (vehicle.getMarque() != null
							&& vehicle.getType() != null
							&& vehicle.getMotorisation() != null
							&& vehicle.getPuissance() != null) {
						arrayListVehicleInfo = new ArrayList<VehicleInfoItem>();
						vehicleInfo = new VehicleInfoItem();
						vehicleInfo.setName(vehicle.getBoiteVitesse());
						arrayListVehicleInfo.add(vehicleInfo);
					} else
						arrayListVehicleInfo = null;
					vitesseItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.boite_vitesse_vehicle,
									arrayListVehicleInfo));
					infosItemsLayout.addView(vitesseItemView);

					consommationItemView = new ArrowItemView(getActivity());
					consommationItemView.setItem(R.string.consommation_urbaine);
					arrayListVehicleInfo = new ArrayList<VehicleInfoItem>();
					vehicleInfo = new VehicleInfoItem();
					vehicleInfo.setName(vehicle.getConsommation());
					arrayListVehicleInfo.add(vehicleInfo);
					consommationItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.consommation_urbaine,
									arrayListVehicleInfo));
					infosItemsLayout.addView(consommationItemView);
				}
			} else {
				// In this branch each row offers the full option list that VehiclesInfos holds for
				// that field, handed over directly without copying here.
				if (vehiclesDB != null && infosItemsLayout.getChildCount() == 0) {
					typeItemView = new ArrowItemView(getActivity());
					typeItemView.setItem(R.string.type_vehicule);
					typeItemView.setOnClickListener(new ItemSelectedListener(
							R.string.type_vehicule, vehiclesDB.getType()));
					infosItemsLayout.addView(typeItemView);

					marqueItemView = new ArrowItemView(getActivity());
					marqueItemView.setItem(R.string.marque_vehicule);
					marqueItemView.setOnClickListener(new ItemSelectedListener(
							R.string.marque_vehicule, vehiclesDB.getMarque()));
					infosItemsLayout.addView(marqueItemView);

					motorisationtemView = new ArrowItemView(getActivity());
					motorisationtemView.setItem(R.string.motorisation_vehicule);
					motorisationtemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.motorisation_vehicule,
									vehiclesDB.getMotorisation()));
					infosItemsLayout.addView(motorisationtemView);

					puissanceItemView = new ArrowItemView(getActivity());
					puissanceItemView.setItem(R.string.puissance_vehicule);
					puissanceItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.puissance_vehicule,
									vehiclesDB.getPuissance()));
					infosItemsLayout.addView(puissanceItemView);

					masseItemView = new ArrowItemView(getActivity());
					masseItemView.setItem(R.string.masse_vehicule);
					masseItemView.setOnClickListener(new ItemSelectedListener(
							R.string.masse_vehicule, vehiclesDB.getMasse()));
					infosItemsLayout.addView(masseItemView);

					vitesseItemView = new ArrowItemView(getActivity());
					vitesseItemView.setItem(R.string.boite_vitesse_vehicle);
					vitesseItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.boite_vitesse_vehicle,
									vehiclesDB.getBoiteVitesse()));
					infosItemsLayout.addView(vitesseItemView);

					consommationItemView = new ArrowItemView(getActivity());
					consommationItemView.setItem(R.string.consommation_urbaine);
					consommationItemView
							.setOnClickListener(new ItemSelectedListener(
									R.string.consommation_urbaine,
									vehiclesDB.getConsommation()));
					infosItemsLayout.addView(consommationItemView);
				}
			}
			// The child count check also skips this step when no rows were built, so the row
			// fields used below are not null. Checks test for null, not emptiness: an empty string
			// still shows a check.
			if (vehicle != null && infosItemsLayout.getChildCount() > 0) {

				// setText fires the name watcher, which writes the name back into the vehicle and
				// rebuilds the name line.
				if (vehicle.getName() != null)
					vehicleNameEdit.setText(vehicle.getName());
				if (vehicle.getType() != null)
					typeItemView.showCheck();
				else
					typeItemView.hideCheck();

				if (vehicle.getMarque() != null)
					marqueItemView.showCheck();
				else
					marqueItemView.hideCheck();

				if (vehicle.getMotorisation() != null)
					motorisationtemView.showCheck();
				else
					motorisationtemView.hideCheck();

				if (vehicle.getPuissance() != null)
					puissanceItemView.showCheck();
				else
					puissanceItemView.hideCheck();

				if (vehicle.getMasse() != null)
					masseItemView.showCheck();
				else
					masseItemView.hideCheck();

				if (vehicle.getBoiteVitesse() != null)
					vitesseItemView.showCheck();
				else
					vitesseItemView.hideCheck();

				if (vehicle.getConsommation() != null)
					consommationItemView.showCheck();
				else
					consommationItemView.hideCheck();
			}
		}
	}

	/**
	 * Stores the path on the vehicle and shows it at once; vehiclePictoView is used without a
	 * check here, so this needs onCreateView to have run.
	 */
	public void setVehiclePicture(String pictoPath) {
		if (vehicle != null) {
			vehicle.setPicture(pictoPath);
			vehiclePictoView.setVehiclePicture(pictoPath);
		}

	}

	/**
	 * Fills the three header lines, using placeholder strings for empty fields; unlike the check
	 * marks, these tests treat empty and null alike.
	 */
	private void updateVehicleHeaderInfos() {
		if (vehicle != null) {
			if (!TextUtils.isEmpty(vehicle.getPicture()))
				vehiclePictoView.setVehiclePicture(vehicle.getPicture());
				
			// Speed text and icon change only when a gearbox value exists; otherwise they keep
			// whatever the layout shows.
			if(!TextUtils.isEmpty(vehicle.getBoiteVitesse())) {
				vitesseView.setText(vehicle.getBoiteVitesse());
				vitessePictoView.setImageResource(R.drawable.icone_vitesse_small);
			}

			String text;
			if (TextUtils.isEmpty(vehicle.getName()))
				text = "";
			else
				text = vehicle.getName() + ", ";
			if (!TextUtils.isEmpty(vehicle.getModel()))
				text += vehicle.getModel();
			else if (TextUtils.isEmpty(vehicle.getType()))
				text += getResources().getString(R.string.type);
			else
				text += vehicle.getType();
			if (nameTypeView != null)
				nameTypeView.setText(text);

			// Example: motorisation "Diesel" and puissance "90" give "Diesel, 90" followed by the
			// R.string.unit_puissance text; an empty motorisation starts with the
			// R.string.motorisation text.
			if (TextUtils.isEmpty(vehicle.getMotorisation()))
				text = getResources().getString(R.string.motorisation) + ", ";
			else
				text = vehicle.getMotorisation() + ", ";
			if (TextUtils.isEmpty(vehicle.getPuissance()))
				text += getResources().getString(R.string.puissance);
			else
				text += vehicle.getPuissance()
						+ getResources().getString(
								R.string.unit_puissance);
			if (motorisationPuissanceView != null)
				motorisationPuissanceView.setText(text);

			// Example: masse "1200" and an empty consommation give "1200 kg, " followed by the
			// R.string.consomation placeholder.
			if (TextUtils.isEmpty(vehicle.getMasse()))
				text = getResources().getString(R.string.masse) + ", ";
			else
				text = vehicle.getMasse() + " kg, ";
			if (TextUtils.isEmpty(vehicle.getConsommation()))
				text += getResources().getString(R.string.consomation);
			else
				text += vehicle.getConsommation()
						+ getResources().getString(R.string.unit_conso);
			if (masseConsommationView != null)
				masseConsommationView.setText(text);

			// The picture is set again with whatever path the vehicle holds, including an empty
			// one.
			if (vehiclePictoView != null)
				vehiclePictoView.setVehiclePicture(vehicle.getPicture());
		}
	}

	/**
	 * Each row gets its own listener that holds the row's label resource id and the value list
	 * chosen when the row was built.
	 */
	private class ItemSelectedListener implements View.OnClickListener {
		private int resid;
		private ArrayList<VehicleInfoItem> values;

		ItemSelectedListener(int resid, ArrayList<VehicleInfoItem> values) {
			this.resid = resid;
			this.values = values;
		}

		public void onClick(View v) {
			// Opens the details screen only for a positive resource id and a non-empty list;
			// otherwise the tap is ignored.
			if (resid > 0 && values != null && values.size() > 0) {
				ProfileAddVehicleDetailsFragment profileAddFragment = new ProfileAddVehicleDetailsFragment();
				profileAddFragment.setResid(resid);
				profileAddFragment.setValues(values);
				// Reads the vehicle field at click time, so a vehicle set after the rows were
				// built is still the one passed on, even though the value lists are not rebuilt.
				profileAddFragment.setVehicle(vehicle);
				profileAddFragment.setCompletion(true);
				((ProfileVehicleActivity) getActivity()).replaceFragment(
						profileAddFragment, "", true);
			}
		}

	}

	/**
	 * Returns the live instance that this fragment and the details screens both edit.
	 */
	public Vehicle getVehicle() {
		return vehicle;
	}

	/**
	 * Accepts null, which makes updateVehiculeListInfos, updateVehicleHeaderInfos and
	 * setVehiclePicture skip their work. A non-null vehicle is marked not updated.
	 */
	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
		if (vehicle != null)
			this.vehicle.setUpdated(false);
	}

	/**
	 * Deletes whatever vehicle the field holds at click time, then runs the activity's back
	 * handling to leave this screen.
	 */
	@Override
	public void onClick(View v) {
		//supprimer le vehicule de la base de donnee
			GecoApp.getInstance()
			.getDbhelper().getVehicleDao().delete(vehicle);
			getActivity().onBackPressed();
	}
}
