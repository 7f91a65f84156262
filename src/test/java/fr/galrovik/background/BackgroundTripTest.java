/*
 * Exercises the background trip chain. deliver() sends an activity-recognition result through the
 * app's registered PendingIntent and runs ActivityRecognitionIntentService on it, which may
 * request BackgroundStartService or BackgroundStopService. runStarted() pops that request and runs
 * the service, and the start check in turn requests GecoServiceNew for the trip itself. Fixes
 * reach the services through the shadow of LocateService's LocationManager, so firstFix() must run
 * before fix() or drive(). Started-service requests come off one queue on the application shadow,
 * so each check sees only what the last step requested.
 */
package fr.galrovik.background;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import fr.galmezo.ComputeManager;
import fr.galmezo.LocateService;
import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.objects.Trip;
import fr.galrovik.service.ActivityRecognitionIntentService;
import fr.galrovik.service.BackgroundService;
import fr.galrovik.service.BackgroundStartService;
import fr.galrovik.service.BackgroundStopService;
import fr.galrovik.service.GecoServiceNew;
import fr.galrovik.service.ServiceBackground;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: activity results start and stop trips in the background. */
public class BackgroundTripTest extends AppTestCase {

	private GecoApp app;
	private LocationManager lm;
	/**
	 * Grows by each fix's step, so fix times only rise within a test. From T, fix(15, 1000) stamps
	 * T + 1000, and a following drive(15, 90000) stamps T + 91000 and T + 181000.
	 */
	private long fixTime = System.currentTimeMillis();

	@Before
	public void fastPolls() {
		app = GecoApp.getInstance();
		// The start check launches no LocateService without this permission, as InfoPagesTest
		// shows where it is missing.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The services poll every 1 s / 10 s on their own threads (Thread.sleep): 50 ms keeps the tests short.
		ReflectionHelpers.setStaticField(ServiceBackground.class, "time1s", 50);
		ReflectionHelpers.setStaticField(ServiceBackground.class, "time10s", 50);
	}

	/**
	 * Puts back the 1 s and 10 s intervals, so the static values lowered for one test don't carry
	 * over.
	 */
	@After
	public void realPolls() {
		ReflectionHelpers.setStaticField(ServiceBackground.class, "time1s", 1000);
		ReflectionHelpers.setStaticField(ServiceBackground.class, "time10s", 10000);
	}

	@Test
	public void inVehicleResultStartsATripThatStillFixesEndAndUpload() throws Exception {
		// the installation id stored by the first launch: it identifies the trip's owner
		app.getSharedPreferences("gecoprefs", 0).edit().putString("uniqueidpreference", newEmail()).commit();
		// Trips stored by earlier tests remain, so only ids above this one count as this test's.
		int last = lastTripId();
		deliver(DetectedActivity.IN_VEHICLE, 90);
		runStarted(BackgroundStartService.class);
		firstFix();
		Intent trip = null;
		// Fixes at 15 m/s, one simulated second apart, are fed until the start check requests the
		// trip service or 5 s of wall time pass. The 10 ms sleep leaves the check's worker thread
		// room to run.
		for (long end = System.currentTimeMillis() + 5000; trip == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			fix(15, 1000);
			trip = shadowOf(app).getNextStartedService();
		}
		assertNotNull(trip);
		assertEquals(GecoServiceNew.class.getName(), trip.getComponent().getClassName());
		// Built from the very intent the check sent; isLaunchFromApp() false marks a trip begun by
		// the background chain.
		Robolectric.buildService(GecoServiceNew.class, trip).create().startCommand(0, 1);
		assertFalse(GecoServiceNew.getInstance().isLaunchFromApp());
		// Two fixes 90 s apart at 15 and 16 m/s give the trip a distance. The standstill fix after
		// them is what the stop check will find.
		drive(15, 90000);
		fix(0, 1000);
		// The intent service reads this list; with the trip service in it, a vehicle result at
		// confidence 10 requests the stop check.
		running(GecoServiceNew.class);
		deliver(DetectedActivity.IN_VEHICLE, 10);
		runStarted(BackgroundStopService.class);
		// The trip counts only once its service is gone and exactly one new trip carries a traj
		// id.
		waitFor(() -> GecoServiceNew.getInstance() == null && tripsAfter(last).size() == 1 && tripsAfter(last).get(0).getTrajId() != null);
		assertTrue(tripsAfter(last).get(0).getDistance() >= 1);
	}

	@Test
	public void resultsStartNothingInForegroundOrWhileCancelled() throws Exception {
		// The terms link keeps an activity in the foreground, where a vehicle result requests
		// nothing.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("geco://cgu"))).setup();
		assertFalse(app.isBackground());
		deliver(DetectedActivity.IN_VEHICLE, 90);
		assertNull(shadowOf(app).getNextStartedService());
		home.pause().stop();
		assertTrue(app.isBackground());
		// "stop" in the trip notification sets the cancel flag: only walking clears it
		app.getSharedPreferences("gecoprefs", 0).edit().putBoolean("cancelpreference", true).commit();
		// With the flag set, the vehicle result requests nothing. deliver() has already popped the
		// intent service's own request, so a null next request means no start.
		deliver(DetectedActivity.IN_VEHICLE, 90);
		deliver(DetectedActivity.ON_FOOT, 80);
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(app.getSharedPreferences("gecoprefs", 0).getBoolean("cancelpreference", true));
		// After clearing, 60 is still too low and 75 requests the check, so the threshold lies
		// between them.
		deliver(DetectedActivity.IN_VEHICLE, 60);
		assertNull(shadowOf(app).getNextStartedService());
		deliver(DetectedActivity.IN_VEHICLE, 75);
		assertEquals(BackgroundStartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void startAndStopChecksGiveUpOrNotifyAShortTrip() throws Exception {
		// no fix: the start check gives up and closes the location source
		runService(BackgroundStartService.class, new Intent());
		assertTrue(LocateService.isLaunched());
		waitFor(() -> BackgroundStartService.getInstance() == null);
		assertFalse(LocateService.isLaunched());
		// Giving up requests no trip service.
		assertNull(shadowOf(app).getNextStartedService());

		int last = lastTripId();
		runService(GecoServiceNew.class, new Intent().setAction("start"));
		firstFix();
		drive(20, 20000);
		// a fresh fix at 10 km/h or more ends the stop check: the trip goes on
		runService(BackgroundStopService.class, new Intent());
		// Each poll feeds a new 20 m/s fix, about 72 km/h, so the stop check always finds a fresh
		// fast one.
		waitFor(() -> {
			fix(20, 1000);
			return BackgroundStopService.getInstance() == null;
		});
		assertNotNull(GecoServiceNew.getInstance());
		// A standstill fix makes the next stop check end the trip.
		fix(0, 1000);
		runService(BackgroundStopService.class, new Intent());
		waitFor(() -> GecoServiceNew.getInstance() == null);
		settle();
		// Two fixes 20 s apart make a trip that is not stored; a short_trip notification reports
		// it instead.
		assertTrue(tripsAfter(last).isEmpty());
		boolean notified = false;
		// Any posted notification whose text is short_trip is enough.
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			notified |= app.getString(R.string.short_trip).equals(n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(notified);

		// the last fix was fast but no newer one comes: it counts as stale and the trip ends
		runService(GecoServiceNew.class, new Intent().setAction("start"));
		firstFix();
		drive(20, 20000);
		runService(BackgroundStopService.class, new Intent());
		waitFor(() -> GecoServiceNew.getInstance() == null);
	}

	/** BackgroundService: a start while its worker runs starts no second one; a stop watch with no fix ends. */
	@Test
	public void backgroundServiceWorkerReleasesItsWakeLock() throws Exception {
		ReflectionHelpers.setStaticField(BackgroundService.class, "time1s", 50);
		ReflectionHelpers.setStaticField(BackgroundService.class, "time10s", 50);
		try {
			ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
			PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
			service.startCommand(0, 2);
			// A second start while the first worker runs takes no new wake lock, so the latest
			// lock is still the one the first start took.
			assertSame(lock, ShadowPowerManager.getLatestWakeLock());
			waitFor(() -> !lock.isHeld());

			// The next start becomes a stop watch, which ends with no GPS position and frees its
			// own lock.
			BackgroundService.setOnStart(false);
			service.startCommand(0, 3);
			PowerManager.WakeLock stopLock = ShadowPowerManager.getLatestWakeLock();
			assertNull(LocateService.GPS_CURRENT);
			waitFor(() -> !stopLock.isHeld());
		} finally {
			BackgroundService.killService();
			ReflectionHelpers.setStaticField(BackgroundService.class, "time1s", 1000);
			ReflectionHelpers.setStaticField(BackgroundService.class, "time10s", 10000);
		}
	}

	/** The trips stored after the one with this id (the database helper outlives each test's app). */
	private List<Trip> tripsAfter(int id) {
		List<Trip> list = new ArrayList<>();
		for (Trip t : app.getDbhelper().getTripDao().queryForAll())
			if (t.getId() > id)
				list.add(t);
		return list;
	}

	/**
	 * Returns the highest stored trip id, or 0 when the table is empty, since tripsAfter(0)
	 * returns every trip.
	 */
	private int lastTripId() {
		int id = 0;
		for (Trip t : tripsAfter(0))
			id = Math.max(id, t.getId());
		return id;
	}

	/** The GPS's first fix, then LocateService's location manager, on which the fixes are simulated. */
	private void firstFix() {
		lm = LocateService.getInstance(app).getLocationManager();
		// Every GPS status listener on the shadow receives the first-fix event.
		for (GpsStatus.Listener l : shadowOf(lm).getGpsStatusListeners())
			l.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
	}

	/**
	 * Feeds the shadow manager a GPS fix at one fixed position where only speed (m/s, per the
	 * Location API) and time change. It then idles the main looper, so listeners on it have run
	 * before this returns.
	 */
	private void fix(float speed, long step) {
		fixTime += step;
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(45.75);
		l.setLongitude(4.85);
		l.setSpeed(speed);
		l.setTime(fixTime);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two fixes the trip's computation (one pass a second) takes in turn. */
	private void drive(float speed, long step) throws Exception {
		// The two fixes run at speed, then speed + 1. Each wait checks that the computation's last
		// record carries this fix's time in seconds, e.g. fixTime 123456789 ms against 123456, so
		// the next fix never replaces one not yet taken.
		for (int i = 0; i < 2; i++) {
			fix(speed + i, step);
			waitFor(() -> ComputeManager.LAST_SEE != null && ComputeManager.LAST_SEE.LAST_SEE[0] == fixTime / 1000);
		}
	}

	/** What the platform lists as running; ActivityRecognitionIntentService reads it. */
	private void running(Class<?> service) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, service);
		List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
		list.add(info);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
	}

	/** Play services sending a result through the PendingIntent the app requested updates with. */
	private void deliver(int type, int confidence) throws Exception {
		Intent fill = new Intent();
		// writeTo stores the result in the fill intent's extras, which send() merges into the
		// app's PendingIntent.
		new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(type, confidence)), System.currentTimeMillis(), 0).writeTo(fill);
		ActivityRecognition.ActivityRecognitionApi.getPendingIntent().send(app, 0, fill);
		Intent i = shadowOf(app).getNextStartedService();
		assertEquals(ActivityRecognitionIntentService.class.getName(), i.getComponent().getClassName());
		// handleIntent runs synchronously, so any service the result requests is queued before
		// deliver() returns.
		Robolectric.buildIntentService(ActivityRecognitionIntentService.class, i).create().handleIntent();
	}

	private void runStarted(Class<? extends Service> cls) {
		Intent i = shadowOf(app).getNextStartedService();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		runService(cls, i);
	}

	private static void runService(Class<? extends Service> cls, Intent i) {
		Robolectric.buildService(cls, i).create().startCommand(0, 1);
	}
}
