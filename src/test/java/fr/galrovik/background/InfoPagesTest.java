/*
 * Drives HomeActivity's info page, reached from the left header button, and the terms deep link.
 * It then checks the background switch, location permission and exit flow through their effects on
 * app state: whether a BackgroundReceiver is registered and whether activity-recognition updates
 * are requested (a null PendingIntent means none). click() asserts a view is shown before clicking
 * and then idles the main looper, so posted work is done before the next check. gps() toggles the
 * GPS provider the same way.
 */
package fr.galrovik.background;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognition;

import fr.galmezo.LocateService;
import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.service.BackgroundReceiver;
import fr.galrovik.service.BackgroundStartService;
import fr.galrovik.service.GecoServiceNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J29 info pages and the background switch, J30 exit, J31 location permission. */
public class InfoPagesTest extends AppTestCase {

	@Test
	public void infoPagesFromHomeHeader() throws Exception {
		HomeActivity home = infos(home());
		click(home, R.id.infos_contact_textView);
		// Contact wraps a mailto intent in a chooser.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("contact@company.example", mail.getData().getSchemeSpecificPart());
		// Recommend shares a text holding the store link.
		click(home, R.id.infos_recommend_textView);
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=fr.galrovik"));
		click(home, R.id.infos_conditions_textView);
		assertTrue(((TextView) home.findViewById(R.id.cgu_textView)).getText().toString().startsWith("Conditions générales"));
		assertFalse(home.findViewById(R.id.geco_footer_layout).isShown());
		// The left header button leads back to the info page, where the location entry is shown
		// again.
		click(home, R.id.header_left_button);
		click(home, R.id.infos_location_textView);
		assertTrue(((CompoundButton) home.findViewById(R.id.switch_background_service)).isChecked());

		// the terms link (geco://cgu) opens the terms alone
		HomeActivity terms = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("geco://cgu"))).setup().get();
		assertTrue(((TextView) terms.findViewById(R.id.cgu_textView)).getText().toString().startsWith("Conditions générales"));
		// Opened by the link alone, the page has no back button either.
		assertFalse(terms.findViewById(R.id.header_left_button).isShown());
		assertFalse(terms.findViewById(R.id.geco_footer_layout).isShown());
	}

	@Test
	public void switchOffStopsBackgroundTrips() throws Exception {
		GecoApp app = GecoApp.getInstance();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("homestate", true)).setup();
		HomeActivity home = infos(controller.get());
		// the page shows the stored choice (on by default) through the switch's listener, which registers the receiver
		click(home, R.id.infos_location_textView);
		assertTrue(receiverRegistered());
		// With the receiver registered, turning GPS off removes the recognition updates, and
		// turning it back on requests them again.
		gps(false);
		assertNull(ActivityRecognition.ActivityRecognitionApi.getPendingIntent());
		gps(true);
		assertNotNull(ActivityRecognition.ActivityRecognitionApi.getPendingIntent());

		// Turning the switch off stores false, removes the updates and unregisters the receiver.
		click(home, R.id.switch_background_service);
		assertFalse(app.getSharedPreferences("gecoprefs", 0).getBoolean("ischeckedpreference", true));
		assertNull(ActivityRecognition.ActivityRecognitionApi.getPendingIntent());
		assertFalse(receiverRegistered());
		controller.pause().stop();
		assertTrue(app.isBackground());
		// Even in the background, a GPS cycle no longer re-arms the updates.
		gps(false);
		gps(true);
		assertNull(ActivityRecognition.ActivityRecognitionApi.getPendingIntent());
	}

	@Test
	public void locationPermissionAskedFromHomeAndSwitchAndNeededByTrips() throws Exception {
		HomeActivity home = infos(home());
		// No permission is granted in this test, so home asks for fine location on start.
		assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
		click(home, R.id.infos_location_textView);
		click(home, R.id.switch_background_service);
		ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
		// Each tap without the permission makes a new request, so the second one differs from the
		// first.
		click(home, R.id.switch_background_service);
		assertNotSame(asked, shadowOf(home).getLastRequestedPermission());

		// Without the permission, the start check launches no location source. The trip service
		// neither registers itself as the instance nor posts a foreground notification.
		Robolectric.buildService(BackgroundStartService.class, new Intent()).create().startCommand(0, 1);
		assertFalse(LocateService.isLaunched());
		GecoServiceNew trip = Robolectric.buildService(GecoServiceNew.class, new Intent().setAction("start")).create().startCommand(0, 1).get();
		assertNotSame(trip, GecoServiceNew.getInstance());
		assertNull(shadowOf(trip).getLastForegroundNotification());
	}

	@Test
	public void exitAsksThenArmsBackgroundTrips() throws Exception {
		GecoApp app = GecoApp.getInstance();
		HomeActivity home = home();
		String question = app.getString(R.string.App_exit);
		// Back on home asks the App_exit question first; declining hides the dialog and keeps the
		// activity.
		home.onBackPressed();
		assertTrue(showsText(home.findViewById(R.id.geco_dialog_layout), question));
		click(home, R.id.dialog_alert_negative_btn);
		assertFalse(home.findViewById(R.id.geco_dialog_layout).isShown());
		assertFalse(home.isFinishing());

		// Removing the service first means any registration seen after exit comes from the exit
		// itself.
		app.removeBackgroundService();
		assertFalse(receiverRegistered());
		home.onBackPressed();
		// System.exit must not end the test run: a security manager turns it into an exception
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Permits every other check, including restoring the previous manager.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The positive button's handler runs synchronously and reaches System.exit(0), which
			// the manager turns into an exception. Returning normally fails the test.
			home.findViewById(R.id.dialog_alert_positive_btn).performClick();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// These hold although exit was attempted, so the receiver and updates were armed before
		// System.exit.
		assertTrue(receiverRegistered());
		assertNotNull(ActivityRecognition.ActivityRecognitionApi.getPendingIntent());
		assertTrue(home.isFinishing());
	}

	private static HomeActivity home() throws Exception {
		// Starts on home with the homestate extra and settles before the page is used.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("homestate", true)).setup().get();
		settle();
		return home;
	}

	/** The info page, from home's left header button. */
	private static HomeActivity infos(HomeActivity home) {
		click(home, R.id.header_left_button);
		assertTrue(home.findViewById(R.id.infos_contact_textView).isShown());
		return home;
	}

	private static void click(HomeActivity home, int id) {
		// A hidden view fails the assertion instead of being clicked silently; idling the main
		// looper runs whatever the click posted.
		View v = home.findViewById(id);
		assertTrue(v.isShown());
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void gps(boolean on) {
		LocationManager lm = (LocationManager) GecoApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean receiverRegistered() {
		// Any BackgroundReceiver instance counts, whatever filter it was registered with.
		for (ShadowApplication.Wrapper w : shadowOf(GecoApp.getInstance()).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof BackgroundReceiver)
				return true;
		return false;
	}
}
