/*
 * Reaches ProfileVehicleActivity's list of stored vehicles from the "Mes véhicules" entry of
 * ProfileActivity. It covers listing, adding by hand, opening a locked vehicle, and editing,
 * re-picturing and deleting one. Each test sets its own default locale and the @After method
 * restores the one saved in @Before: France for the list, where "more" opens
 * CreatvehicleFragement, and Germany for adding by hand, where "more" leads to the add fragment.
 * The RecyclerView is measured and laid out by hand before its children are counted or clicked.
 * Saved rows are checked through the vehicle DAO and the "vehicleidpreference" value in
 * "gecoprefs".
 */
package fr.galrovik.vehicle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.ProfileActivity;
import fr.galrovik.activities.ProfileVehicleActivity;
import fr.galrovik.fragments.profile.CreatvehicleFragement;
import fr.galrovik.fragments.profile.ProfileAddVehicleFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.views.CheckBoxItemView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J16 (list of my vehicles) and J15 (add by hand, edit, picture, delete) from the profile screen. */
public class MyVehiclesTest extends AppTestCase {

	/**
	 * The default locale found before each test, put back afterwards since tests here change it.
	 */
	private Locale locale;

	@Before
	public void keepLocale() {
		locale = Locale.getDefault();
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
	}

	private static List<Vehicle> rows() {
		return GecoApp.getInstance().getDbhelper().getVehicleDao().queryForAll();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string exactly,
	 * visiting children in index order. Returns null when none matches.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Profile → "Mes véhicules" → ProfileVehicleActivity showing the list. */
	private static ProfileVehicleActivity openList() throws Exception {
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		withText(profile.getWindow().getDecorView(), "Mes véhicules").performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ProfileVehicleActivity.class.getName(), next.getComponent().getClassName());
		ProfileVehicleActivity act = Robolectric.buildActivity(ProfileVehicleActivity.class, next).setup().get();
		settle();
		return act;
	}

	/**
	 * A RecyclerView creates item views only during layout. Measuring it at exactly 480 by 4000
	 * and laying it out gives room for every stored row, so getChildCount matches the row count
	 * and getChildAt(i) is row i.
	 */
	private static RecyclerView list(ProfileVehicleActivity act) {
		RecyclerView list = (RecyclerView) act.findViewById(R.id.vehicle_listview);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	private static ProfileAddVehicleFragment shownAddFragment(ProfileVehicleActivity act) {
		ProfileAddVehicleFragment f = (ProfileAddVehicleFragment) act.getSupportFragmentManager()
				.findFragmentByTag(ProfileVehicleActivity.PROFILE_ADD_VEHICLE_FRAGMENT_TAG);
		return f != null && f.isVisible() ? f : null;
	}

	/** Taps the add screen's row, then ticks the choice titled with the label (upper-cased, unit added). */
	private static void pick(ProfileVehicleActivity act, int row, String title) throws Exception {
		((ViewGroup) act.findViewById(R.id.fragment_addvehicule_items_layout)).getChildAt(row).performClick();
		settle();
		ViewGroup list = (ViewGroup) act.findViewById(R.id.fragment_addvehiculedetails_listvw);
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBoxItemView item = (CheckBoxItemView) list.getChildAt(i);
			if (((TextView) item.findViewById(R.id.item_checkbox_title)).getText().toString().equals(title)) {
				item.getCheckView().performClick();
				settle();
				return;
			}
		}
		fail("no choice " + title);
	}

	@Test
	public void listMyVehicles() throws Exception {
		Locale.setDefault(Locale.FRANCE);
		ProfileVehicleActivity act = openList();
		RecyclerView list = list(act);
		List<Vehicle> rows = rows();
		// One list child per stored vehicle.
		assertEquals(rows.size(), list.getChildCount());
		// The first three stored rows are expected to be of types Citadine, Berline and SUV, in
		// that order.
		assertEquals("Citadine Berline SUV", rows.get(0).getType() + " " + rows.get(1).getType() + " " + rows.get(2).getType());
		assertTrue(showsText(list, "Citadine") && showsText(list, "Berline") && showsText(list, "SUV"));
		// With nothing selected in this test, the preference points at the first stored row.
		assertEquals((int) rows.get(0).getIds(), act.getSharedPreferences("gecoprefs", 0).getInt("vehicleidpreference", -1));
		// In fr_FR "more" opens the three ways of adding one.
		act.findViewById(R.id.fragment_myvehicle_bt_more).performClick();
		settle();
		assertTrue(act.getSupportFragmentManager().findFragmentByTag("createvehiclefragmenttag") instanceof CreatvehicleFragement);
	}

	@Test
	public void addByHand() throws Exception {
		Locale.setDefault(Locale.GERMANY);
		int count = rows().size();
		ProfileVehicleActivity act = openList();
		act.findViewById(R.id.fragment_myvehicle_bt_more).performClick();
		settle();
		// A new vehicle has no delete button.
		assertEquals(View.GONE, act.findViewById(R.id.delete).getVisibility());
		// Saving with no type, engine, power or mass does nothing.
		act.findViewById(R.id.header_right_button).performClick();
		settle();
		// The failed save leaves the add fragment open and stores no row.
		assertNotNull(shownAddFragment(act));
		assertEquals(count, rows().size());
		// The type copies the first vehicles_db vehicle of that type; the power is then changed.
		pick(act, 0, "UTILITAIRE");
		pick(act, 3, "130 ch");
		// A new power clears the gearbox, which is picked again.
		assertNull(shownAddFragment(act).getVehicle().getBoiteVitesse());
		pick(act, 5, "MANUELLE 6");
		((EditText) act.findViewById(R.id.fragment_addvehicule_name_edit)).setText("Camion");
		act.findViewById(R.id.header_right_button).performClick();
		settle();
		List<Vehicle> rows = rows();
		assertEquals(count + 1, rows.size());
		// The new row is last, at index count.
		Vehicle added = rows.get(count);
		// Diesel and 1400 were never picked, so they come from the vehicle copied for the type.
		// Utilitaire gives type index 4.
		assertEquals("Camion Utilitaire Diesel 130 1400 Manuelle 6 4", added.getName() + " " + added.getType() + " "
				+ added.getMotorisation() + " " + added.getPuissance() + " " + added.getMasse() + " " + added.getBoiteVitesse()
				+ " " + added.getCarTypeIndex());
		assertEquals((int) added.getIds(), act.getSharedPreferences("gecoprefs", 0).getInt("vehicleidpreference", -1));
		// A successful save closes the add fragment and the refreshed list shows the new name.
		assertNull(shownAddFragment(act));
		assertTrue(showsText(list(act), "Camion"));
	}

	@Test
	public void lockedVehicleWithoutMake() throws Exception {
		Vehicle locked = new Vehicle();
		// Copies entry 1 of the app's built-in vehicle list and locks it. Created last, it is the
		// last list child clicked below.
		locked.update(GecoApp.getInstance().getVehiclesDb().get(1));
		locked.setModifiable(false);
		GecoApp.getInstance().getDbhelper().getVehicleDao().create(locked);
		ProfileVehicleActivity act = openList();
		list(act).getChildAt(rows().size() - 1).performClick();
		settle();
		// with no make there is nothing to choose: the make row opens no list
		((ViewGroup) act.findViewById(R.id.fragment_addvehicule_items_layout)).getChildAt(1).performClick();
		settle();
		// The add fragment is still the one showing after tapping the make row.
		assertNotNull(shownAddFragment(act));
	}

	@Test
	public void editPictureAndDelete() throws Exception {
		Vehicle mine = new Vehicle();
		mine.update(GecoApp.getInstance().getVehiclesDb().get(1));
		mine.setName("Ma berline");
		GecoApp.getInstance().getDbhelper().getVehicleDao().create(mine);
		// The new vehicle's list position, taken after it is created.
		int last = rows().size() - 1;
		ProfileVehicleActivity act = openList();
		list(act).getChildAt(last).performClick();
		settle();
		assertEquals(mine.getIds(), shownAddFragment(act).getVehicle().getIds());
		// Leaving with changes asks first; "non" stays, "oui" leaves without saving.
		((EditText) act.findViewById(R.id.fragment_addvehicule_name_edit)).setText("Familiale");
		// With an unsaved name change, the left header button asks before leaving instead of
		// closing the add screen.
		act.findViewById(R.id.header_left_button).performClick();
		View dialog = act.findViewById(R.id.geco_dialog_layout);
		assertTrue(showsText(dialog, act.getString(R.string.souhaitez_vous_annuler_les_modifications)));
		act.findViewById(R.id.dialog_alert_negative_btn).performClick();
		assertNotNull(shownAddFragment(act));
		act.findViewById(R.id.header_left_button).performClick();
		act.findViewById(R.id.dialog_alert_positive_btn).performClick();
		settle();
		assertNull(shownAddFragment(act));
		// The stored name is unchanged because leaving discarded the edit.
		assertEquals("Ma berline", rows().get(last).getName());

		// Edit again: name, picture chosen from the gallery, mass; then save.
		list(act).getChildAt(last).performClick();
		settle();
		((EditText) act.findViewById(R.id.fragment_addvehicule_name_edit)).setText("Familiale");
		act.findViewById(R.id.fragment_addvehicule_vehicle_picto).performClick();
		// The picture button reuses the same dialog layout found earlier, now offering the gallery
		// entry.
		withText(dialog, "Choisir une photo").performClick();
		Intent pickIntent = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
		// A real 400x300 PNG is written to the cache so the Uri handed back points at an existing
		// image file.
		File png = new File(act.getCacheDir(), "car.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers RESULT_OK for the gallery request with the file's Uri, after which the picture
		// dialog must be gone.
		shadowOf(act).receiveResult(pickIntent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(View.GONE, dialog.getVisibility());
		pick(act, 4, "1800 kg");
		act.findViewById(R.id.header_right_button).performClick();
		settle();
		Vehicle edited = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(mine.getIds());
		// The picture is stored as the file's absolute path. The type stays Berline from the
		// copied entry.
		assertEquals("Familiale " + png.getAbsolutePath() + " 1800 Berline", edited.getName() + " " + edited.getPicture() + " "
				+ edited.getMasse() + " " + edited.getType());
		assertTrue(showsText(list(act), "Familiale"));

		// Delete it.
		list(act).getChildAt(last).performClick();
		settle();
		// Delete removes the row at once, with no confirmation, and closes the add fragment.
		act.findViewById(R.id.delete).performClick();
		settle();
		assertNull(GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(mine.getIds()));
		assertNull(shownAddFragment(act));
		assertFalse(showsText(list(act), "Familiale"));
	}
}
