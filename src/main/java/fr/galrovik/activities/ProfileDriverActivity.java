/*
 * Lets the user edit the stored driver profile. createPage loads the driver with id 1 from the
 * database and hands it to the profile fragment. The picture buttons open the camera or the
 * gallery through startActivityForResult, and the resulting path is kept in pictoPath, set either
 * before the camera starts or in onActivityResult. Saving writes a new Driver with the entered
 * pseudo and picture path to the database. When the account section is visible, saving also checks
 * the email and password fields, then either starts the account task or shows one of several
 * alerts.
 */
package fr.galrovik.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.profile.ProfileDriverFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.tasks.PostDriverTask3;
import fr.galrovik.utils.FileUtils;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.GecoEditTextBlack;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileDriverActivity extends GecoActivity {
	private static final String PROFILE_DRIVER_FRAGMENT_TAG = "profiledriverfragmenttag";
	/**
	 * Request code for the camera intent; onActivityResult compares requestCode against this and
	 * CHOOSEN_PICTURE_FILE_RESULTCODE to route the result.
	 */
	public static final int PICTURE_RESULTCODE = 64;
	public static final int CHOOSEN_PICTURE_FILE_RESULTCODE = 32;
	/**
	 * Path of the picture taken or chosen on this page. It stays null until one of the picture
	 * flows resolves a path, and a failed capture resets it to null.
	 */
	private String pictoPath;
	private ProfileDriverFragment driverFragment;
	private Driver currentDriver;

	@Override
	protected void createPage() {
		driverFragment = new ProfileDriverFragment();
		// Always asks for the row with id 1. ORMLite's queryForId returns null when no such row
		// exists, which saveDriverProfilOnClick allows for when carrying over the old picture.
		currentDriver = GecoApp
				.getInstance()
				.getDbhelper()
				.getDriverDao()
				.queryForId(
						1);
		driverFragment.setDriver(currentDriver);

		replaceFragment(driverFragment, PROFILE_DRIVER_FRAGMENT_TAG, false);

		setUpHeader(GecoStatic.PROFIL_POSITION);
		displayFooter(false);
	}

	public void modifyPictureOnClick(View view) {
		// On demande a l'utilisateur si il souhaite prendre une photo ou
		// chopper une existante
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened by the pseudo field before the picture dialog covers the page.
		imm.hideSoftInputFromWindow(
				driverFragment.getPseudoEditTextObject().getWindowToken(),
				0);

		// Inflated with no parent, so the layout params are set explicitly to make the dialog view
		// fill its container.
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
		// Inserting a media store entry first gives the camera a target URI through EXTRA_OUTPUT,
		// so the full-size picture is written there rather than returned only as a thumbnail.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, mImageName);
		values.put(MediaStore.Images.Media.DESCRIPTION,
				"Image capture by camera");
		Uri imageUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// the camera writes the picture to the uri created above
		if (imageUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Resolving the path before launch is what lets onActivityResult skip its thumbnail
			// branch. If the insert returns null, pictoPath keeps whatever value it already had.
			pictoPath = FileUtils.getPathFromUri(this, imageUri);
		}

		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, PICTURE_RESULTCODE); // Launch the
															// activity via an
															// intent

	}

	public void choosePictureOnClick(View view) {
		// The picked image's URI comes back in onActivityResult under
		// CHOOSEN_PICTURE_FILE_RESULTCODE.
		Intent pictureIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pictureIntent, CHOOSEN_PICTURE_FILE_RESULTCODE);
	}

	@Override
	public void leftHeaderButtonOnClick(View v) {
		onBackPressed();
	}

	/**
	 * Closes at once when the entered pseudo equals the stored one, ignoring case, and the stored
	 * city is empty. Otherwise it asks whether to drop the changes: yes closes the page, and no
	 * saves and then closes.
	 */
	private void checkDriverData() {
		if (driverFragment.getPseudoEditText().toString()
				.equalsIgnoreCase(currentDriver.getPseudo())
				&& TextUtils.isEmpty(currentDriver.getVille()))
			finish();
		else
		{
			DialogAlert dialog = new DialogAlert(this);
			dialog.build(R.string.souhaitez_vous_annuler_les_modifications,
					R.string.oui, R.string.non, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.e("ZOB", "oui");
							finish();
						}

					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.e("ZOB", "non");
							saveDriverProfilOnClick(v);
							finish();
						}

					});

			showDialogInPage(dialog);
		}
	}

	@Override
	public void rightHeaderButtonOnClick(View v) {
		// do nothing
	}

	public void saveDriverProfilOnClick(View v) {
		// An empty pseudo stops everything; only a prompt is shown and nothing is written.
		if (!TextUtils.isEmpty(driverFragment.getPseudoEditText())) {
			Log.e("ZOB", "SAVE");

			// A fresh Driver is built instead of editing currentDriver, and only its pseudo and
			// picture path are set before createOrUpdate.
			Driver newDriver = new Driver();
			newDriver.setPseudo(driverFragment.getPseudoEditText());

			// The newly chosen picture wins. Otherwise the current driver's picture, if a driver is
			// stored yet, is carried over, so saving without a new picture keeps the old one.
			if (!TextUtils.isEmpty(pictoPath))
				newDriver.setPicturePath(pictoPath);
			else if (currentDriver != null && !TextUtils.isEmpty(currentDriver.getPicturePath()))
				newDriver.setPicturePath(currentDriver.getPicturePath());

			// On sauve en base
			GecoApp.getInstance().getDbhelper().getDriverDao().createOrUpdate(newDriver);

			// The account section decides what follows the local save. When it is hidden, the page
			// simply closes; when it is visible, the fields are tested in the order of the
			// branches below.
			ScrollView sv = (ScrollView) findViewById(R.id.profil_driver_scrollview2);
			if (sv.getVisibility() == View.VISIBLE) {
				GecoEditTextBlack mailEditText = (GecoEditTextBlack) findViewById(R.id.profil_driver_create_account_pseudo_editText2);
				GecoEditTextBlack passwordEditText = (GecoEditTextBlack) findViewById(R.id.profil_driver_create_account_password_editText2);
				GecoEditTextBlack passwordEditText2 = (GecoEditTextBlack) findViewById(R.id.profil_driver_create_account_password2_editText2);
				GecoEditTextBlack passwordEditText3 = (GecoEditTextBlack) findViewById(R.id.profil_driver_create_account_password3_editText2);

				String mail = mailEditText.getText().toString();
				String oldpw = passwordEditText.getText().toString();
				String pw = passwordEditText2.getText().toString();
				String pwc = passwordEditText3.getText().toString();
				// Every field is filled, the email is valid, the new password equals its
				// confirmation, and the old password equals the one the app holds, so the account
				// task runs with the email, new password and pseudo. The page is not closed in
				// this branch.
				if (mail != null && mail.length() > 0 && isEmailValid(mail)
						&& pw != null && pw.length() > 0 && pwc != null
						&& pwc.length() > 0 && oldpw != null
						&& oldpw.length() > 0 && pw.equals(pwc)
						&& oldpw.equals(GecoApp.getInstance().Passwd())) {
					PostDriverTask3 signup = new PostDriverTask3(mail, pwc,
							newDriver.getPseudo(), this);
					signup.execute();

				}

				else if (mail != null && mail.length() > 0 && isEmailValid(mail)
						&& pw != null && pw.length() > 0 && pwc != null
						&& pwc.length() > 0 && !pw.equals(pwc)) {
					// Reached when the new password and its confirmation differ. This is checked
					// before the old password, so an error in both shows only this alert.
					DialogAlert d = new DialogAlert(this);
					d.build(R.string.pw_match, R.string.ok, 0,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									hideDialogOfPage();

								}
							});
					showDialogInPage(d);
				} else if (mail != null && mail.length() > 0 && isEmailValid(mail)
						&& oldpw != null && oldpw.length() > 0
						&& !oldpw.equals(GecoApp.getInstance().Passwd())) {
					// Reached when the old password is filled but differs from the one the app
					// holds.
					showDialogAlert(R.string.invalid_old_password);

				} else if (mail != null && mail.length() != 0 && isEmailValid(mail)) {
					// A valid email that matched none of the cases above lands here; for example,
					// all three password fields left empty.
					DialogAlert d = new DialogAlert(this);
					d.build(R.string.signin, R.string.ok, 0,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									hideDialogOfPage();

								}
							});
					showDialogInPage(d);

				} else {

					// Every earlier branch needs a valid email, so an empty or malformed email
					// always ends here, whatever the password fields hold.
					DialogAlert d = new DialogAlert(this);
					d.build(R.string.pbmail, R.string.ok, 0,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									hideDialogOfPage();

								}
							});
					showDialogInPage(d);

				}
			} else
				finish();
		} else {

			DialogAlert d = new DialogAlert(this);
			d.build(R.string.veuillez_entrer_un_pseudo, R.string.ok);
			showDialogInPage(d);
		}

	}

	/**
	 * Shows a message with a single OK button that only hides the dialog.
	 */
	private void showDialogAlert(int message) {
		DialogAlert d = new DialogAlert(this);
		d.build(message, R.string.ok, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDialogOfPage();

			}

		});
		showDialogInPage(d);

	}

	@Override
	public void onBackPressed() {
		Log.d("geco", "onBackPressed");
		super.onBackPressed();
		back = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a gallery pick, the path is resolved from the returned URI and shown in the profile
		// image. A cancelled pick leaves pictoPath unchanged.
		if (requestCode == CHOOSEN_PICTURE_FILE_RESULTCODE) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					pictoPath = FileUtils.getPathFromUri(this, selectedImage);
					driverFragment.getProfileImageView().setDriverPicture(
							pictoPath);

					hideDialogOfPage();
				}
			}
		} else if (requestCode == PICTURE_RESULTCODE) {
			if (resultCode == RESULT_OK) {
				// A null pictoPath means no output path was resolved before launch. In that case
				// the bitmap is read from the result's "data" extra and written as a PNG file in
				// the cache directory.
				if (pictoPath == null) // Pour la caméra
				{
					try {

						Bitmap bi = (Bitmap) data.getExtras().get("data");

						// A random int in the file name makes it unlikely that captures overwrite
						// each other. The value can be negative, giving names such as
						// driver-42.png.
						Random r = new Random();
						String filename = "driver" + r.nextInt() + ".png";

						FileOutputStream fos = new FileOutputStream(new File(
								getCacheDir(), filename));
						// PNG is lossless, so Android ignores the quality value of 90 for this
						// format.
						bi.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.close();

						File path = new File(getCacheDir(), filename);
						pictoPath = path.getAbsolutePath();
					} catch (Exception e) {
						e.printStackTrace();
						pictoPath = null;
					}
				}
				if (pictoPath != null) {
					driverFragment.getProfileImageView().setDriverPicture(
							pictoPath);
					hideDialogOfPage();
				}

			} else {
				// No photo was taken: the entry made for it holds no picture.
				pictoPath = null;
			}
		}

	}

	/**
	 * Accepts word characters, dots and hyphens, then an @, then one or more labels each ending in
	 * a dot, then at least two letters, ignoring case. A host with no dot fails.
	 */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

}
