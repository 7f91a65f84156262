/*
 * Runs whole trips through the app. startTrip connects LiveActivity to a GecoServiceNew built by
 * the test, and fix() feeds timed locations through the shadowed LocationManager, waiting until
 * ComputeManager has added a point. The tests then check the live pages, notifications, save
 * screen, upload, offline resend and GecoServiceV2. fixTime only grows within a test, so fixes
 * always carry increasing times. endTrip stops the service and joins the SEE thread after each
 * test, and mid-test between trips, so the next trip starts from a stopped service.
 */
package fr.galrovik.trip;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import fr.galmezo.ComputeManager;
import fr.galmezo.LocateService;
import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.activities.LiveActivity;
import fr.galrovik.activities.SaveTripActivity;
import fr.galrovik.activities.StatsActivity;
import fr.galrovik.fragments.live.LiveMainFragment;
import fr.galrovik.objects.Trip;
import fr.galrovik.service.GecoServiceNew;
import fr.galrovik.service.GecoServiceV2;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.GraphicView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trips fed with GPS fixes through the location manager's shadow. ComputeManager's SEE thread reads the last fix
 * once a second and computes a fix only when its time changed, so each fix waits for its point; fixes far apart in
 * time (the time is in the Location) make a long trip in a few points.
 */
public class TripTest extends AppTestCase {

	/**
	 * These fields hold the controllers of the current trip. Tests reuse service to deliver later
	 * start and action intents.
	 */
	private ServiceController<GecoServiceNew> service;
	private ActivityController<LiveActivity> live;
	/**
	 * The time of the last fix in ms. Each fix() or fixV2() call adds its seconds times 1000.
	 */
	private long fixTime = 1500000000000L;

	/**
	 * As GoActivity does: LiveActivity starts and binds GecoServiceNew; the test plays the system's part, whose start
	 * command reaches the service only after the live screen's first resume. No screen opens meanwhile.
	 */
	private LiveActivity startTrip() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Drains every queued started-service intent, so the one read after LiveActivity resumes
		// is its start request.
		while (shadowOf(app).getNextStartedService() != null)
			;
		service = Robolectric.buildService(GecoServiceNew.class).create();
		// Any bindService call for GecoServiceNew receives this controller's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GecoServiceNew.class), service.get().onBind(null));
		Intent intent = new Intent(app, LiveActivity.class).putExtra("passengersextra", 2);
		// Stops before visible(): the start command must be delivered after the first resume, and
		// only then is the screen made visible.
		live = Robolectric.buildActivity(LiveActivity.class, intent).create().start().postCreate(null).resume();
		assertNull(shadowOf(app).getNextStartedActivity());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(GecoServiceNew.actionStart, start.getAction());
		assertTrue(start.getBooleanExtra("launchFromApp", false));
		// Start id 1. Later intents on the same controller use 2 and 3.
		service.withIntent(start).startCommand(0, 1);
		live.visible();
		return live.get();
	}

	private ShadowLocationManager gps() {
		// Shadows the LocateService singleton's LocationManager. With the custom shadow this also
		// exposes its GPS status listeners.
		return shadowOf(LocateService.getInstance(null).getLocationManager());
	}

	/** One GPS fix, seconds after the previous one, at that speed; returns once the SEE thread computed it. */
	private double[] fix(double seconds, double kmh) throws Exception {
		// The provider is enabled and a first-fix event is sent before every fix, so each one
		// arrives with GPS marked available.
		gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		for (GpsStatus.Listener l : gps().getGpsStatusListeners())
			l.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
		fixTime += (long) (seconds * 1000);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		// Latitude moves with the time: for example, 60 s past the start gives 60000 % 100000 /
		// 1e7 = 0.006 degrees.
		loc.setLatitude(48.85 + fixTime % 100000 / 1e7);
		loc.setLongitude(2.35);
		loc.setAltitude(35);
		loc.setTime(fixTime);
		// Location speed is in m/s, so 36 km/h becomes 10 m/s.
		loc.setSpeed((float) (kmh / 3.6));
		loc.setAccuracy(5);
		int n = ComputeManager.getGeolocations() == null ? 0 : ComputeManager.getGeolocations().size();
		gps().simulateLocation(loc);
		// One new point in the list means the SEE thread has handled this fix.
		waitFor(() -> ComputeManager.getGeolocations() != null && ComputeManager.getGeolocations().size() > n);
		settle();
		// The array returned may be updated by later fixes. A caller that keeps it across fixes
		// clones it, as the braking test does.
		return ComputeManager.LAST_SEE.LAST_SEE;
	}

	/** Ends what a test left running, and lets the SEE thread leave its loop before the next trip. */
	@After
	public void endTrip() throws Exception {
		if (GecoServiceNew.getInstance() != null)
			GecoServiceNew.getInstance().stopFromForeground();
		// Joins for at most 3 s. The thread is read from a private field and may be null when no
		// trip ran.
		Thread seeThread = ReflectionHelpers.getField(ComputeManager.getInstance(null), "seeThread");
		if (seeThread != null)
			seeThread.join(3000);
		// Polls until the service has cleared its static instance, which the next startTrip
		// depends on.
		waitFor(() -> GecoServiceNew.getInstance() == null);
	}

	private static String f(String format, double value) {
		return String.format(format, value);
	}

	private static View dialog(Activity act) {
		return act.findViewById(R.id.geco_dialog_layout);
	}

	private static Intent next(Class<?> screen) {
		// Takes the next started activity off the queue, fails unless it is the given screen, and
		// returns its intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static List<String> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> texts = new ArrayList<String>();
		for (Notification n : shadowOf(nm).getAllNotifications())
			texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		return texts;
	}

	/**
	 * Unlike the stats version, no local Driver row is created here.
	 */
	private static String login() throws Exception {
		String email = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret", "Pilote"));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("email", email).putString("pass", "secret").commit();
		return email;
	}

	private static Trip onlyTrip() throws Exception {
		List<Trip> trips = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
		// Fails unless exactly one trip is stored.
		assertEquals(1, trips.size());
		return trips.get(0);
	}

	/** Live feedback: no fix gives the nogps banner; each page shows the values the SEE library computed. */
	@Test
	public void liveScreenShowsTheSeeValuesOfTheFixes() throws Exception {
		LiveActivity act = startTrip();
		// No fix has come yet, so the screen reports bad GPS and the nogps banner is visible.
		waitFor(() -> act.isBadGps());
		LiveMainFragment main = (LiveMainFragment) act.getSupportFragmentManager().findFragmentByTag("livemainfragmenttag");
		ViewPager pager = main.getViewPager();
		View page = main.getAdapter().getCurrent().getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.nogps).getVisibility());
		Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals(act.getString(R.string.start_notif, "Citadine"), foreground.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Before a save is possible, the notification carries one action, the stop action.
		assertEquals(1, foreground.actions.length);

		fix(0, 36);
		double[] see = fix(60, 54);
		assertFalse(act.isBadGps());
		assertEquals(View.GONE, page.findViewById(R.id.nogps).getVisibility());
		assertTrue(showsText(page, "54"));
		assertTrue(showsText(page, f("%2.1f", see[25])));
		// The class value 1 to 5 maps to a letter: for example, 2 gives "ABCDE".substring(1, 2) =
		// "B".
		assertTrue(showsText(page, "ABCDE".substring((int) see[15] - 1, (int) see[15])));
		assertTrue(showsText(page, f("%.0f", see[13])));
		assertTrue(showsText(page, String.valueOf((int) see[2])));

		// Changes page without smooth scrolling, then settles so the new page exists before the
		// next fix.
		pager.setCurrentItem(1, false);
		settle();
		see = fix(10, 72);
		page = main.getAdapter().getCurrent().getView();
		assertTrue(showsText(page, f("%2.1f", see[25])));
		// The speed-holding seek bar shows see[27] truncated to int.
		assertEquals((int) see[27], ((SeekBar) page.findViewById(R.id.maintien_vitesse_seekbar)).getProgress());

		pager.setCurrentItem(2, false);
		settle();
		see = fix(60, 72);
		View graph = main.getAdapter().getCurrent().getView();
		// The graph view is added asynchronously, so the test waits for the single child.
		waitFor(() -> ((FrameLayout) graph.findViewById(R.id.graph)).getChildCount() == 1);
		assertTrue(((FrameLayout) graph.findViewById(R.id.graph)).getChildAt(0) instanceof GraphicView);
		assertEquals((int) see[8] + " km/h", ((TextView) graph.findViewById(R.id.textView1)).getText().toString());
		assertTrue(showsText(graph, String.valueOf((int) see[5])));

		// past 1000 m with a note, the trip notification gets its save action
		assertTrue(see[3] > 1000 && see[25] < 11);
		NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
		// The trip notification now carries two actions, stop and save.
		assertEquals(2, shadowOf(nm).getAllNotifications().get(0).actions.length);

		// the fix is lost: nothing for 10 s, then a satellite status
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		for (GpsStatus.Listener l : gps().getGpsStatusListeners())
			l.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		waitFor(() -> act.isBadGps() && graph.findViewById(R.id.nogps).getVisibility() == View.VISIBLE);

		// the screen is rebuilt (a configuration change): its pages show again
		live.recreate();
		settle();
		main = (LiveMainFragment) live.get().getSupportFragmentManager().findFragmentByTag("livemainfragmenttag");
		assertTrue(main.getAdapter().getCurrent().getView().isShown());
	}

	/** Accelerate, cruise, brake hard, stop, then the same with a gentle braking: the SEE values follow the fixes. */
	@Test
	public void subTripsAndBrakingFromTheFixes() throws Exception {
		startTrip();
		fix(0, 0);
		fix(10, 50);
		fix(60, 50);
		double[] hard = fix(3, 0).clone();
		fix(20, 0);
		fix(10, 50);
		fix(60, 50);
		double[] gentle = fix(15, 0);
		// trapezoids: 2 x (69.4 + 833.3) + 20.8 + 104.2 m over 178 s
		double meters = 2 * (25 * 10 + 50 * 60) / 3.6 + (25 * 3 + 25 * 15) / 3.6;
		assertEquals(meters, gentle[3], 0.5);
		assertEquals(meters / 178 * 3.6, gentle[4], 0.05);
		List<Double> subTrips = new ArrayList<Double>();
		for (fr.galmezo.GecoLocation point : ComputeManager.getGeolocations())
			subTrips.add(point.getSubdispnb());
		// Eight fixes produce eight points. The stops start new sub-trip numbers: one point in 0,
		// four in 1 and three in 2.
		assertEquals("[0.0, 1.0, 1.0, 1.0, 1.0, 2.0, 2.0, 2.0]", subTrips.toString());
		// The hard braking scores below the gentle one on both values.
		assertTrue(hard[28] < gentle[28]);
		assertTrue(hard[25] < gentle[25]);
	}

	/** Pause, back and header end a trip by its length; the notification's stop and save actions. */
	@Test
	public void endingATripDependsOnItsLength() throws Exception {
		// nothing to save yet: pause does nothing, back stops the trip and goes home
		LiveActivity act = startTrip();
		act.findViewById(R.id.pause_button).performClick();
		// With no fix, pause opens nothing: the dialog layout has no children.
		assertEquals(0, ((ViewGroup) dialog(act)).getChildCount());
		act.onBackPressed();
		assertTrue(next(HomeActivity.class).getBooleanExtra("homestate", false));
		endTrip();

		// below 1000 m: the short-trip question; oui goes on, non stops and goes home
		act = startTrip();
		// Accelerating from 10 m/s to 12 m/s over 20 s covers (10 + 12) / 2 * 20 = 220 m, below
		// 1000 m.
		fix(0, 36);
		fix(20, 43.2);
		act.findViewById(R.id.pause_button).performClick();
		assertTrue(showsText(dialog(act), act.getString(R.string.short_trip_popup)));
		// "Oui" closes the question and keeps the service running.
		dialog(act).findViewById(R.id.dialog_alert_positive_btn).performClick();
		assertEquals(View.GONE, dialog(act).getVisibility());
		assertNotNull(GecoServiceNew.getInstance());
		act.findViewById(R.id.header_left_button).performClick();
		dialog(act).findViewById(R.id.dialog_alert_negative_btn).performClick();
		next(HomeActivity.class);
		endTrip();

		// the notification's stop action cancels the trip and closes the live screen
		startTrip();
		Notification n = shadowOf(service.get()).getLastForegroundNotification();
		// actions[0] is stop. Its pending intent is handed to the service the way the system would
		// deliver it.
		service.withIntent(shadowOf(n.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
		settle();
		assertTrue(live.get().isFinishing());
		next(HomeActivity.class);
		assertTrue(act.getSharedPreferences("gecoprefs", 0).getBoolean("cancelpreference", false));
		endTrip();

		// past 1000 m its save action opens the save screen with the last values
		startTrip();
		// Going from 10 m/s to 15 m/s over 120 s covers 1500 m, enough for the save action.
		fix(0, 36);
		double[] see = fix(120, 54);
		NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
		n = shadowOf(nm).getAllNotifications().get(0);
		service.withIntent(shadowOf(n.actions[1].actionIntent).getSavedIntent()).startCommand(0, 2);
		Intent save = next(SaveTripActivity.class);
		// The save screen receives exactly the last SEE array.
		assertArrayEquals(see, save.getDoubleArrayExtra("lastseeextra"), 0);
		assertTrue(save.getStringExtra("logdataextra").startsWith("Trip_"));
		assertTrue(service.get().isStop());
	}

	/**
	 * A trip past 1000 m (a start, two minutes at 36 km/h, a stop braking for that many seconds), ended from the
	 * live screen's back button: the save screen with its values.
	 */
	private SaveTripActivity tripToSave(double brakeSeconds) throws Exception {
		LiveActivity act = startTrip();
		fix(0, 0);
		fix(20, 36);
		fix(120, 36);
		double[] see = fix(brakeSeconds, 0);
		// The distance is 100 m accelerating, 1200 m at 10 m/s, and 5 m/s average while braking.
		// For example, 20 s of braking gives 1400 m.
		assertEquals(100 + 1200 + 5 * brakeSeconds, see[3], 1e-6);
		act.onBackPressed();
		// The "oui" button is found by its text, since this dialog is matched by label rather than
		// by id.
		click(dialog(act), act.getString(R.string.oui));
		Intent intent = next(SaveTripActivity.class);
		// The passenger count set by startTrip carries through to the save screen.
		assertEquals(2, intent.getIntExtra("passengersextra", 0));
		SaveTripActivity save = Robolectric.buildActivity(SaveTripActivity.class, intent).setup().get();
		assertArrayEquals(see, save.getLastSee(), 0);
		return save;
	}

	/**
	 * Searches the whole tree and clicks every TextView whose text matches, not only the first
	 * one.
	 */
	private static void click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			view.performClick();
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				click(((ViewGroup) view).getChildAt(i), text);
	}

	private static void saveAs(SaveTripActivity save, String name) {
		((TextView) save.findViewById(R.id.name_trip_editText)).setText(name);
		save.findViewById(R.id.save_button).performClick();
	}

	/** The save screen shows the trip's note, class and distance; the trip is uploaded with its log and listed. */
	@Test
	public void savedTripIsUploadedAndListed() throws Exception {
		String email = login();
		// a hard braking is told as such; a smooth drive gets praise for all three
		SaveTripActivity hard = tripToSave(2);
		assertTrue(((TextView) hard.findViewById(R.id.comment_3_textView)).getText().toString().contains("trop brusques"));
		endTrip();
		SaveTripActivity save = tripToSave(20);
		for (int comment : new int[] {R.id.comment_1_textView, R.id.comment_2_textView, R.id.comment_3_textView})
			assertTrue(((TextView) save.findViewById(comment)).getText().toString().endsWith("continuez ainsi."));
		double[] see = save.getLastSee();
		View page = save.findViewById(R.id.geco_page_layout);
		assertTrue(showsText(page, f("%2.1f", see[20])));
		assertTrue(showsText(page, "ABCDE".substring((int) see[11] - 1, (int) see[11])));
		assertTrue(showsText(page, f("%.1f", see[3] / 1000)));

		// An empty name only shows the name prompt, and no row is stored.
		saveAs(save, "");
		assertTrue(showsText(dialog(save), save.getString(R.string.entrer_nom_du_trajet)));
		assertEquals(0, GecoApp.getInstance().getDbhelper().getTripDao().countOf());
		save.hideDialogOfPage();

		saveAs(save, "Maison - bureau");
		Intent stats = next(StatsActivity.class);
		// The stats screen is asked not to open on its history fragment.
		assertFalse(stats.getBooleanExtra("historicfragmentextra", true));
		// The row appears first and receives its trajId once the upload returns, so the test waits
		// for both.
		waitFor(() -> GecoApp.getInstance().getDbhelper().getTripDao().countOf() == 1 && onlyTrip().getTrajId() != null);
		Trip trip = onlyTrip();
		assertEquals("Maison - bureau", trip.getTitle());
		assertEquals(1, GecoApp.getInstance().getDbhelper().getUserInfoDao().queryForEq("trajId", trip.getTrajId()).size());
		// Reads what the test server received for this trajId, through its private maps.
		JsonObject sent = ((Map<String, JsonObject>) ReflectionHelpers.getField(server, "trips")).get(trip.getTrajId());
		assertEquals("Maison - bureau", sent.get("trajLabel").getAsString());
		assertEquals(email, ((Map<String, String>) ReflectionHelpers.getField(server, "owners")).get(trip.getTrajId()));
		assertEquals(see[3], sent.get("dVehTripMesM").getAsDouble(), 1e-3);
		// Four fixes were fed, and the upload's logData is expected to hold 36 characters for
		// each.
		assertEquals(4 * 36, sent.get("logData").getAsString().length());

		View list = Robolectric.buildActivity(StatsActivity.class, stats).setup().get().getWindow().getDecorView();
		waitFor(() -> showsText(list, "Maison - bureau"));
		assertTrue(showsText(list, f("%2.1f", see[20])));
		assertTrue(showsText(list, f("%.1f", see[3] / 1000)));
		assertTrue(showsText(list, "ABCDE".substring((int) see[11] - 1, (int) see[11])));

		// back asks first, then goes home
		save.onBackPressed();
		// Back on the save screen asks first. The positive button then goes home.
		assertTrue(showsText(dialog(save), save.getString(R.string.souhaitez_vous_annuler_les_modifications)));
		dialog(save).findViewById(R.id.dialog_alert_positive_btn).performClick();
		assertTrue(next(HomeActivity.class).getBooleanExtra("homestate", false));
		assertTrue(save.isFinishing());
	}

	/** Saved while the server can't be reached: kept under gecosave, sent by the next start of the app. */
	@Test
	public void tripSavedOfflineIsSentOnNextStart() throws Exception {
		login();
		SaveTripActivity save = tripToSave(20);
		String online = System.getProperty("geco.server");
		// Binding port 0 gets a free port. Closing the socket before saving leaves nothing
		// listening there.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("geco.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		File gecosave = new File(save.getFilesDir(), "gecosave");
		try {
			saveAs(save, "Hors ligne");
			waitFor(() -> showsText(dialog(save), save.getString(R.string.no_internet_connect_error)));
		} finally {
			// Restoring the address in finally lets the rest of the test, and later tests, reach
			// the server again.
			System.setProperty("geco.server", online);
		}
		// The failed upload left one pending file under gecosave and a local row with no trajId.
		assertEquals(1, gecosave.listFiles().length);
		assertNull(onlyTrip().getTrajId());

		// A fresh home screen sends pending saves. Success empties the folder and fills in the
		// trajId.
		Robolectric.buildActivity(HomeActivity.class).setup();
		waitFor(() -> gecosave.listFiles().length == 0 && onlyTrip().getTrajId() != null);
		JsonObject sent = ((Map<String, JsonObject>) ReflectionHelpers.getField(server, "trips")).get(onlyTrip().getTrajId());
		assertEquals("Hors ligne", sent.get("trajLabel").getAsString());
	}

	/** The service stays bound after a trip: its next start intent begins a new trip, also with no vehicle stored. */
	@Test
	public void aStartIntentBeginsANewTripOnTheSameService() throws Exception {
		LiveActivity act = startTrip();
		fix(0, 36);
		fix(120, 54);
		service.get().stopFromForeground();
		waitFor(() -> GecoServiceNew.getInstance() == null);
		settle();
		Intent start = new Intent(act, GecoServiceNew.class).setAction(GecoServiceNew.actionStart);
		// A new start on the same controller with start id 2 must reuse the same service instance.
		service.withIntent(start).startCommand(0, 2);
		assertSame(service.get(), GecoServiceNew.getInstance());
		// the last trip's values don't bring the save action back while no fix comes
		Thread.sleep(1500);
		settle();
		assertEquals(1, notifications().size());
		assertEquals(1, shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).actions.length);
		// The first fix of the new trip starts from a distance of 0.
		assertEquals(0, fix(10, 36)[3], 0);
		endTrip();

		// With no vehicle stored, the start still goes ahead.
		act.getSharedPreferences("gecoprefs", 0).edit().remove("vehicleidpreference").commit();
		service.withIntent(start).startCommand(0, 3);
		assertSame(service.get(), GecoServiceNew.getInstance());
		// as on a device, the service's thread waits for the stop before the trip is ended
		waitFor(() -> ReflectionHelpers.<Thread>getField(service.get(), "serviceThread").getState() == Thread.State.WAITING);
		assertNull(shadowOf(service.get()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private void fixV2(LocationManager lm, double seconds, double kmh) {
		fixTime += (long) (seconds * 1000);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(48.85);
		loc.setLongitude(2.35);
		loc.setTime(fixTime);
		loc.setSpeed((float) (kmh / 3.6));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(loc);
		// Idles the main looper so the service's location listener has run before the test reads
		// its values.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** GecoServiceV2 computes each fix itself: the SEE values, and each trip's save action opens that trip's log. */
	@Test
	public void serviceV2KeepsTheSeeValuesOfEachTrip() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<GecoServiceV2> v2 = Robolectric.buildService(GecoServiceV2.class).create();
		LocationManager lm = (LocationManager) v2.get().getSystemService(Context.LOCATION_SERVICE);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent start = new Intent(app, GecoServiceV2.class).setAction(GecoServiceV2.actionStart);
		Intent stop = new Intent(app, GecoServiceV2.class).setAction(GecoServiceV2.actionStop);
		String previous = null;
		for (int trip = 0; trip < 2; trip++) {
			v2.withIntent(start).startCommand(0, 1);
			fixV2(lm, 0, 36);
			fixV2(lm, 60, 54);
			// Going from 10 m/s to 15 m/s over 60 s gives (10 + 15) / 2 * 60 = 750 m.
			assertEquals(750, v2.get().getLAST_SEE().LAST_SEE[3], 1e-6);
			String log = v2.get().getLogDataFile().getName();
			// Each trip writes a new log file. On the first pass the comparison is against null.
			assertNotEquals(previous, log);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			// The save action carries the current trip's log name.
			assertEquals(log, shadowOf(n.actions[1].actionIntent).getSavedIntent().getStringExtra("logdataextra"));
			v2.withIntent(stop).startCommand(0, 2);
			previous = log;
			// Lets a few milliseconds pass before the next start, whose log name must differ from
			// this one.
			Thread.sleep(5);
		}
		// no vehicle stored: the recording starts, its notification has no text
		app.getSharedPreferences("gecoprefs", 0).edit().remove("vehicleidpreference").commit();
		v2.withIntent(start).startCommand(0, 3);
		// The recording still starts, with no text in its foreground notification.
		assertNull(shadowOf(v2.get()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
		v2.withIntent(stop).startCommand(0, 4);
	}

	/** Stopped by the service (as the background stop does): short trip, or upload and stop_notif; train. */
	@Test
	public void stoppedTripsNotify() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A device id unique to this run. With no login, the server is expected to record it as
		// the owner of the uploaded trip.
		String device = "device" + System.nanoTime();
		app.getSharedPreferences("gecoprefs", 0).edit().putString("uniqueidpreference", device).commit();
		startTrip();
		fix(0, 36);
		// After a single fix, stop() only posts the short-trip notification.
		GecoServiceNew.getInstance().stop();
		settle();
		assertEquals(List.of(app.getString(R.string.short_trip)), notifications());
		next(HomeActivity.class);
		endTrip();

		startTrip();
		fix(0, 36);
		double[] see = fix(120, 54);
		GecoServiceNew.getInstance().stop();
		waitFor(() -> GecoApp.getInstance().getDbhelper().getTripDao().countOf() == 1 && onlyTrip().getTrajId() != null);
		// The stop notification shows the class letter and the note, formatted with "%2.1f".
		assertTrue(notifications().contains(app.getString(R.string.stop_notif,
				"ABCDE".substring((int) see[11] - 1, (int) see[11]), f("%2.1f", see[20]))));
		assertEquals(device, ((Map<String, String>) ReflectionHelpers.getField(server, "owners")).get(onlyTrip().getTrajId()));
		next(HomeActivity.class);
		endTrip();

		// more than 5 points above 170 km/h: a train, the trip is cancelled
		startTrip();
		for (int i = 0; i < 6; i++)
			fix(1, 180);
		waitFor(() -> GecoServiceNew.getInstance() == null);
		assertTrue(notifications().contains(app.getString(R.string.train_notif)));
		// The one stored trip is the earlier one. The train trip was cancelled, not saved.
		assertEquals(1, GecoApp.getInstance().getDbhelper().getTripDao().countOf());
	}
}
