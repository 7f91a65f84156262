/*
 * Starts HomeActivity through Robolectric against the test server and checks which fragment fills
 * geco_page_layout at start-up. A first launch gets the tutorial, the server's versions decide
 * between the update page and the new-version dialog, and a returning driver whose stored
 * credentials the server accepts gets the home page. Each start() builds a fresh activity, while
 * preferences, the database and the GecoApp singleton carry over. That lets a test restart the app
 * several times and observe what the previous run left behind.
 */
package fr.galrovik.account;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.activities.ProfileDriverActivity;
import fr.galrovik.activities.ProfileVehicleActivity;
import fr.galrovik.fragments.UpdateFragment;
import fr.galrovik.fragments.home.HomeFragment;
import fr.galrovik.fragments.tutorial.TutorialCreateLoginCreateFragment;
import fr.galrovik.fragments.tutorial.TutorialFirstLaunchFragment;
import fr.galrovik.fragments.tutorial.TutorialMainFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.IOWebService;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1 start-up and version check, J2 tutorial pages, J3 skip (device), J11 stored-credentials check. */
public class StartUpTest extends AppTestCase {

	/**
	 * Runs after every test, so versions a test raised never reach the next one. (1, 1) is the
	 * pair under which the other tests meet neither the update page nor the dialog.
	 */
	@After
	public void versions() {
		server.setVersions(1, 1);
	}

	private static HomeActivity start() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * isInstance is false for a null fragment, so an empty container yields false instead of
	 * throwing. The visibility check rules out a fragment that is attached but hidden.
	 */
	private static boolean shown(HomeActivity act, Class<? extends Fragment> type) {
		Fragment f = act.getSupportFragmentManager().findFragmentById(R.id.geco_page_layout);
		return type.isInstance(f) && f.isVisible();
	}

	private static View dialog(HomeActivity act) {
		return act.findViewById(R.id.geco_dialog_layout);
	}

	@Test
	public void firstLaunchShowsTutorialThenSkipRegistersDevice() throws Exception {
		final HomeActivity act = start();
		waitFor(() -> shown(act, TutorialMainFragment.class));
		// The default is true, so reading false proves the first launch wrote the flag.
		assertFalse(act.getSharedPreferences("gecoprefs", Context.MODE_PRIVATE).getBoolean("newreleasepreference", true));
		ViewPager pager = (ViewPager) act.findViewById(R.id.tutorial_viewPager);
		// A first launch has four tutorial pages; the returning driver below sees three.
		assertEquals(4, pager.getAdapter().getCount());
		ViewGroup icons = (ViewGroup) ((ViewGroup) act.findViewById(R.id.tutorial_iconPageIndicator)).getChildAt(0);
		assertEquals(4, icons.getChildCount());
		// Without smooth scrolling the page switches at once; the indicator is checked only after
		// settle().
		pager.setCurrentItem(3, false);
		settle();
		assertTrue(icons.getChildAt(3).isSelected());
		assertFalse(icons.getChildAt(0).isSelected());
		// back from the account form, the last page shows again
		act.findViewById(R.id.create_account_button).performClick();
		waitFor(() -> shown(act, TutorialCreateLoginCreateFragment.class));
		act.onBackPressed();
		waitFor(() -> shown(act, TutorialMainFragment.class));
		assertTrue(act.findViewById(R.id.dismiss_account_button).isShown());
		// A fresh ANDROID_ID on each run keeps the device unknown to the server before the skip.
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
		act.findViewById(R.id.dismiss_account_button).performClick();
		waitFor(() -> shown(act, TutorialFirstLaunchFragment.class));
		String id = act.getSharedPreferences("gecoprefs", Context.MODE_PRIVATE).getString("uniqueidpreference", null);
		settle();
		// Posting the same id again answers "false", which shows the skip already registered this
		// device.
		assertEquals("false", IOWebService.getInstance().postDevice(id));
		act.findViewById(R.id.create_vehicle_button).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ProfileVehicleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("createvehicleextra", false));
		assertTrue(act.isFinishing());
	}

	@Test
	public void versionBelowMinimumOrCurrent() throws Exception {
		// With both versions at 2 the start is blocked on UpdateFragment: the tutorial never
		// shows, and the button opens the store entry.
		server.setVersions(2, 2);
		final HomeActivity old = start();
		waitFor(() -> shown(old, UpdateFragment.class));
		settle();
		assertFalse(shown(old, TutorialMainFragment.class));
		old.findViewById(R.id.update_button).performClick();
		assertEquals("market://details?id=fr.galrovik", shadowOf(old).getNextStartedActivity().getDataString());

		// At (1, 2) the app may run but a newer version exists. The dialog appears, declining
		// continues to the tutorial, and accepting opens the store and finishes the activity.
		server.setVersions(1, 2);
		final HomeActivity act = start();
		waitFor(() -> showsText(dialog(act), act.getString(R.string.new_app_version)));
		act.findViewById(R.id.dialog_alert_negative_btn).performClick();
		waitFor(() -> shown(act, TutorialMainFragment.class));
		// The dialog shows again on the next start, so declining is not remembered.
		final HomeActivity act2 = start();
		waitFor(() -> showsText(dialog(act2), act2.getString(R.string.new_app_version)));
		act2.findViewById(R.id.dialog_alert_positive_btn).performClick();
		assertEquals("market://details?id=fr.galrovik", shadowOf(act2).getNextStartedActivity().getDataString());
		assertTrue(act2.isFinishing());

		// an error page instead of the setup: no version to compare, the app goes on
		HttpServer page = errorPage("<html><body>Service unavailable</body></html>");
		final HomeActivity act3 = start();
		waitFor(() -> shown(act3, TutorialMainFragment.class));
		page.stop(0);
	}

	/**
	 * Seeds the state of a driver who used the app before: a stored Driver, the tutorial flag
	 * already cleared, the given credentials and one Trip. Whether that Trip survives tells if the
	 * start-up check kept or wiped local data.
	 */
	private static void returningDriver(String email, String pass) {
		GecoApp.getInstance().getDbhelper().getDriverDao().createOrUpdate(new Driver("pilote", null, null));
		GecoApp.getInstance().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE).edit().putBoolean("newreleasepreference", false).commit();
		GecoApp.getInstance().setEmail(email);
		GecoApp.getInstance().setPasswd(pass);
		Trip t = new Trip();
		t.setTrajId("42");
		GecoApp.getInstance().getDbhelper().getTripDao().create(t);
	}

	@Test
	public void storedCredentialsCheckedOnStart() throws Exception {
		String email = newEmail();
		// The account exists on the server first, so the stored credentials match it.
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret1", "pilote"));
		returningDriver(email, "secret1");
		final HomeActivity act = start();
		waitFor(() -> shown(act, HomeFragment.class));
		settle();
		assertEquals(email, GecoApp.getInstance().getEmail());
		assertEquals(1, GecoApp.getInstance().getDbhelper().getTripDao().countOf());
		assertFalse(dialog(act).isShown());
		// The right header button leads back to the tutorial, which has three pages here against
		// four on a first launch.
		act.findViewById(R.id.header_right_button).performClick();
		waitFor(() -> shown(act, TutorialMainFragment.class));
		assertEquals(3, ((ViewPager) act.findViewById(R.id.tutorial_viewPager)).getAdapter().getCount());

		// This second seeding stores a password the server rejects. The first Trip is still
		// stored, so the count reaching 0 shows the failed check wiped every trip as well as both
		// credentials.
		returningDriver(email, "oldsecret");
		final HomeActivity act2 = start();
		waitFor(() -> showsText(dialog(act2), act2.getString(R.string.pwd_change)));
		assertEquals("", GecoApp.getInstance().getEmail());
		assertEquals("", GecoApp.getInstance().Passwd());
		waitFor(() -> GecoApp.getInstance().getDbhelper().getTripDao().countOf() == 0);
		act2.findViewById(R.id.dialog_alert_positive_btn).performClick();
		assertEquals(ProfileDriverActivity.class.getName(), shadowOf(act2).getNextStartedActivity().getComponent().getClassName());
	}
}
