/*
 * Account scenarios driven through the app's UI against the shared backend: signing up, then
 * choosing a profile and a group from the tutorial; logging in with trip synchronisation;
 * recovering a password; logging in and out from the driver profile; and editing the pseudo,
 * picture and password. Each test builds activities with Robolectric, types into fields by
 * resource id and taps buttons. It then waits for the expected fragment, dialog or toast before
 * asserting on GecoApp's stored credentials, the ORMLite driver and trip tables, and the backend's
 * answers read through IOWebService.
 */
package fr.galrovik.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.activities.ProfileActivity;
import fr.galrovik.activities.ProfileDriverActivity;
import fr.galrovik.fragments.group.GroupFragment;
import fr.galrovik.fragments.home.HomeFragment;
import fr.galrovik.fragments.profile.ProfilCreateLoginAlreadyFragment;
import fr.galrovik.fragments.profile.ProfilCreateLoginCreateFragment;
import fr.galrovik.fragments.profile.ProfileDriverFragment;
import fr.galrovik.fragments.tutorial.TutorialCreateLoginAlreadyFragment;
import fr.galrovik.fragments.tutorial.TutorialCreateLoginCreateFragment;
import fr.galrovik.fragments.tutorial.TutorialCreateProfileFragment;
import fr.galrovik.fragments.tutorial.TutorialMainFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.objects.Trip;
import fr.galrovik.service.TripSynchroService;
import fr.galrovik.utils.FileUtils;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.ForgetPasswordDialogAlert;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4 create an account, J5 log in (trip sync), J6 forgotten password, J7 driver profile, J8 group, J9 edit profile, J10 log out. */
public class AccountTest extends AppTestCase {

	private static GecoApp app() {
		return GecoApp.getInstance();
	}

	private static Driver driver() {
		// The tests treat the driver row with id 1 as the app's profile; queryForId gives null
		// while no row exists.
		return app().getDbhelper().getDriverDao().queryForId(1);
	}

	/** Starts the app on a first launch and taps one of the tutorial's last-page buttons. */
	private static HomeActivity tutorialLastPage(int button, Class<? extends Fragment> next) throws Exception {
		// On a fresh start the tutorial appears; the helper then jumps without animation to index
		// 3, where the account buttons are.
		final HomeActivity act = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> shown(act, TutorialMainFragment.class));
		((ViewPager) act.findViewById(R.id.tutorial_viewPager)).setCurrentItem(3, false);
		// settle lets the page change take effect before the click; waitFor then fails the test if
		// next is not shown within ten seconds.
		settle();
		act.findViewById(button).performClick();
		waitFor(() -> shown(act, next));
		return act;
	}

	/** Opens the driver profile as the profile screen does. */
	private static ProfileDriverActivity driverProfile() throws Exception {
		// The driver profile is reached through ProfileActivity's pictogram, and
		// ProfileDriverActivity is built from the exact intent that screen started, extras
		// included.
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		profile.findViewById(R.id.page_profil_picto_conducteur).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ProfileDriverActivity.class.getName(), next.getComponent().getClassName());
		ProfileDriverActivity act = Robolectric.buildActivity(ProfileDriverActivity.class, next).setup().get();
		// settle gives the work started on creation time to answer before the dialog check below.
		settle();
		// without an account the group look-up answers the network message: close it
		if (act.findViewById(R.id.geco_dialog_layout).isShown())
			act.findViewById(R.id.dialog_alert_positive_btn).performClick();
		return act;
	}

	private static boolean shown(GecoActivity act, Class<?> type) {
		// Only the fragment in geco_page_layout counts, and it must be visible, so a fragment that
		// is attached but hidden does not match.
		Fragment f = act.getSupportFragmentManager().findFragmentById(R.id.geco_page_layout);
		return type.isInstance(f) && f.isVisible();
	}

	private static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	/** Taps the button, waits for the dialog with this message and closes it. */
	private static void expectDialog(final GecoActivity act, int button, final int message) throws Exception {
		// The dialog may come from a background answer, so waitFor polls until geco_dialog_layout
		// shows the message exactly; closing it afterwards lets the next attempt start with no
		// dialog open.
		act.findViewById(button).performClick();
		waitFor(() -> showsText(act.findViewById(R.id.geco_dialog_layout), act.getString(message)));
		act.findViewById(R.id.dialog_alert_positive_btn).performClick();
	}

	/**
	 * Note that the e-mail goes into create_account_pseudo_editText and the pseudo into
	 * create_pseudo_editText.
	 */
	private static void fillCreate(Activity act, String pseudo, String email, String pw1, String pw2) {
		type(act, R.id.create_pseudo_editText, pseudo);
		type(act, R.id.create_account_pseudo_editText, email);
		type(act, R.id.create_account_password_editText, pw1);
		type(act, R.id.create_account_password2_editText, pw2);
	}

	@Test
	public void tutorialCreateAccountProfileAndGroup() throws Exception {
		// Two fresh addresses: taken is registered directly on the backend so that signing up with
		// it is refused, and email stays free for the form.
		String taken = newEmail(), email = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(taken, "other1", "autre"));
		final HomeActivity act = tutorialLastPage(R.id.create_account_button, TutorialCreateLoginCreateFragment.class);
		fillCreate(act, "", email, "secret1", "secret1");
		// The four dialogs test one fault each: an empty pseudo, an address without a domain
		// suffix, passwords that differ, and an address already registered, which only the server
		// can detect.
		expectDialog(act, R.id.create_account_button_save, R.string.pbpseudo);
		fillCreate(act, "marie", "marie@mail", "secret1", "secret1");
		expectDialog(act, R.id.create_account_button_save, R.string.pbmail);
		fillCreate(act, "marie", email, "secret1", "secret2");
		expectDialog(act, R.id.create_account_button_save, R.string.pw_match);
		fillCreate(act, "marie", taken, "secret1", "secret1");
		expectDialog(act, R.id.create_account_button_save, R.string.signup);
		assertEquals("", app().getEmail());
		fillCreate(act, "marie", email, "secret1", "secret1");
		// With a valid form the sign-up succeeds: the credentials and pseudo go to GecoApp and to
		// driver row 1, and the tutorial moves on to the profile page.
		act.findViewById(R.id.create_account_button_save).performClick();
		waitFor(() -> shown(act, TutorialCreateProfileFragment.class));
		assertEquals(email, app().getEmail());
		assertEquals("secret1", app().Passwd());
		assertEquals("marie", app().getPseudo());
		assertEquals("marie", driver().getPseudo());

		// J7: nothing happens until the terms are ticked; a new account has no group yet
		type(act, R.id.pseudo_editText, "marie92");
		// With the terms unticked the tap does nothing; settle gives any background work time, so
		// that staying on the same fragment is meaningful.
		act.findViewById(R.id.validate_button).performClick();
		settle();
		assertTrue(shown(act, TutorialCreateProfileFragment.class));
		((CheckBox) act.findViewById(R.id.accept_checkBox)).setChecked(true);
		// With the terms ticked, the new pseudo overwrites the one from sign-up, and because the
		// account has no group on the server the group screen follows.
		act.findViewById(R.id.validate_button).performClick();
		waitFor(() -> shown(act, GroupFragment.class));
		assertEquals("marie92", driver().getPseudo());

		// J8: a group tapped twice is none again; another group unticks the first
		act.findViewById(R.id.young).performClick();
		// A second tap on the same group deselects it, so saving shows the group_not_choose toast
		// synchronously and stays on the screen.
		act.findViewById(R.id.young).performClick();
		act.findViewById(R.id.save_group).performClick();
		assertEquals(act.getString(R.string.group_not_choose), ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.young).performClick();
		// Choosing another group while young is ticked switches young back to its unchecked
		// drawable, so only one group is selected at a time.
		act.findViewById(R.id.cool).performClick();
		assertEquals(R.drawable.young_unchecked, shadowOf(((ImageView) act.findViewById(R.id.young)).getDrawable()).getCreatedFromResId());
		// Saving stores the chosen group as 2 under the group preference key, posts it to the
		// server for this account and goes home, as the three checks below show.
		act.findViewById(R.id.save_group).performClick();
		waitFor(() -> shown(act, HomeFragment.class));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(act).getInt("group", 0));
		assertEquals("2", IOWebService.getInstance().postGetDrivergroup(email, "secret1"));
	}

	/** Stores a trip on the backend for this e-mail, as an upload without a session does. */
	private static void serverTrip(String email, String label, String date) throws Exception {
		// Posts straight to the backend with no cookies, so the trip is tied to the account only
		// through the identification field.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/rest/postDataV2").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			// The JSON is built by concatenation, so email and label must not contain quotes or
			// backslashes; dVehTripMesM 12500 is read back later as a distance of 12.5.
			os.write(("{\"identification\":\"" + email + "\",\"trajLabel\":\"" + label + "\",\"date\":\"" + date
					+ "\",\"noteTrip\":\"7.5\",\"dVehTripMesM\":\"12500\",\"vVehMoyTripMesKmh\":\"40\",\"classeMesTrip\":\"2\"}").getBytes("UTF-8"));
		}
		// A status of 200 confirms that the backend accepted the trip.
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void tutorialLogInSyncsTrips() throws Exception {
		String email = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret1", "paul"));
		// A group already stored on the server, here 4, lets the later profile validation skip the
		// group screen.
		assertEquals("true", IOWebService.getInstance().postDriverGroup(email, "secret1", 4));
		serverTrip(email, "Travail", "2024-03-01-08-00-00");
		serverTrip(email, "Retour", "2024-03-01-18-00-00");
		// Of the two local trips, local has no trajId and synced has one; the successful sync
		// below keeps the first, drops the second and adds the server's trips.
		Trip local = new Trip(), synced = new Trip();
		local.setTitle("pas envoyé");
		synced.setTrajId("999");
		app().getDbhelper().getTripDao().create(local);
		app().getDbhelper().getTripDao().create(synced);

		final HomeActivity act = tutorialLastPage(R.id.already_account_button, TutorialCreateLoginAlreadyFragment.class);
		type(act, R.id.already_account_pseudo_editText, "paul@mail");
		type(act, R.id.already_account_password_editText, "secret1");
		// An address without a domain suffix, and then a correct address with a wrong password,
		// both end on the signin dialog and store no credentials.
		expectDialog(act, R.id.already_account_button_log, R.string.signin);
		type(act, R.id.already_account_pseudo_editText, email);
		type(act, R.id.already_account_password_editText, "wrong1");
		expectDialog(act, R.id.already_account_button_log, R.string.signin);
		assertEquals("", app().getEmail());
		// Clearing the recorded services means getNextStartedService returns the sync started by
		// the successful login below.
		shadowOf(act.getApplication()).clearStartedServices();
		type(act, R.id.already_account_password_editText, "secret1");
		act.findViewById(R.id.already_account_button_log).performClick();
		waitFor(() -> shown(act, TutorialCreateProfileFragment.class));
		assertEquals(email, app().getEmail());
		assertEquals("secret1", app().Passwd());
		Intent sync = shadowOf(act.getApplication()).getNextStartedService();
		assertEquals(TripSynchroService.class.getName(), sync.getComponent().getClassName());
		// no trips come back (a bad login): the synchronized trip stays
		Robolectric.buildIntentService(TripSynchroService.class, new Intent(sync).putExtra("pwd", "wrong1")).create().handleIntent();
		// With the wrong password the service gets no trips back, and both local rows stay,
		// including the one with a trajId.
		assertEquals(2, app().getDbhelper().getTripDao().countOf());
		// The recorded intent carries the correct credentials. The synced row is replaced: the
		// unsent trip keeps the lowest id, and the two server trips follow in upload order, the
		// second with 12500 read as 12.5.
		Robolectric.buildIntentService(TripSynchroService.class, sync).create().handleIntent();
		List<Trip> trips = app().getDbhelper().getTripDao().queryBuilder().orderBy("id", true).query();
		assertEquals(3, trips.size());
		assertEquals("pas envoyé", trips.get(0).getTitle());
		assertEquals("Travail", trips.get(1).getTitle());
		assertEquals("Retour", trips.get(2).getTitle());
		assertEquals(12.5, trips.get(2).getDistance(), 1e-9);

		// J7 behind a proxy that answers its error page: the network message
		HttpServer proxy = errorPage("<html><body>Bad gateway</body></html>");
		((CheckBox) act.findViewById(R.id.accept_checkBox)).setChecked(true);
		// errorPage has already pointed geco.server at the HTML page, so the profile validation
		// gets an answer that is not the backend's and shows the network error message.
		type(act, R.id.pseudo_editText, "paul");
		expectDialog(act, R.id.validate_button, R.string.messageerrornetwork);
		// Stop the page and point the app back at the backend; the same activity and the same
		// filled form are reused.
		proxy.stop(0);
		System.setProperty("geco.server", "http://127.0.0.1:" + server.getPort());

		// J7 with a group already on the server goes straight home
		act.findViewById(R.id.validate_button).performClick();
		// Because group 4 is already on the server, the validation goes straight to HomeFragment
		// without passing through GroupFragment.
		waitFor(() -> shown(act, HomeFragment.class));
		assertEquals("paul", driver().getPseudo());
	}

	@Test
	public void forgottenPassword() throws Exception {
		String email = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret1", "lea"));
		final HomeActivity act = tutorialLastPage(R.id.already_account_button, TutorialCreateLoginAlreadyFragment.class);
		// While the forgotten-password dialog is open, it is the first child of
		// geco_dialog_layout.
		final ViewGroup dialogs = (ViewGroup) act.findViewById(R.id.geco_dialog_layout);
		act.findViewById(R.id.forget_password).performClick();
		assertTrue(dialogs.getChildAt(0) instanceof ForgetPasswordDialogAlert);
		type(act, R.id.mail_edittext, "lea-at-mail");
		// A malformed address is refused with the pbmail toast, which is checked right after the
		// click with no wait, so the check happens before any request.
		act.findViewById(R.id.continue_button).performClick();
		assertEquals(act.getString(R.string.pbmail), ShadowToast.getTextOfLatestToast());
		type(act, R.id.mail_edittext, "x" + email);
		// A well-formed but unregistered address, with x prefixed, is refused only by the server,
		// so waitFor polls for the wrong_mail toast, and the dialog stays open.
		act.findViewById(R.id.continue_button).performClick();
		waitFor(() -> act.getString(R.string.wrong_mail).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialogs.getChildAt(0) instanceof ForgetPasswordDialogAlert);
		type(act, R.id.mail_edittext, email);
		// The registered address gets the new_password toast, and the whole dialog layout is
		// hidden.
		act.findViewById(R.id.continue_button).performClick();
		waitFor(() -> act.getString(R.string.new_password).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialogs.isShown());
	}

	@Test
	public void tutorialProfileLeftBeforeTheGroupAnswer() throws Exception {
		String email = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret1", "eve"));
		// The controller is kept so the activity can be paused, stopped and destroyed while its
		// request is still pending.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final HomeActivity act = controller.get();
		waitFor(() -> shown(act, TutorialMainFragment.class));
		((ViewPager) act.findViewById(R.id.tutorial_viewPager)).setCurrentItem(3, false);
		settle();
		act.findViewById(R.id.already_account_button).performClick();
		waitFor(() -> shown(act, TutorialCreateLoginAlreadyFragment.class));
		type(act, R.id.already_account_pseudo_editText, email);
		type(act, R.id.already_account_password_editText, "secret1");
		act.findViewById(R.id.already_account_button_log).performClick();
		waitFor(() -> shown(act, TutorialCreateProfileFragment.class));
		((CheckBox) act.findViewById(R.id.accept_checkBox)).setChecked(true);
		type(act, R.id.pseudo_editText, "eve");
		// the group request answers only once the screen is gone
		List<Runnable> held = new ArrayList<>();
		// From here on, AsyncTasks are queued in held instead of running, so the validation's
		// request waits until after the activity is gone.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		act.findViewById(R.id.validate_button).performClick();
		controller.pause().stop().destroy();
		// Running the held tasks only after destroy means that handling the late answer must
		// neither throw nor lose the pseudo.
		held.forEach(Runnable::run);
		settle();
		assertEquals("eve", driver().getPseudo());
	}

	@Test
	public void profileLogInWithALongTopLevelDomain() throws Exception {
		// A six-letter domain suffix checks that the login form accepts suffixes longer than two
		// or three letters; because newEmail is not used here, uniqueness rests on nanoTime alone.
		String email = "jo" + System.nanoTime() % 100000 + "@mail.online";
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret2", "jo"));
		final ProfileDriverActivity act = driverProfile();
		act.findViewById(R.id.already_account_button).performClick();
		waitFor(() -> shown(act, ProfilCreateLoginAlreadyFragment.class));
		type(act, R.id.already_account_pseudo_editText, email);
		type(act, R.id.already_account_password_editText, "secret2");
		act.findViewById(R.id.already_account_button_log).performClick();
		// A successful login brings the profile activity back to ProfileDriverFragment.
		waitFor(() -> shown(act, ProfileDriverFragment.class));
		assertEquals(email, app().getEmail());
	}

	private static boolean sessionOpen() throws Exception {
		// The session counts as open when the trip URL's reply, requested with the app's cookie
		// store, contains the quoted string true.
		return IOWebService.getInstance().getStringFromURL(GecoStatic.GET_TRIP_URL).contains("\"true\"");
	}

	@Test
	public void profileCreateLogOutLogIn() throws Exception {
		String taken = newEmail(), email = newEmail(), other = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(taken, "other1", "autre"));
		assertEquals("true", IOWebService.getInstance().postDriver(other, "secret2", "jo"));
		final ProfileDriverActivity act = driverProfile();
		// With no account stored, the log-out control is hidden.
		assertFalse(act.findViewById(R.id.unlog).isShown());
		act.findViewById(R.id.create_account_button).performClick();
		waitFor(() -> shown(act, ProfilCreateLoginCreateFragment.class));
		// When the pseudo is empty and the address is incomplete, the error shown on this form is
		// the one for the e-mail.
		fillCreate(act, "", "lou@", "secret1", "secret1");
		expectDialog(act, R.id.create_account_button_save, R.string.pbmail);
		fillCreate(act, "lou", taken, "secret1", "secret1");
		expectDialog(act, R.id.create_account_button_save, R.string.signup);
		fillCreate(act, "lou", email, "secret1", "secret1");
		act.findViewById(R.id.create_account_button_save).performClick();
		waitFor(() -> shown(act, ProfileDriverFragment.class));
		assertEquals(email, app().getEmail());
		assertEquals("secret1", app().Passwd());
		assertEquals("lou", driver().getPseudo());

		// J10: log out clears the credentials and the local trips and ends the session
		assertEquals("true", IOWebService.getInstance().postLogin(email, "secret1"));
		// postLogin above opened a session in the shared cookie store and a trip row was added, so
		// the log-out has a session to end and a table to empty.
		app().getDbhelper().getTripDao().create(new Trip());
		// The credentials and the buttons change at once on the click, but emptying the trip table
		// and ending the server session finish later, hence waitFor and then settle before
		// sessionOpen.
		act.findViewById(R.id.unlog).performClick();
		assertEquals("", app().getEmail());
		assertEquals("", app().Passwd());
		assertTrue(act.findViewById(R.id.already_account_button).isShown());
		waitFor(() -> app().getDbhelper().getTripDao().countOf() == 0);
		settle();
		assertFalse(sessionOpen());

		// J5 from the profile, with another account
		act.findViewById(R.id.already_account_button).performClick();
		waitFor(() -> shown(act, ProfilCreateLoginAlreadyFragment.class));
		type(act, R.id.already_account_pseudo_editText, other);
		type(act, R.id.already_account_password_editText, "secret1");
		// The other account with the wrong password: the signin dialog appears and nothing is
		// stored.
		expectDialog(act, R.id.already_account_button_log, R.string.signin);
		shadowOf(act.getApplication()).clearStartedServices();
		type(act, R.id.already_account_password_editText, "secret2");
		act.findViewById(R.id.already_account_button_log).performClick();
		waitFor(() -> shown(act, ProfileDriverFragment.class));
		assertEquals(other, app().getEmail());
		assertEquals("secret2", app().Passwd());
		// The sync service started by this login carries the new address as its login extra.
		assertEquals(other, shadowOf(act.getApplication()).getNextStartedService().getStringExtra("login"));
		assertTrue(sessionOpen());
		assertTrue(act.findViewById(R.id.unlog).isShown());
	}

	/** A button of the camera dialog, found by its text. */
	private static View cameraDialogButton(ProfileDriverActivity act, String text) {
		// Each call reopens the picture dialog by tapping the pictogram. The dialog's children are
		// cast to TextView and matched on their exact text, and an unknown text fails the test
		// with that text.
		act.findViewById(R.id.page_profil_driver_picto).performClick();
		ViewGroup dialog = (ViewGroup) ((ViewGroup) act.findViewById(R.id.geco_dialog_layout)).getChildAt(0);
		for (int i = 0; i < dialog.getChildCount(); i++)
			if (text.equals(((TextView) dialog.getChildAt(i)).getText().toString()))
				return dialog.getChildAt(i);
		throw new AssertionError(text);
	}

	/** Writes a small PNG, as a camera or gallery app would. */
	private static String png(File f) throws Exception {
		// Creates the parent directories, writes an 8 by 8 PNG and returns the absolute path, the
		// form in which the driver row's picture path is compared.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	@Test
	public void profilePictureFromGalleryOrCamera() throws Exception {
		String old = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.png"));
		// The driver starts with a picture path that points to an existing file.
		app().getDbhelper().getDriverDao().createOrUpdate(new Driver("ancien", null, old));
		ProfileDriverActivity act = driverProfile();
		cameraDialogButton(act, "Choisir une photo").performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		String gallery = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png"));
		// The gallery answers with a file URI: the dialog closes, but driver row 1 keeps the old
		// path until the save button is pressed.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(gallery))));
		assertFalse(act.findViewById(R.id.geco_dialog_layout).isShown());
		assertEquals(old, driver().getPicturePath());
		// Saving writes the gallery file's path, keeps the stored pseudo and finishes the
		// activity.
		act.findViewById(R.id.page_profil_driver_btn_save).performClick();
		assertEquals(gallery, driver().getPicturePath());
		assertEquals("ancien", driver().getPseudo());
		assertTrue(act.isFinishing());

		// the camera writes the photo where the app asked
		act = driverProfile();
		cameraDialogButton(act, "Prendre une photo").performClick();
		Intent camera = shadowOf(act).getNextStartedActivity();
		// The file path is rebuilt from the camera intent's EXTRA_OUTPUT URI and a PNG is written
		// there before the result arrives with no data, as a camera app would.
		String photo = png(new File(FileUtils.getPathFromUri(act, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, new Intent());
		act.findViewById(R.id.page_profil_driver_btn_save).performClick();
		assertEquals(photo, driver().getPicturePath());
	}

	@Test
	public void profileSavedWithNoDriverStoredYet() throws Exception {
		// No driver row exists before this test, so saving has to create row 1 with the typed
		// pseudo.
		ProfileDriverActivity act = driverProfile();
		act.findViewById(R.id.page_profil_driver_btn_change_pseudo).performClick();
		type(act, R.id.pseudo_editText, "neuf");
		act.findViewById(R.id.page_profil_driver_btn_save).performClick();
		assertEquals("neuf", driver().getPseudo());
		assertTrue(act.isFinishing());
	}

	@Test
	public void profilePictureKeptByPseudoChangeAndCameraCancel() throws Exception {
		String old = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.png"));
		app().getDbhelper().getDriverDao().createOrUpdate(new Driver("ancien", null, old));
		ProfileDriverActivity act = driverProfile();
		act.findViewById(R.id.page_profil_driver_btn_change_pseudo).performClick();
		type(act, R.id.pseudo_editText, "nouveau");
		// The first tap opens the pseudo field and the second confirms it; confirming writes the
		// pseudo at once and keeps the picture path.
		act.findViewById(R.id.page_profil_driver_btn_change_pseudo).performClick();
		assertEquals("nouveau", driver().getPseudo());
		assertEquals(old, driver().getPicturePath());
		// the camera closed without a photo
		cameraDialogButton(act, "Prendre une photo").performClick();
		// A cancelled camera result with null data must leave the stored picture as it was after
		// saving.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		act.findViewById(R.id.page_profil_driver_btn_save).performClick();
		assertEquals(old, driver().getPicturePath());
	}

	@Test
	public void profilePseudoAndPasswordOnServer() throws Exception {
		String email = newEmail();
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret1", "rose"));
		// The logged-in state is set directly in GecoApp and the driver row, skipping the login
		// screens.
		app().setEmail(email);
		app().setPasswd("secret1");
		app().getDbhelper().getDriverDao().createOrUpdate(new Driver("rose", null, null));
		final ProfileDriverActivity act = driverProfile();
		act.findViewById(R.id.page_profil_driver_btn_change_pseudo).performClick();
		// The first tap opened the pseudo field; tapping again with the field still empty shows
		// the veuillez_entrer_un_pseudo dialog.
		expectDialog(act, R.id.page_profil_driver_btn_change_pseudo, R.string.veuillez_entrer_un_pseudo);
		type(act, R.id.pseudo_editText, "rosalie");
		// With an account present, confirming saves the pseudo locally at once, and the activity
		// finishes later, hence waitFor.
		act.findViewById(R.id.page_profil_driver_btn_change_pseudo).performClick();
		assertEquals("rosalie", driver().getPseudo());
		waitFor(() -> act.isFinishing());

		final ProfileDriverActivity again = driverProfile();
		TextView button = (TextView) again.findViewById(R.id.page_profil_driver_btn_change_password);
		// The password fields stay hidden until the first tap on the change-password button; the
		// same button then submits the form.
		assertFalse(again.findViewById(R.id.profil_driver_create_account_password_editText2).isShown());
		button.performClick();
		assertTrue(again.findViewById(R.id.profil_driver_create_account_password_editText2).isShown());
		type(again, R.id.profil_driver_create_account_pseudo_editText2, email);
		type(again, R.id.profil_driver_create_account_password_editText2, "faux12");
		type(again, R.id.profil_driver_create_account_password2_editText2, "secret3");
		type(again, R.id.profil_driver_create_account_password3_editText2, "secret3");
		// A wrong old password is refused with invalid_old_password; after that, the correct old
		// password with two different new passwords gets pw_match.
		expectDialog(again, button.getId(), R.string.invalid_old_password);
		type(again, R.id.profil_driver_create_account_password_editText2, "secret1");
		type(again, R.id.profil_driver_create_account_password3_editText2, "secret4");
		expectDialog(again, button.getId(), R.string.pw_match);
		type(again, R.id.profil_driver_create_account_password3_editText2, "secret3");
		// A valid change updates the stored password, and afterwards the server accepts only the
		// new password.
		button.performClick();
		waitFor(() -> again.isFinishing());
		assertEquals("secret3", app().Passwd());
		assertEquals("true", IOWebService.getInstance().postLogin(email, "secret3"));
		assertEquals("false", IOWebService.getInstance().postLogin(email, "secret1"));
	}
}
