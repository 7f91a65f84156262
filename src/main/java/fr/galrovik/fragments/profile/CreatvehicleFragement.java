/*
 * Screen offering three ways to add a vehicle: a lookup by plate number and trigram, a blank
 * manual form, or the search screen. The lookup runs through the activity's loader manager:
 * onClick fills immatRequestBundle and restarts loader 123, onCreateLoader shows a progress view
 * and builds an ImmatLoader from that same bundle, and onLoadFinished turns the result into a
 * locked Vehicle and opens the add-vehicle form with it. A lookup is started only when a login
 * email is stored and both text fields hold non-blank text.
 */
package fr.galrovik.fragments.profile;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.ImmatResponse;
import fr.galrovik.objects.ImmatVehicle;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.tasks.loader.ImmatLoader;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.ProgressView;

public class CreatvehicleFragement extends GecoFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<ImmatResponse> {

	Button Immat_add_btn;
	Button classique_add_btn;
	EditText immat;
	EditText trigram;
	View argus_add_btn;
	/**
	 * Shared between onClick, which writes the two keys, and onCreateLoader, which hands it to
	 * ImmatLoader; the one instance is reused, so each lookup overwrites the previous values.
	 */
	private Bundle immatRequestBundle = new Bundle();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainview = inflater.inflate(R.layout.fragement_createvehicle, container, false);

		//On récupére les layouts
		//Layouts
		Immat_add_btn = (Button) mainview.findViewById(R.id.createvehiclefragment_immat_btn);
		classique_add_btn = (Button) mainview.findViewById(R.id.createvehiclefragment_simple_add_btn);
		// Kept as a plain View because only its click listener is needed.
		argus_add_btn = mainview.findViewById(R.id.createvehiclefragment_search_argus_btn);	
		immat = (EditText) mainview.findViewById(R.id.createvehiclefragment_edittextimmat);	
		trigram = (EditText) mainview.findViewById(R.id.createvehiclefragment_edittexttrigram);	
		
		// The header gets the back position and is shown, and the footer is hidden for this
		// screen.
		GecoActivity act = getGecoActivity();
		setUpHeader(GecoStatic.BACK_POSITION);
		act.displayHeader(true);
		act.displayFooter(false);

		Immat_add_btn.setOnClickListener(this);
		classique_add_btn.setOnClickListener(this);
		argus_add_btn.setOnClickListener(this);

		return mainview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createvehiclefragment_immat_btn:
			// An empty stored email is treated as not signed in, so no lookup starts and a dialog
			// offers to open the driver profile instead.
			if(TextUtils.isEmpty(GecoApp.getInstance().getEmail())) {
				final DialogAlert dialog = new DialogAlert(getGecoActivity());
				// Only the confirm label has an action, which opens the driver profile and then
				// closes the dialog.
				dialog.build(R.string.no_immat_connect_error, R.string.ident,R.string.annuler, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProfileDriverFragment profileDriverFragment = new ProfileDriverFragment();
						getGecoActivity().replaceFragment(profileDriverFragment, "profiledriverfragmenttag", true);
						getGecoActivity().hideDialogOfPage();
					}
				});
				getGecoActivity().showDialogInPage(dialog);
			} else {
				// Both getters return null for missing or blank fields, so for example a plate of
				// "   " leads to the missing-plate dialog.
				if(getImmatriculation()!=null&&getTrigramm()!=null){
					immatRequestBundle.putString("immat_num", getImmatriculation());
					immatRequestBundle.putString("trigram", getTrigramm());
					// The activity's LoaderManager is used, so the loader outlives this fragment's
					// view; restartLoader with the fixed id 123 drops any earlier load with that
					// id, and forceLoad asks the new loader to fetch right away.
					getActivity().getSupportLoaderManager().restartLoader(123, immatRequestBundle, this).forceLoad();
				}else {
					DialogAlert dialog = new DialogAlert(getGecoActivity());
					dialog.build(R.string.no_immat_error, R.string.ok);
					getGecoActivity().showDialogInPage(dialog);
				}
			}
			break;
		case R.id.createvehiclefragment_simple_add_btn:
			ProfileAddVehicleFragment profileAddVehicleFragment = new ProfileAddVehicleFragment();
			// A new vehicle has nothing to delete, so the form's delete button is hidden.
			profileAddVehicleFragment.showDeleteBt(false);
			getGecoActivity().replaceFragment(profileAddVehicleFragment, "profileaddvehiclefragmenttag", true);	
			break;
		case R.id.createvehiclefragment_search_argus_btn:
			RechercheArgusFragment rechercheargusfragment = new RechercheArgusFragment();
			getGecoActivity().replaceFragment(rechercheargusfragment, "rechercheargus2tag", true);
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<ImmatResponse> onCreateLoader(int id, Bundle bundle) { 
		// Shown here and hidden in onLoadFinished once a vehicle opens or the response is null;
		// onCreateLoader runs on every restartLoader call, so each lookup shows it again.
		getGecoActivity().showDialogInPage(new ProgressView(getActivity()));
		// Reads the field immatRequestBundle rather than the bundle argument; both are the same
		// object, passed in by restartLoader.
		return new ImmatLoader(getActivity(), immatRequestBundle);
	}

	@Override
	public void onLoadFinished(Loader<ImmatResponse> loader, ImmatResponse immatResponse) {		
		// A null response only closes the progress view, without a message.
		if (immatResponse != null) {
			if (immatResponse.getVehicle() != null) { 
				ImmatVehicle immatVehicle = immatResponse.getVehicle();
				Vehicle vehicle = new Vehicle();
				vehicle.setModel(immatVehicle.getModel());
				vehicle.setMarque(immatVehicle.getMarque());
				vehicle.setType(immatVehicle.getType());
				vehicle.setMotorisation(immatVehicle.getEngine());
				vehicle.setBoiteVitesse(immatVehicle.getGearBox());
				vehicle.setMasse(immatVehicle.getMasse());
				// Consumption, mass and power are written twice, once through the plain setters
				// and once through the car-prefixed setters, together with the three index values.
				vehicle.setPuissance(immatVehicle.getPuissance());				
				vehicle.setConsommation(immatVehicle.getConsommation());
				vehicle.setCarConsumption(immatVehicle.getConsommation());
				vehicle.setCarMass(immatVehicle.getMasse());
				vehicle.setCarPower(immatVehicle.getPuissance());
				vehicle.setCarTypeIndex(immatVehicle.getTypeIndex());
				vehicle.setCarEngineIndex(immatVehicle.getEngineIndex());
				vehicle.setCarGearboxIndex(immatVehicle.getGearboxIndex());
				// Locked vehicles skip the clearing and writing back of picks in
				// ProfileAddVehicleDetailsFragment, so the looked-up values stay as returned.
				vehicle.setModifiable(false);

				ProfileAddVehicleFragment profileAddVehicleFragment = new ProfileAddVehicleFragment();
				profileAddVehicleFragment.setVehicle(vehicle);
				profileAddVehicleFragment.showDeleteBt(false);
				getGecoActivity().replaceFragment(profileAddVehicleFragment, "profileaddvehiclefragmenttag", true);
				// The progress view is closed only after the form has replaced this screen.
				getGecoActivity().hideDialogOfPage();
			} else { 

				// A response with no vehicle shows the error dialog through showDialogInPage,
				// without calling hideDialogOfPage first.
				DialogAlert dialog = new DialogAlert(getGecoActivity());
				dialog.build(getString(R.string.argus_error), R.string.ok, 16);
				getGecoActivity().showDialogInPage(dialog);
			}
		} else {
			getGecoActivity().hideDialogOfPage();
		}
	}

	/**
	 * Nothing is held from the loader's data, so there is nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<ImmatResponse> loader) {
	}
	
    /**
     * Blankness is tested on the trimmed text but the untrimmed text is returned, so " AB-123 "
     * comes back with its spaces; null when the field is missing or blank.
     */
    public String getImmatriculation() {
        return immat != null && !TextUtils.isEmpty(immat.getText().toString().trim()) ? 
                        immat.getText().toString() : null;
    }
    
    /**
     * Same rule as getImmatriculation: null for a missing or blank field, otherwise the text as
     * typed.
     */
    public String getTrigramm() {
        return trigram != null && !TextUtils.isEmpty(trigram.getText().toString().trim()) ? 
                        trigram.getText().toString() : null;
    }

}
