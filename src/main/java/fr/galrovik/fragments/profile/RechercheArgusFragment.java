/*
 * Guides the user through choosing a vehicle's brand, model, engine, power and gearbox from the
 * argus database, then looks up the matching vehicle. Each level is an ArrowItemView row whose
 * listener loads that level's candidates and opens ProfileAddVehicleDetailsFragment with the same
 * Vehicle instance this fragment holds. updateVehiculeListInfos reveals a row once the levels
 * before it are set, and fills a level in by itself when the database offers exactly one
 * candidate. Once all five levels are set, the search button appears. Pressing it copies mass,
 * consumption and type from the first match onto the vehicle, locks it, and opens
 * ProfileAddVehicleFragment.
 */
package fr.galrovik.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.ProfileVehicleActivity;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.objects.VehicleInfoItem;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.ArrowItemView;
import fr.galrovik.views.TextViewAvenir;

import java.util.ArrayList;
import java.util.List;

public class RechercheArgusFragment extends GecoFragment implements View.OnClickListener {

	/**
	 * Taken from the application singleton in onCreateView, so onClick and the row listeners
	 * depend on onCreateView having run first.
	 */
	private ArgusBaseHelper dbConnector;
	
	private LinearLayout infosItemsLayout;
	private ArrowItemView marqueItemView;
	private ArrowItemView typeItemView;
	private ArrowItemView motorisationtemView;
	private ArrowItemView puissanceItemView;
	private ArrowItemView vitesseItemView;
	private TextViewAvenir rechercheBtn;
	/**
	 * Holds the selection state for the whole cascade; the same object is handed to the details
	 * and add fragments rather than a copy being made here.
	 */
	private Vehicle vehicle;
	
	public RechercheArgusFragment(){
		vehicle = new Vehicle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainview = inflater.inflate(R.layout.fragment_recherche_argus, container, false);

		infosItemsLayout = (LinearLayout)mainview.findViewById(R.id.fragment_recherche_argus_items_layout);
		rechercheBtn = (TextViewAvenir)mainview.findViewById(R.id.fragment_recherche_argus_btn);
		
		GecoActivity act = getGecoActivity();

		dbConnector = GecoApp.getInstance().getArgusDbHelper();

		// updateVehiculeListInfos reads infosItemsLayout and rechercheBtn, so the findViewById
		// lookups above must come before it.
		setUpHeader(GecoStatic.BACK_POSITION);
		act.displayHeader(true);
		act.displayFooter(false);
		updateVehiculeListInfos();
		// The vehicle is marked editable while choices are being made; a successful search in
		// onClick sets it back to false before handing it on.
		vehicle.setModifiable(true);
		rechercheBtn.setOnClickListener(this);
		
		return mainview;
	}

	@Override
	public void onClick(View v) {

		// The query is keyed by ids and indices (brand id, engine index, gearbox index) plus model
		// and power values, so those indices must already have been set on the vehicle.
		List<Vehicle> vehicleSearchResult=dbConnector.getVehicle(vehicle.getMarqueid(), vehicle.getModel(), vehicle.getPuissance(), vehicle.getCarEngineIndex(), vehicle.getCarGearboxIndex());
		// Only the first match is used; if the query returns nothing, the click does nothing.
		if(vehicleSearchResult.size()!=0 && !vehicleSearchResult.isEmpty()){
			System.out.println(vehicleSearchResult.get(0).toString());

			vehicle.setMasse(vehicleSearchResult.get(0).getMasse());
			vehicle.setConsommation(vehicleSearchResult.get(0).getConsommation());
			vehicle.setType(vehicleSearchResult.get(0).getType());
			vehicle.setCarTypeIndex(vehicleSearchResult.get(0).getCarTypeIndex());
			vehicle.setCarConsumption(vehicleSearchResult.get(0).getCarConsumption());
			vehicle.setCarMass(vehicleSearchResult.get(0).getCarMass());
			vehicle.setModifiable(false);

			ProfileAddVehicleFragment profileAddVehicleFragment = new ProfileAddVehicleFragment();
			profileAddVehicleFragment.setVehicle(vehicle);
			profileAddVehicleFragment.showDeleteBt(false);

			
			getGecoActivity().replaceFragment(profileAddVehicleFragment, "profileaddvehiclefragmenttag", true);

		}
	}


	/**
	 * Creates the five rows on the first call, then refreshes each level in order: checked if its
	 * value is set; otherwise, if every earlier level is set, its candidates are queried and a
	 * single result is selected automatically; otherwise the row is hidden. Because each auto-fill
	 * happens before the next level is checked, a chain of single-choice levels resolves in one
	 * call. For example, with only the brand set, if getModel returns one model it is stored, and
	 * getEngine is then queried with that model in the same pass.
	 */
	public void updateVehiculeListInfos(){

		// Skips the work when the view is not inflated yet or the fragment has no activity, since
		// rows are built with getActivity() as context.
		if(infosItemsLayout != null && getActivity()!= null){

			// Rows are built only while the layout is empty, so repeated calls just update
			// visibility and checks on the existing rows.
			if(infosItemsLayout.getChildCount() == 0){//si le layout est vide on definit les items utilisables

				// Kept hidden until all five levels are filled; the final block of this method
				// reveals it.
				rechercheBtn.setVisibility(View.INVISIBLE);
				
				// The brand row stays visible from the start because it has no prerequisite; every
				// later row starts invisible.
				marqueItemView = new ArrowItemView(getActivity());
				marqueItemView.setItem(R.string.marque_vehicule);
				marqueItemView.setOnClickListener(new ItemSelectedListener(R.string.marque_vehicule)); 
				infosItemsLayout.addView(marqueItemView);

				typeItemView = new ArrowItemView(getActivity());
				typeItemView.setItem(R.string.model_vehicule);
				typeItemView.setVisibility(View.INVISIBLE);
				typeItemView.setOnClickListener(new ItemSelectedListener(R.string.model_vehicule));
				infosItemsLayout.addView(typeItemView);

				motorisationtemView = new ArrowItemView(getActivity());
				motorisationtemView.setItem(R.string.motorisation_vehicule);
				motorisationtemView.setVisibility(View.INVISIBLE);
				motorisationtemView.setOnClickListener(new ItemSelectedListener(R.string.motorisation_vehicule));
				infosItemsLayout.addView(motorisationtemView);

				puissanceItemView = new ArrowItemView(getActivity());
				puissanceItemView.setItem(R.string.puissance_vehicule);
				puissanceItemView.setVisibility(View.INVISIBLE);
				puissanceItemView.setOnClickListener(new ItemSelectedListener(R.string.puissance_vehicule));
				infosItemsLayout.addView(puissanceItemView);

				vitesseItemView = new ArrowItemView(getActivity());
				vitesseItemView.setItem(R.string.boite_vitesse_vehicle);
				vitesseItemView.setVisibility(View.INVISIBLE);
				vitesseItemView.setOnClickListener(new ItemSelectedListener(R.string.boite_vitesse_vehicle));
				infosItemsLayout.addView(vitesseItemView);

			}

			if(vehicle != null){
				if(infosItemsLayout.getChildCount() > 0){

					if(vehicle.getMarque()!=null){
						marqueItemView.showCheck();
					}
					else {
						marqueItemView.hideCheck();
					}

					if(vehicle.getModel()!=null){
						typeItemView.setVisibility(View.VISIBLE);
						typeItemView.showCheck();
					}
					else if (vehicle.getMarque()!=null){// si marque non nulle

						// Exactly one model for the brand means there is nothing to choose, so it
						// is stored directly; zero or several leave the row visible and unchecked
						// for the user.
						ArrayList<VehicleInfoItem> listItem = dbConnector.getModel(vehicle.getMarqueid());

						if(listItem != null && listItem.size()==1){
							vehicle.setModel(listItem.get(0).getName());
							typeItemView.showCheck();
							typeItemView.setVisibility(View.VISIBLE);
						}
						else{
							typeItemView.setVisibility(View.VISIBLE);
							typeItemView.hideCheck();
						}
					}
					else{
						typeItemView.hideCheck();
						typeItemView.setVisibility(View.INVISIBLE);
					}

					if(vehicle.getMotorisation()!=null){
						motorisationtemView.setVisibility(View.VISIBLE);
						motorisationtemView.showCheck();
					}
					else if (vehicle.getMarque()!=null && vehicle.getModel()!=null){

						// On auto-fill, both the engine name and its id are stored; the id is what
						// the power, gearbox and final searches pass as the engine index.
						ArrayList<VehicleInfoItem> listItem = dbConnector.getEngine(vehicle.getMarqueid(), vehicle.getModel());

						if(listItem != null && listItem.size()==1){
							vehicle.setMotorisation(listItem.get(0).getName());
							vehicle.setCarEngineIndex(listItem.get(0).getId());
							motorisationtemView.showCheck();
							motorisationtemView.setVisibility(View.VISIBLE);
						}
						else{
							motorisationtemView.setVisibility(View.VISIBLE);
							motorisationtemView.hideCheck();
						}
					}
					else{
						motorisationtemView.setVisibility(View.INVISIBLE);
						motorisationtemView.hideCheck();
					}

					if(vehicle.getPuissance()!=null){
						puissanceItemView.setVisibility(View.VISIBLE);
						puissanceItemView.showCheck();
					}
					else if (vehicle.getMarque()!=null && vehicle.getModel()!=null && vehicle.getMotorisation()!=null){
						// Power candidates are filtered by the engine index rather than the engine
						// name.
						ArrayList<VehicleInfoItem> listItem = dbConnector.getPower(vehicle.getMarqueid(), vehicle.getModel(), vehicle.getCarEngineIndex());

						if(listItem != null && listItem.size() == 1){
							vehicle.setPuissance(listItem.get(0).getName());
							puissanceItemView.showCheck();
							puissanceItemView.setVisibility(View.VISIBLE);
						}
						else{
							puissanceItemView.setVisibility(View.VISIBLE);
							puissanceItemView.hideCheck();
						}//else
					}//if
					else{
						puissanceItemView.setVisibility(View.INVISIBLE);
						puissanceItemView.hideCheck();
					}

					if(vehicle.getBoiteVitesse()!=null){
						vitesseItemView.setVisibility(View.VISIBLE);
						vitesseItemView.showCheck();

					}
					else if (vehicle.getMarque()!=null && vehicle.getModel()!=null && vehicle.getMotorisation()!=null && vehicle.getPuissance()!=null){
						// The gearbox id is stored alongside its name because onClick searches by
						// gearbox index.
						ArrayList<VehicleInfoItem> listItem = dbConnector.getGB(vehicle.getMarqueid(), vehicle.getModel(), vehicle.getCarEngineIndex(), vehicle.getPuissance());

						if(listItem != null && listItem.size()==1){
							vehicle.setBoiteVitesse(listItem.get(0).getName());
							vehicle.setCarGearboxIndex(listItem.get(0).getId());
							vitesseItemView.showCheck();
							vitesseItemView.setVisibility(View.VISIBLE);
						}
						else{
							vitesseItemView.setVisibility(View.VISIBLE);
							vitesseItemView.hideCheck();
						}
					}
					else{
						vitesseItemView.setVisibility(View.INVISIBLE);
						vitesseItemView.hideCheck();
					}//else
					
					// Visibility is recomputed after the auto-fills above, so a cascade resolved
					// in this same call can show the button at once.
					if(vehicle.getBoiteVitesse()!=null && vehicle.getPuissance()!=null && vehicle.getMotorisation()!=null && vehicle.getMarque()!=null && vehicle.getModel()!=null){
						rechercheBtn.setVisibility(View.VISIBLE);
					}
					else{
						rechercheBtn.setVisibility(View.INVISIBLE);
					}
				}//if childcount
			}//if vehicule null
		}//if layout
	}

	
	/**
	 * One instance per row, keyed by the row's string resource id. On click it loads the candidate
	 * list for that level when the earlier levels are set, then opens the details fragment with
	 * the level id, the list and the shared vehicle. When prerequisites are missing, the list
	 * field keeps whatever an earlier click of this same listener loaded, or null on the first
	 * click.
	 */
	private class ItemSelectedListener implements View.OnClickListener{
		private int resid;
		private ArrayList<VehicleInfoItem> listVehicleInfoItem;
		
		ItemSelectedListener(int resid){
			this.resid = resid;
		}

		@Override
		public void onClick(View v) {

			if(resid>0){

				// The case labels are the same string resource ids that were passed to the
				// constructor in updateVehiculeListInfos.
				switch(resid){
				case R.string.marque_vehicule :
					listVehicleInfoItem = dbConnector.getMark();							
					break;

				case R.string.model_vehicule :
					if(vehicle.getMarque() != null){
						listVehicleInfoItem = dbConnector.getModel(vehicle.getMarqueid());
					}							
					break;

				case R.string.motorisation_vehicule :
					if(vehicle.getMarque() != null && vehicle.getModel() != null){
						listVehicleInfoItem = dbConnector.getEngine(vehicle.getMarqueid(), vehicle.getModel());
					}
					break;

				case R.string.puissance_vehicule :
					if(vehicle.getMarque() != null && vehicle.getModel() != null && vehicle.getMotorisation() !=null){
						listVehicleInfoItem = dbConnector.getPower(vehicle.getMarqueid(), vehicle.getModel(), vehicle.getCarEngineIndex());
					}
					break;

				case R.string.boite_vitesse_vehicle:
					if( vehicle.getMarque() != null && vehicle.getModel() != null && vehicle.getMotorisation() !=null && vehicle.getPuissance() != null){
						listVehicleInfoItem = dbConnector.getGB(vehicle.getMarqueid(), vehicle.getModel(), vehicle.getCarEngineIndex(), vehicle.getPuissance());
					}
					break;
				}

				ProfileAddVehicleDetailsFragment profileAddFragment = new ProfileAddVehicleDetailsFragment();
				profileAddFragment.setResid(resid);
				profileAddFragment.setValues(listVehicleInfoItem);
				profileAddFragment.setVehicle(vehicle);

				((ProfileVehicleActivity)getActivity()).replaceFragment(profileAddFragment, "profiledriverfragmenttag", true);
			}

		}
	}
}
