/*
 * Drives ProfileVehicleActivity's vehicle-creation flow under a French default locale with
 * Robolectric. It covers two ways of filling a vehicle: typing a plate and pressing the lookup
 * button, or choosing make and model row by row in the search screen. Each case builds a fresh
 * activity with "createvehicleextra" set, clicks views by id, and lets queued work finish through
 * settle() or waitFor(). It then saves through the header's right button, which must start
 * GoActivity. Results are read back from the vehicle DAO and from the "gecoprefs" value
 * "vehicleidpreference", which holds the id of the row just saved.
 */
package fr.galrovik.vehicle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GoActivity;
import fr.galrovik.activities.ProfileVehicleActivity;
import fr.galrovik.fragments.profile.ProfileAddVehicleFragment;
import fr.galrovik.fragments.profile.ProfileDriverFragment;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.CheckBoxItemView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J13 (plate look-up) and J14 (make/model search), both in the creation flow of fr_FR. */
public class AddVehicleTest extends AppTestCase {

	/**
	 * Holds the default locale found before each test so restore() can put it back.
	 * Locale.setDefault is JVM-wide, so France would otherwise leak into later test classes.
	 */
	private Locale locale;

	@Before
	public void france() {
		locale = Locale.getDefault();
		// The France locale matters to pick below, whose label is upper-cased with the default
		// locale before being compared with the shown titles.
		Locale.setDefault(Locale.FRANCE);
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
	}

	/**
	 * setup() takes the activity through its usual start-up calls. settle() then runs pending work
	 * so the creation screen's views exist before callers look them up.
	 */
	private static ProfileVehicleActivity creation() throws Exception {
		ProfileVehicleActivity act = Robolectric.buildActivity(ProfileVehicleActivity.class,
				new Intent().putExtra("createvehicleextra", true)).setup().get();
		settle();
		return act;
	}

	/**
	 * Returns the add fragment only when it is both attached under its tag and visible, and null
	 * otherwise. Callers use this to check that the add screen opened, stayed open or closed.
	 */
	private static ProfileAddVehicleFragment shownAddFragment(ProfileVehicleActivity act) {
		ProfileAddVehicleFragment f = (ProfileAddVehicleFragment) act.getSupportFragmentManager()
				.findFragmentByTag(ProfileVehicleActivity.PROFILE_ADD_VEHICLE_FRAGMENT_TAG);
		return f != null && f.isVisible() ? f : null;
	}

	/** Saves with the header's right button: the creation flow then opens GoActivity. Returns the stored row. */
	private static Vehicle save(ProfileVehicleActivity act) throws Exception {
		// The click must start GoActivity. getNextStartedActivity consumes that intent, and it is
		// null if nothing was started, so the test then ends with an exception.
		act.findViewById(R.id.header_right_button).performClick();
		assertEquals(GoActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// The saved row is found through the id written to the preference. The default of -1
		// applies when nothing was stored.
		int id = act.getSharedPreferences("gecoprefs", 0).getInt("vehicleidpreference", -1);
		return GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(id);
	}

	/**
	 * Fills the plate and always the trigram "ABC", then presses the lookup button, so only the
	 * plate differs between calls.
	 */
	private static void plate(ProfileVehicleActivity act, String plate) throws Exception {
		((EditText) act.findViewById(R.id.createvehiclefragment_edittextimmat)).setText(plate);
		((EditText) act.findViewById(R.id.createvehiclefragment_edittexttrigram)).setText("ABC");
		// No settle() follows the click: callers either check a dialog at once or waitFor the
		// outcome they expect.
		act.findViewById(R.id.createvehiclefragment_immat_btn).performClick();
	}

	/**
	 * Registers a driver under a fresh email and requires the web service to answer the string
	 * "true". It then sets that email on GecoApp, which the successful plate lookups in this class
	 * run after.
	 */
	private static void login() {
		String email = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret1", "pilote"));
		GecoApp.getInstance().setEmail(email);
	}

	/**
	 * The shared dialog layout, searched with showsText for error messages.
	 */
	private static View dialog(ProfileVehicleActivity act) {
		return act.findViewById(R.id.geco_dialog_layout);
	}

	@Test
	public void addByPlate() throws Exception {
		// The row count is taken first so the check after the loop demands exactly two new rows,
		// whatever earlier tests stored.
		long count = GecoApp.getInstance().getDbhelper().getVehicleDao().countOf();
		login();
		// The same lookup must accept a lowercase plate with dashes and an uppercase one with
		// spaces.
		for (String plate : new String[] { "ab-123-cd", "EF 456 GH" }) {
			final ProfileVehicleActivity act = creation();
			plate(act, plate);
			// The lookup's result arrives later, so the test waits until the add fragment is
			// visible rather than settling once.
			waitFor(() -> shownAddFragment(act) != null);
			// A looked-up vehicle comes back locked against editing. The delete button stays
			// hidden because the vehicle is not yet stored.
			assertFalse(shownAddFragment(act).getVehicle().isModifiable());
			assertEquals(View.GONE, act.findViewById(R.id.delete).getVisibility());
			// ticking the make it already has leaves the looked-up values
			((ViewGroup) act.findViewById(R.id.fragment_addvehicule_items_layout)).getChildAt(1).performClick();
			settle();
			((CheckBoxItemView) ((ViewGroup) act.findViewById(R.id.fragment_addvehiculedetails_listvw)).getChildAt(0)).getCheckView().performClick();
			settle();
			save(act);
		}
		List<Vehicle> rows = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForAll();
		assertEquals(count + 2, rows.size());
		// queryForAll returns the two new rows last, in the loop's plate order: the Clio from
		// "ab-123-cd", then the 308.
		Vehicle clio = rows.get(rows.size() - 2), p308 = rows.get(rows.size() - 1);
		assertEquals("Renault Clio Citadine Essence Manuelle 5 90 1090 5.2", clio.getMarque() + " " + clio.getModel() + " "
				+ clio.getType() + " " + clio.getMotorisation() + " " + clio.getBoiteVitesse() + " " + clio.getPuissance() + " "
				+ clio.getMasse() + " " + clio.getConsommation());
		assertEquals("Peugeot 308 Berline Diesel Manuelle 5", p308.getMarque() + " " + p308.getModel() + " " + p308.getType()
				+ " " + p308.getMotorisation() + " " + p308.getBoiteVitesse());
		// The 308's type, engine and gearbox list indices are each expected to be 2.
		assertEquals("2 2 2", p308.getCarTypeIndex() + " " + p308.getCarEngineIndex() + " " + p308.getCarGearboxIndex());
		// After both saves the preference holds the id of the last vehicle saved, the 308.
		assertEquals((int) p308.getIds(), GecoApp.getInstance().getSharedPreferences("gecoprefs", 0).getInt("vehicleidpreference", -1));
	}

	/**
	 * Three failed lookups, none of which may store a row.
	 */
	@Test
	public void plateMistakes() throws Exception {
		long count = GecoApp.getInstance().getDbhelper().getVehicleDao().countOf();
		final ProfileVehicleActivity act = creation();
		// Run before login(): the lookup shows no_immat_connect_error. Confirming closes the
		// dialog and puts ProfileDriverFragment under "profiledriverfragmenttag".
		plate(act, "AB123CD");
		assertTrue(showsText(dialog(act), act.getString(R.string.no_immat_connect_error)));
		act.findViewById(R.id.dialog_alert_positive_btn).performClick();
		settle();
		assertFalse(showsText(dialog(act), act.getString(R.string.no_immat_connect_error)));
		assertTrue(act.getSupportFragmentManager().findFragmentByTag("profiledriverfragmenttag") instanceof ProfileDriverFragment);

		login();
		final ProfileVehicleActivity act2 = creation();
		// A plate of spaces is refused at once with no_immat_error, with no wait needed.
		plate(act2, "  ");
		assertTrue(showsText(dialog(act2), act2.getString(R.string.no_immat_error)));
		act2.findViewById(R.id.dialog_alert_positive_btn).performClick();
		// An unknown plate fails only after the lookup, hence waitFor. It shows argus_error and no
		// add fragment.
		plate(act2, "ZZ-999-ZZ");
		waitFor(() -> showsText(dialog(act2), act2.getString(R.string.argus_error)));
		assertNull(shownAddFragment(act2));
		assertEquals(count, GecoApp.getInstance().getDbhelper().getVehicleDao().countOf());
	}

	/** Taps row `row` of the search list, then ticks the choice whose title starts with the label. */
	private static void pick(ProfileVehicleActivity act, int row, String label) throws Exception {
		((ViewGroup) act.findViewById(R.id.fragment_recherche_argus_items_layout)).getChildAt(row).performClick();
		settle();
		ViewGroup list = (ViewGroup) act.findViewById(R.id.fragment_addvehiculedetails_listvw);
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBoxItemView item = (CheckBoxItemView) list.getChildAt(i);
			// Titles are matched by prefix against the label upper-cased in the default locale.
			// For example, "Diesel" matches any title beginning "DIESEL", and the first matching
			// row is ticked.
			if (((TextView) item.findViewById(R.id.item_checkbox_title)).getText().toString().startsWith(label.toUpperCase())) {
				item.getCheckView().performClick();
				settle();
				return;
			}
		}
		// Reached only when no title matched, which ends the test.
		fail("no choice " + label);
	}

	private static Vehicle search(ProfileVehicleActivity act) throws Exception {
		View button = act.findViewById(R.id.fragment_recherche_argus_btn);
		// The search button shows only once every choice that needs picking is made. The Clio case
		// checks it stays INVISIBLE before that.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		settle();
		// As with a plate lookup, a searched vehicle reaches the add screen locked before it is
		// saved.
		assertFalse(shownAddFragment(act).getVehicle().isModifiable());
		return save(act);
	}

	@Test
	public void addBySearch() throws Exception {
		// Zoe: engine, power and gearbox have one choice each and are picked by themselves.
		ProfileVehicleActivity act = creation();
		// The create screen's search button opens the make and model search list, whose rows 0 and
		// 1 are make and model.
		act.findViewById(R.id.createvehiclefragment_search_argus_btn).performClick();
		settle();
		pick(act, 0, "Renault");
		pick(act, 1, "Zoe");
		Vehicle zoe = search(act);
		assertEquals("Renault Zoe Electrique 88 Automatique Citadine 1480", zoe.getMarque() + " " + zoe.getModel() + " "
				+ zoe.getMotorisation() + " " + zoe.getPuissance() + " " + zoe.getBoiteVitesse() + " " + zoe.getType() + " " + zoe.getMasse());

		// Clio: two engines and, for the diesel, two gearboxes; its power is single.
		act = creation();
		act.findViewById(R.id.createvehiclefragment_search_argus_btn).performClick();
		settle();
		pick(act, 0, "Renault");
		pick(act, 1, "Clio");
		// With only the model chosen, the button is still hidden because the Clio offers two
		// engines. After Diesel it stays hidden until one of the diesel's two gearboxes is chosen.
		assertEquals(View.INVISIBLE, act.findViewById(R.id.fragment_recherche_argus_btn).getVisibility());
		pick(act, 2, "Diesel");
		assertEquals(View.INVISIBLE, act.findViewById(R.id.fragment_recherche_argus_btn).getVisibility());
		// Row 4 is the gearbox. The single power is filled in without a pick.
		pick(act, 4, "Automatique");
		Vehicle clio = search(act);
		// The diesel sits at engine index 2 and the automatic at gearbox index 1 in their choice
		// lists.
		assertEquals("Clio Diesel 90 Automatique 1120 4.2 2 1", clio.getModel() + " " + clio.getMotorisation() + " "
				+ clio.getPuissance() + " " + clio.getBoiteVitesse() + " " + clio.getMasse() + " " + clio.getConsommation()
				+ " " + clio.getCarEngineIndex() + " " + clio.getCarGearboxIndex());
	}
}
