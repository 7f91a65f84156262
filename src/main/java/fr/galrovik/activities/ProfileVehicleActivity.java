/*
 * Hosts the vehicle screens. Depending on the "createvehicleextra" flag, it opens a vehicle
 * creation form (one fragment for a French default locale, another elsewhere) or the list of saved
 * vehicles. Back handling checks which tagged fragment is visible to choose between a discard
 * prompt, goOnClick, popping the back stack or finishing. The picture flow turns a camera or
 * gallery result into a path in pictoPath and passes it to the add-vehicle fragment. The right
 * header button saves the vehicle and records its id in shared preferences as the selected one.
 */
package fr.galrovik.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.profile.CreatvehicleFragement;
import fr.galrovik.fragments.profile.ProfileAddVehicleFragment;
import fr.galrovik.fragments.profile.ProfileMyVehiclesFragment;
import fr.galrovik.utils.FileUtils;
import fr.galrovik.views.DialogAlert;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ProfileVehicleActivity extends GecoActivity {
	public static final String PROFILE_VEHICLE_FRAGMENT_TAG = "profilevehiclefragmenttag";
	public static final String PROFILE_ADD_VEHICLE_FRAGMENT_TAG = "profileaddvehiclefragmenttag";
	public static final String PROFILE_CREATE_VEHICLE_FRAGMENT_TAG = "profilecreatevehiclefragmenttag";
	public static final int PICTURE_RESULTCODE = 64;
	public static final int CHOOSEN_PICTURE_FILE_RESULTCODE = 32;
	private String pictoPath;

	/**
	 * True when the page was opened to create a vehicle. In that mode, saving or leaving the form
	 * calls goOnClick instead of returning to the list.
	 */
	private boolean goToGoPageAfterCreate;

	@Override
	protected void createPage() {
		goToGoPageAfterCreate = getIntent().getBooleanExtra(
				"createvehicleextra", false);

		if (goToGoPageAfterCreate) {
			// Locale.FRANCE equals only fr_FR, so fr_CA or plain fr take the other branch.
			if (Locale.getDefault().equals(Locale.FRANCE)) {
				CreatvehicleFragement f = new CreatvehicleFragement();
				replaceFragment(f, PROFILE_CREATE_VEHICLE_FRAGMENT_TAG, true);
			} else {
				ProfileAddVehicleFragment f = new ProfileAddVehicleFragment();
				// The delete button is hidden on this creation path.
				f.showDeleteBt(false);
				replaceFragment(f, PROFILE_ADD_VEHICLE_FRAGMENT_TAG, true);
			}
		} else
			replaceFragment(new ProfileMyVehiclesFragment(),
					PROFILE_VEHICLE_FRAGMENT_TAG, true);
		displayFooter(false);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		ProfileAddVehicleFragment f = (ProfileAddVehicleFragment) fm
				.findFragmentByTag(PROFILE_ADD_VEHICLE_FRAGMENT_TAG);
		CreatvehicleFragement createFragment = (CreatvehicleFragement) fm
				.findFragmentByTag(PROFILE_CREATE_VEHICLE_FRAGMENT_TAG);

		// The add form asks before discarding only when its vehicle is marked updated. Confirming
		// either calls goOnClick or pops back one fragment.
		if (f != null && f.isVisible()) {
			if (f.getVehicle() != null && f.getVehicle().isUpdated()) {
				DialogAlert dialog = new DialogAlert(this);
				dialog.build(R.string.souhaitez_vous_annuler_les_modifications,
						R.string.oui, R.string.non,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (goToGoPageAfterCreate)
									goOnClick(null);
								else
									getSupportFragmentManager()
											.popBackStackImmediate();
								hideDialogOfPage();
							}

						});
				showDialogInPage(dialog);
			} else if (goToGoPageAfterCreate)
				goOnClick(null);
			else
				getSupportFragmentManager().popBackStackImmediate();
		} else if (createFragment != null && createFragment.isVisible()) {
			// On the create form, back acts only in creation mode; otherwise the press is ignored.
			if (goToGoPageAfterCreate)
				goOnClick(null);
		} else if (dialogLayout.getVisibility() == View.VISIBLE) {
			// An open in-page dialog is closed before any navigation happens.
			hideDialogOfPage();
		} else if (fm.getBackStackEntryCount() > 1) {
			// Pops the top fragment while more than one back stack entry remains. With one or
			// none, the branch below ends the activity.
			getSupportFragmentManager().popBackStackImmediate();
		} else {
			// Rereads the extra already held in goToGoPageAfterCreate. In creation mode goOnClick
			// runs, and then the activity finishes either way.
			boolean createvehiculextra = getIntent().getBooleanExtra(
					"createvehicleextra", false);
			if (createvehiculextra)
				goOnClick(null);
			finish();
		}
	}

	public void modifyPictureOnClick(View view) {
		// On demande a l'utilisateur si il souhaite prendre une photo ou
		// chopper une existante
		ViewGroup viewDialog = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_open_camera, null);
		viewDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		showDialogInPage(viewDialog);

	

	}

	public void takePictureOnClick(View view) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// create Intent to take a picture and return control to the calling
		// application
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.ENGLISH).format(new Date());
		String mImageName = "IMG_" + timeStamp + ".jpg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, mImageName);
		values.put(MediaStore.Images.Media.DESCRIPTION,
				"Image capture by camera");
		// The inserted entry gives the camera a URI to write the full-size picture to.
		Uri imageUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// the camera writes the picture to the uri created above
		if (imageUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// A resolved path here makes onActivityResult keep it instead of reading a thumbnail.
			pictoPath = FileUtils.getPathFromUri(this, imageUri);
		}

		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, PICTURE_RESULTCODE); // Launch the
															// activity via an
															// intent

	}

	public void choosePictureOnClick(View view) {
		Intent pictureIntent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pictureIntent, CHOOSEN_PICTURE_FILE_RESULTCODE);
	}

	@Override
	public void leftHeaderButtonOnClick(View v) {
		onBackPressed();
	}

	@Override
	public void rightHeaderButtonOnClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		ProfileAddVehicleFragment f = (ProfileAddVehicleFragment) fm
				.findFragmentByTag(PROFILE_ADD_VEHICLE_FRAGMENT_TAG);
		// Saving happens only when the add form is visible and its vehicle has type, motorisation,
		// puissance and masse set. Otherwise the press does nothing.
		if (f != null && f.isVisible() && f.getVehicle() != null) {
			if (f.getVehicle().getType() != null
					&& f.getVehicle().getMotorisation() != null
					&& f.getVehicle().getPuissance() != null
					&& f.getVehicle().getMasse() != null) {
				GecoApp.getInstance().getDbhelper().getVehicleDao().createOrUpdate(f.getVehicle());

				// get the vehicle added as the id vehicle selected
				SharedPreferences settings = getSharedPreferences(
						"gecoprefs", MODE_PRIVATE);
				// The ids value is read after the database write and stored under
				// "vehicleidpreference" in "gecoprefs", which marks this vehicle as the selected
				// one.
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("vehicleidpreference", f.getVehicle()
						.getIds());
				editor.commit();

				// Delete element from back stack when adding vehicle
				if (goToGoPageAfterCreate) {
					goOnClick(null);
				} else {
					// Clears the whole back stack, then shows the list without adding it to the
					// stack. Back from the list therefore reaches the final branch of
					// onBackPressed.
					getSupportFragmentManager().popBackStackImmediate(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);

					// go to list of vehicles
					ProfileMyVehiclesFragment newFragment = new ProfileMyVehiclesFragment();
					replaceFragment(newFragment, PROFILE_VEHICLE_FRAGMENT_TAG,
							false);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fm = getSupportFragmentManager();
		ProfileAddVehicleFragment f = (ProfileAddVehicleFragment) fm
				.findFragmentByTag(PROFILE_ADD_VEHICLE_FRAGMENT_TAG);

		// Picture results are applied only while the add form is visible.
		if (f.isVisible()) {
			if (requestCode == CHOOSEN_PICTURE_FILE_RESULTCODE) {
				if (resultCode == RESULT_OK) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						pictoPath = FileUtils
								.getPathFromUri(this, selectedImage);

						f.setVehiclePicture(pictoPath);

						hideDialogOfPage();
					}
				}
			} else if (requestCode == PICTURE_RESULTCODE) {
				if (resultCode == RESULT_OK) {
					// No output path was resolved before launch, so the thumbnail bitmap from the
					// "data" extra is saved as a PNG file in the cache directory.
					if (pictoPath == null) // Pour la caméra
					{
						try {

							Bitmap bi = (Bitmap) data.getExtras().get("data");

							Random r = new Random();
							// A random int keeps file names from repeating in most cases, and it
							// may be negative.
							String filename = "driver" + r.nextInt() + ".png";

							FileOutputStream fos = new FileOutputStream(
									new File(getCacheDir(), filename));
							bi.compress(Bitmap.CompressFormat.PNG, 90, fos);
							fos.close();

							File path = new File(getCacheDir(), filename);
							pictoPath = path.getAbsolutePath();
						} catch (Exception e) {
							e.printStackTrace();
							pictoPath = null;
						}
					}

					// The path is passed on even when it is null after a failed write.
					f.setVehiclePicture(pictoPath);
					hideDialogOfPage();
				}
			}
		}
	}
}
