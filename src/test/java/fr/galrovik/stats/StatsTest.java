/*
 * Exercises the home dashboard, trip history, trip details and ranking screens from start to
 * finish. Each test first registers a fresh account with login(). It then saves trips through
 * drive(), which runs the app's own PostDataTask, so each trip reaches both the local ORMLite
 * table and the server. Holding the lock on the inherited server object holds back its replies, so
 * a test can first assert what a screen builds from the local database alone. waitFor then polls
 * until the server's answer has been merged in. The helpers read views, the map's polylines and
 * list titles so the tests can compare them with plain values.
 */
package fr.galrovik.stats;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Polyline;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import fr.galmezo.GecoLocation;
import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.activities.ProfileActivity;
import fr.galrovik.activities.StatsActivity;
import fr.galrovik.activities.TripDetailsActivity;
import fr.galrovik.fragments.stats.TripBilanFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.objects.Ranking;
import fr.galrovik.objects.Trip;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.tasks.PostDataTask;
import fr.galrovik.tasks.loader.ListTripLoader;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.utils.LogDataUtils;
import fr.galrovik.views.GraphicView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J12 home dashboard, J23 trip history, J24 trip details and delete, J25 ranking, the footer's stats button. */
public class StatsTest extends AppTestCase {

	/**
	 * Fetched on every call rather than cached, so each use goes through the current GecoApp
	 * instance's database helper.
	 */
	private static RuntimeExceptionDao<Trip, Integer> trips() {
		return GecoApp.getInstance().getDbhelper().getTripDao();
	}

	/** Logs in a new account. */
	private static String login() throws Exception {
		String email = newEmail();
		// Registration must answer the string "true". The credentials are then written to the
		// default shared preferences under "email" and "pass".
		assertEquals("true", IOWebService.getInstance().postDriver(email, "secret", "Pilote"));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("email", email).putString("pass", "secret").commit();
		// This local Driver row supplies the "Pilote" name that the home header is asserted to
		// show.
		GecoApp.getInstance().getDbhelper().getDriverDao().createOrUpdate(new Driver("Pilote", null, null));
		return email;
	}

	private static HomeActivity home() {
		// The "homestate" extra is set to true. setup() runs the activity through create, start,
		// resume and visible before it is returned.
		return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("homestate", true)).setup().get();
	}

	/** Saves a trip as SaveTripFragment does (PostDataTask): the SEE outputs, three points per sub-trip with its note. */
	private static Trip drive(GecoActivity act, String name, double note, int classe, double... subNotes) throws Exception {
		// Only some of the 36 slots are filled. The details test reads several of them back: 12500
		// shows as distance 12.5, 45.6 as speed "45", 140 and 110 in their text views, and class 3
		// as "C".
		double[] see = new double[36];
		see[3] = 12500; see[4] = 45.6; see[9] = 140; see[10] = 110; see[11] = classe; see[12] = 2; see[20] = note;
		see[21] = 3; see[22] = 1; see[23] = -3; see[31] = 3; see[32] = 6; see[33] = 1; see[34] = 2; see[35] = 3;
		ArrayList<GecoLocation> ls = new ArrayList<GecoLocation>();
		StringBuilder log = new StringBuilder();
		// Three points are made for each sub-note, and i / 3 gives both the sub-trip index and its
		// note. For six sub-notes this yields 18 points in sub-trips 0 to 5. The last point of
		// sub-trip k sits at latitude 48.8 + (3k + 2) / 100, that is 48.82, 48.85 and so on, which
		// are the marker latitudes the details test expects.
		for (int i = 0; i < subNotes.length * 3; i++) {
			GecoLocation g = new GecoLocation(new double[36]);
			g.setLatitude(48.8 + i / 100.0);
			g.setLongitude(2.3 + i / 100.0);
			g.setSubdispnb(i / 3);
			g.setDispinprogress(1);
			g.setNote(subNotes[i / 3]);
			ls.add(g);
			// Each point is encoded with the current date and appended to one log. The log is
			// written to files/geco/<name>, the path handed to PostDataTask.
			log.append(LogDataUtils.encodeLogData(g, new Date()));
		}
		File dir = new File(act.getFilesDir(), "geco");
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), log.toString().getBytes());
		// Sleeps to the next whole second, so two trips saved back to back get different dates.
		// For example, at 1400 ms past a second it sleeps 600 ms.
		Thread.sleep(1000 - System.currentTimeMillis() % 1000); // trips are dated to the second
		// PostDataTask works asynchronously, so the row count is taken first and then polled until
		// a row is added.
		final long before = trips().countOf();
		new PostDataTask(act, name, see, ls, name).execute();
		waitFor(() -> trips().countOf() > before);
		// The trip is found by title, so trip names must be unique within a test.
		return trips().queryForEq("title", name).get(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The map comes back through a one-element array that the callback fills. Callers use it
	 * immediately, so the callback must already have run when getMapAsync returns.
	 */
	private static GoogleMap map(TripDetailsActivity act) {
		final GoogleMap[] map = new GoogleMap[1];
		((MapView) act.findViewById(R.id.fragment_trajet_mapview)).getMapAsync(m -> map[0] = m);
		return map[0];
	}

	/**
	 * Collects one colour per polyline, in the order the map lists them. The path-filter buttons
	 * are checked against this list.
	 */
	private static List<Integer> colours(TripDetailsActivity act) {
		List<Integer> colours = new ArrayList<Integer>();
		for (Polyline p : map(act).getPolylines())
			colours.add(p.getColor());
		return colours;
	}

	@Test
	public void homeShowsLastTripRankAndArrow() throws Exception {
		login();
		HomeActivity first = home();
		// Notes 4 and 10 give a mean of (4 + 10) / 2 = 7.0. Classes 4 and 1 are used, and the last
		// trip's class 1 is shown as "A".
		drive(first, "Aller", 4, 4, 5);
		drive(first, "Retour", 10, 1, 9);

		// A new home screen is built so that it loads after both trips exist.
		final HomeActivity act = home();
		final View page = act.findViewById(R.id.geco_page_layout);
		final UserInfo info = IOWebService.getInstance().getUserInfo(act, null).getUserInfos();
		assertEquals("7.0", info.getRanking().getMean());
		// The rank arrives asynchronously, so the test polls until the view shows the server's
		// value.
		waitFor(() -> text(page, R.id.position_textView).equals(info.getRanking().getRank()));
		assertEquals("Pilote", text(page, R.id.user_textView));
		// The score shown is the last trip's note, 10, formatted with "%2.1f".
		assertEquals(String.format("%2.1f", 10.0), text(page, R.id.score_textView));
		assertEquals("A", text(page, R.id.classe_textView));
		assertEquals(info.getRanking().getTotal(), text(page, R.id.total_users_textView));
		// mean 7 below the last trip's 10: down arrow
		ImageView arrow = (ImageView) page.findViewById(R.id.arrow_imageView);
		assertEquals(R.drawable.fleche_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		// The mean is kept in "gecoprefs" under "lastscorepreference". Later updates are compared
		// against this stored value.
		assertEquals(7f, act.getSharedPreferences("gecoprefs", 0).getFloat("lastscorepreference", 0), 0);
		// to the info page and back: still 7 against 10
		act.findViewById(R.id.header_left_button).performClick();
		// Idles the main looper so the info page has opened before back is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		act.onBackPressed();
		arrow = (ImageView) page.findViewById(R.id.arrow_imageView);
		assertEquals(R.drawable.fleche_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		// a new trip and the broadcast: its note and class, mean 7 now above its 2
		drive(act, "Course", 2, 5, 3);
		LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("broadcasthomeupdate"));
		settle();
		assertEquals(String.format("%2.1f", 2.0), text(page, R.id.score_textView));
		assertEquals("E", text(page, R.id.classe_textView));
		assertEquals(R.drawable.fleche_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		// a ranking without a mean changes neither the arrow nor the saved score
		act.setUserInfo(new Gson().fromJson("{ranking: {rank: '1', total: '1'}}", UserInfo.class));
		assertEquals(R.drawable.fleche_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		assertEquals(7f, act.getSharedPreferences("gecoprefs", 0).getFloat("lastscorepreference", 0), 0);

		// the footer's stats button, here and on the profile
		act.findViewById(R.id.stats_button).performClick();
		// getNextStartedActivity also removes the intent from the queue, so the profile's check
		// that follows sees only its own start.
		assertEquals(StatsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		profile.findViewById(R.id.stats_button).performClick();
		assertEquals(StatsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		// no connection: the user info fails
		System.setProperty("geco.server", "http://127.0.0.1:1");
		final HomeActivity offline = home();
		// Polls until the no-connection message appears in the home screen's dialog layout.
		waitFor(() -> showsText(offline.findViewById(R.id.geco_dialog_layout), offline.getString(R.string.no_internet_connect_error)));
		// with no user info, a broadcast leaves the arrow hidden
		LocalBroadcastManager.getInstance(offline).sendBroadcast(new Intent("broadcasthomeupdate"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, offline.findViewById(R.id.arrow_imageView).getVisibility());
	}

	@Test
	public void historyShowsLocalTripsThenMergesServerTrips() throws Exception {
		login();
		HomeActivity home = home();
		// "Bureau" is deleted locally below, so it exists only on the server. "Maison" exists in
		// both places.
		Trip older = drive(home, "Bureau", 4, 4, 5);
		drive(home, "Maison", 9, 1, 9);
		trips().delete(older); // saved from another phone: only on the server
		// This trip has a date but no trajId, so it exists only in the local table.
		Trip unsent = new Trip();
		unsent.setTitle("Hors ligne");
		unsent.setDate("2020-01-01-10-00-00");
		trips().create(unsent);

		final StatsActivity act;
		final ListView list;
		synchronized (server) { // the server waits: what shows is the local table
			act = Robolectric.buildActivity(StatsActivity.class).setup().get();
			list = (ListView) act.findViewById(R.id.historic_listView);
			// Only local rows are listed while the server is held. "Maison" comes before the older
			// "Hors ligne".
			assertEquals(Arrays.asList("Maison", "Hors ligne"), titles(list));
		}
		// then the server's trips are added, and the local ones it does not have are dropped
		waitFor(() -> titles(list).equals(Arrays.asList("Maison", "Bureau")));
		// The table ends with the two server trips: "Bureau" has been re-added and the unsent
		// local row removed.
		assertEquals(2, trips().countOf());
		GraphicView graph = (GraphicView) ((ViewGroup) act.findViewById(R.id.graph)).getChildAt(0);
		// The graph holds each note times ten, "Bureau" first, so notes 4 and 9 become 40.0 and
		// 90.0.
		assertEquals(Arrays.asList(40.0, 90.0), ReflectionHelpers.getField(graph, "values"));

		// Position 1 is "Bureau". Its opened copy carries the server's trajId and has no points
		// file, having been rebuilt from the server.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(TripDetailsActivity.class.getName(), next.getComponent().getClassName());
		Trip opened = (Trip) next.getSerializableExtra("tripextra");
		assertEquals(older.getTrajId(), opened.getTrajId());
		assertNull(opened.getPathFile());
	}

	/** No local trip: the spinner shows until the list comes, even when a background trip's reload starts meanwhile. */
	@Test
	public void historySpinnerEndsWithAReloadStartedMeanwhile() throws Exception {
		login();
		final StatsActivity act;
		synchronized (server) {
			act = Robolectric.buildActivity(StatsActivity.class).setup().get();
			// With no local trip, the loading dialog shows from the first frame.
			assertTrue(act.findViewById(R.id.geco_dialog_layout).isShown());
			// Starts a reload while the first server request is still held back. The spinner must
			// still be cleared once both complete.
			LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("broadcasthistoricupdate"));
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(() -> !act.findViewById(R.id.geco_dialog_layout).isShown());
	}

	/**
	 * Returns an empty list while the adapter is still null, so waitFor can call this before the
	 * list has loaded.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			titles.add(((Trip) list.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	@Test
	public void tripDetailsFromServerMapFiltersAndDelete() throws Exception {
		String email = login();
		HomeActivity home = home();
		// Note 7.46 with class 3, plus six sub-notes. That makes 18 logged points.
		Trip trip = drive(home, "Bureau", 7.46, 3, 9, 3, 7, 5, 8, 6);
		Trip other = drive(home, "Gare", 5, 2, 5);
		trips().delete(trip); // synced from the server: no points file
		// Called directly on the test thread. It brings "Bureau" back from the server, without a
		// local points file.
		new ListTripLoader(home).loadInBackground();
		trip = trips().queryForEq("title", "Bureau").get(0);
		assertNull(trip.getPathFile());

		final TripDetailsActivity act = Robolectric.buildActivity(TripDetailsActivity.class,
				new Intent().putExtra("tripextra", trip)).setup().get();
		// The details page is filled in asynchronously, so the test waits until TripBilanFragment
		// is the content fragment.
		waitFor(() -> act.getSupportFragmentManager().findFragmentById(R.id.fragment_content_layout) instanceof TripBilanFragment);
		View page = act.findViewById(R.id.geco_page_layout);
		String[] date = trip.getDate().split("-");
		// The date is stored as dash-separated year, month, day, hour, minute and so on.
		// "2020-01-01-10-00-00" would show as "01/01/2020 à 10:00".
		assertEquals(date[2] + "/" + date[1] + "/" + date[0] + " à " + date[3] + ":" + date[4], text(page, R.id.date_trip_textView));
		assertEquals(String.format("%2.1f", 7.46), text(page, R.id.score_textView));
		assertEquals("C", text(page, R.id.classe_textView));
		assertEquals(String.format("%.1f", 12.5), text(page, R.id.distance_textView));
		assertEquals("45", text(page, R.id.vitesse_textView));
		assertEquals("140", text(page, R.id.emission_CO2_trajet_textView));
		assertEquals("110", text(page, R.id.pseudo_textView));
		assertEquals(act.getString(R.string.acceleration_1), text(page, R.id.comment_1_textView));
		assertEquals(act.getString(R.string.maintien_2), text(page, R.id.comment_2_textView));
		assertEquals(act.getString(R.string.deceleration_3), text(page, R.id.comment_3_textView));
		// Opening the trip has written a points file and stored its path on the local row.
		assertNotNull(trips().queryForId(trip.getId()).getPathFile());

		// On the driving tab, only rings 3 to 6 are visible for this trip's values.
		act.findViewById(R.id.conduite_textView).performClick();
		settle();
		for (int i = 1; i <= 10; i++) {
			int id = act.getResources().getIdentifier("cercle_" + i, "id", act.getPackageName());
			assertEquals("ring " + i, i >= 3 && i <= 6 ? View.VISIBLE : View.INVISIBLE, act.findViewById(id).getVisibility());
		}

		// six sub-trips: the best ~10% (and the next) green, the worst red, the rest yellow; 3 lines each
		act.findViewById(R.id.trajet_textView).performClick();
		settle();
		int green = 0xff33e3c9, yellow = 0xffffc577, red = 0xffff6f58;
		List<Integer> all = colours(act);
		// Six sub-trips with three polylines each give 18 lines. Green has 6 lines (two sub-trips,
		// the best 9 and the next 8), red has 3 (the worst, 3), and yellow has the remaining 9.
		assertEquals(18, all.size());
		assertEquals(6, all.stream().filter(c -> c == green).count());
		assertEquals(9, all.stream().filter(c -> c == yellow).count());
		assertEquals(3, all.stream().filter(c -> c == red).count());
		assertEquals(6, map(act).getMarkers().size());
		// the points decoded from the server's logData are where they were driven: a marker at each sub-trip's end
		assertEquals(Arrays.asList(48.82, 48.85, 48.88, 48.91, 48.94, 48.97), map(act).getMarkers().stream()
				.map(m -> Math.round(m.getPosition().latitude * 100) / 100.0).sorted().collect(Collectors.toList()));
		// The good-path button keeps only the green lines, and the bad-path button keeps only the
		// red ones.
		act.findViewById(R.id.fragment_trajet_goodpath_btn).performClick();
		assertEquals(Arrays.asList(green, green, green, green, green, green), colours(act));
		act.findViewById(R.id.fragment_trajet_badpath_btn).performClick();
		assertEquals(Arrays.asList(red, red, red), colours(act));

		// delete: gone on the server and locally
		act.findViewById(R.id.delete).performClick();
		waitFor(() -> act.isFinishing());
		assertNull(trips().queryForId(trip.getId()));
		// Only "Gare" is left on the server for this account.
		List<Trip> left = IOWebService.getInstance().getSavedTripList(email, "secret");
		assertEquals(1, left.size());
		assertEquals(other.getTrajId(), left.get(0).getTrajId());

		// the server refuses (already deleted there): the message, and the local trip is deleted anyway
		assertEquals("true", IOWebService.getInstance().suppressTrip(other.getTrajId(), email, "secret"));
		final TripDetailsActivity refused = Robolectric.buildActivity(TripDetailsActivity.class,
				new Intent().putExtra("tripextra", other)).setup().get();
		refused.findViewById(R.id.delete).performClick();
		waitFor(() -> showsText(refused.findViewById(R.id.geco_dialog_layout), refused.getString(R.string.supression_problem)));
		// After the refusal the screen stays open with the message, yet the local row is already
		// gone.
		assertFalse(refused.isFinishing());
		assertEquals(0, trips().countOf());
	}

	@Test
	public void rankingShowsDriverHistoryAndFreshRank() throws Exception {
		login();
		HomeActivity home = home();
		drive(home, "Aller", 10, 1, 9);
		drive(home, "Retour", 10, 1, 9);
		// One ranking row was stored for each saved trip. The larger of their totals is what the
		// graph is expected to plot.
		List<Ranking> rows = GecoApp.getInstance().getDbhelper().getRankingDao().queryForAll();
		assertEquals(2, rows.size());
		int max = Math.max(Integer.parseInt(rows.get(0).getTotal()), Integer.parseInt(rows.get(1).getTotal()));

		final StatsActivity act;
		final View page;
		synchronized (server) { // the user info arrives once the tab is shown
			act = Robolectric.buildActivity(StatsActivity.class).setup().get();
			act.findViewById(R.id.classement_textView).performClick();
			settle();
			page = act.findViewById(R.id.geco_page_layout);
			assertEquals("Pilote", text(page, R.id.pseudo_textView));
			assertEquals("0", text(page, R.id.classement_classement_textView)); // stored by home before any trip
			// The score shows the mean of the two notes of 10.
			assertEquals(String.format("%.1f", 10f), text(page, R.id.classement_score_textView));
			GraphicView graph = (GraphicView) ((ViewGroup) page.findViewById(R.id.graph)).getChildAt(0);
			// Both graph points equal the larger total. They are written as max + 1.0 - 1 so that
			// the Doubles compare equal to the graph's list.
			assertEquals(Arrays.asList(max + 1.0 - 1, max + 1.0 - 1), ReflectionHelpers.getField(graph, "values"));
		}
		final UserInfo info = IOWebService.getInstance().getUserInfo(act, null).getUserInfos();
		// Once the lock is released, the fresh rank from the server replaces the stored "0".
		waitFor(() -> text(page, R.id.classement_classement_textView).equals("1"));
		assertEquals(info.getRanking().getTotal(), text(page, R.id.total_users_textView));
	}
}
