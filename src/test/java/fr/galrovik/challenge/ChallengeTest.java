/*
 * Tests the challenge screens against the test server. It covers the list reached from home, the
 * sign-in, the conditions page, and the result page each challenge type leads to once enough trips
 * exist. open() builds a new ChallengeActivity and stores its controller and activity in fields
 * that page(), root(), text() and tap() read. Every test therefore calls open() first, and reopens
 * the screen after each upload so it loads the new results. login() registers a fresh driver and
 * stores the credentials upload() posts trips under.
 */
package fr.galrovik.challenge;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import fr.galmezo.GecoLocation;
import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.fragments.challenge.ChallengeConditionFragment;
import fr.galrovik.fragments.challenge.ChallengeErrorFragment;
import fr.galrovik.fragments.challenge.ChallengeGroupFragment;
import fr.galrovik.fragments.challenge.ChallengeIndividualFragment;
import fr.galrovik.fragments.challenge.ChallengeInterGroupFragment;
import fr.galrovik.fragments.challenge.ChallengeListFragment;
import fr.galrovik.fragments.challenge.SigninChallengeFragment;
import fr.galrovik.objects.TripData;
import fr.galrovik.objects.challenge.DefiProgression;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.utils.LogDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChallengeTest extends AppTestCase {

	/**
	 * Milliseconds in a day, 24 × 3600 × 1000 = 86,400,000. The long literal keeps 30 * DAY, about
	 * 2.6 billion, from overflowing int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Both fields are replaced on every open(); the last test destroys the screen through this
	 * controller.
	 */
	private ActivityController<ChallengeActivity> screen;
	private ChallengeActivity activity;

	/** Home's challenge button → list → eco-week (type 0): sign in, trips fill the conditions, then the group results. */
	@Test
	public void signedInDriverSeesConditionsThenGroupResults() throws Exception {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("homestate", true)).setup().get();
		// The home challenge button starts ChallengeActivity; open(next) runs that very intent.
		home.findViewById(R.id.challenge).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ChallengeActivity.class.getName(), next.getComponent().getClassName());
		open(next);

		tap("Semaine éco");
		shows(SigninChallengeFragment.class);
		activity.findViewById(R.id.challenge_signin).performClick();
		waitFor(() -> page() instanceof ChallengeConditionFragment);
		// Signing in subscribes to the challenge's messaging topic.
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("eco-week"));
		assertTrue(showsText(root(), "0.0/10km") && showsText(root(), "0/2 trajets"));

		// A 600 s trip at 40 km/h is 40 × 600 / 3.6 ≈ 6667 m, shown as 6.7 of 10 km, and the seek
		// bar reads 67.
		upload(System.currentTimeMillis(), 600, false);
		open(null);
		tap("Semaine éco");
		assertTrue(showsText(root(), "6.7/10km") && showsText(root(), "1/2 trajets"));
		assertEquals(67, ((SeekBar) activity.findViewById(R.id.condition_seekbar)).getProgress());

		// A second trip brings 13.3 km and two trips, meeting both conditions, so the group
		// results replace them. The score is the trip note 7.5, and the distance shows as 13km.
		upload(System.currentTimeMillis(), 600, false);
		open(null);
		tap("Semaine éco");
		shows(ChallengeGroupFragment.class);
		assertEquals("1/1", text(R.id.challenge_ranking));
		assertEquals("7.5", text(R.id.challenge_score));
		assertEquals("13km", text(R.id.user_challenge_km));
		assertEquals("2 trajets", text(R.id.user_challenge_nbtrip));
	}

	/** city-soft (type 3), groups-brake (type 2) and the finished spring-cup (type 1): each type's results come from the trips. */
	@Test
	public void eachTypeShowsTheResultsOfItsTrips() throws Exception {
		login();
		open(null);
		tap("Ville en douceur");
		activity.findViewById(R.id.challenge_signin).performClick();
		waitFor(() -> page() instanceof ChallengeConditionFragment);
		assertTrue(showsText(root(), "0.0/5km"));
		open(null);
		tap("Groupes sans freinage");
		shows(ChallengeConditionFragment.class);
		assertTrue(showsText(root(), "0/1 trajets"));

		long now = System.currentTimeMillis();
		// The recent trip ends with a hard brake; the other one is dated 30 days back.
		upload(now, 600, true);
		upload(now - 30 * DAY, 600, false);
		// signed in to spring-cup while it ran
		IOWebService.getInstance().getSigninChallengeresponse("spring-cup");

		open(null);
		tap("Ville en douceur");
		shows(ChallengeIndividualFragment.class);
		assertEquals("20/100km", text(R.id.user_score));
		waitFor(() -> activity.findViewById(R.id.progression).isShown());
		settle();
		assertTrue(showsText(root(), "Cette semaine") && showsText(root(), "14/100km") && showsText(root(), "6 km") && showsText(root(), "En progrès"));
		scrollToEnd(R.id.progression);
		assertTrue(showsText(root(), "Avant le défi") && showsText(root(), "30/100km"));
		activity.findViewById(R.id.trip_tab).performClick();
		settle();
		// "Trajet 600" is the label upload() builds from the duration, and the brake at its end
		// gives the one urban braking.
		assertTrue(showsText(root(), "Trajet 600") && showsText(root(), "6.7km") && showsText(root(), "1 freinage en\nmilieu urbain"));
		activity.findViewById(R.id.rules_tab).performClick();
		settle();
		assertTrue(showsText(root(), "5km"));

		open(null);
		tap("Groupes sans freinage");
		shows(ChallengeInterGroupFragment.class);
		assertEquals("15/100km", text(R.id.user_score));
		assertEquals("15/100km", text(R.id.best_driver_score));
		// A single 6.7 km trip shows rounded as 7km.
		assertEquals("7km", text(R.id.user_challenge_km));
		assertEquals("1 trajets", text(R.id.user_challenge_nbtrip));

		open(null);
		tap("Coupe de printemps");
		shows(ChallengeGroupFragment.class);
		assertEquals("1/1", text(R.id.challenge_ranking));
		assertEquals("7.5", text(R.id.challenge_score));
		assertEquals("1 trajets", text(R.id.user_challenge_nbtrip));
	}

	/** Individual weeks, newest first: a trip two weeks ago, then one this week; each week from the start has its own row. */
	@Test
	public void individualProgressionHasARowPerWeek() throws Exception {
		login();
		open(null);
		tap("Ville en douceur");
		activity.findViewById(R.id.challenge_signin).performClick();
		waitFor(() -> page() instanceof ChallengeConditionFragment);
		long now = System.currentTimeMillis();
		// A trip dated two weeks back fills only the third row: rows come newest first, and it
		// holds 6 from the 6.7 km trip.
		upload(now - 14 * DAY, 600, false);
		List<DefiProgression> rows = progression();
		Set<String> periods = new HashSet<String>();
		for (DefiProgression row : rows)
			periods.add(row.getPeriod());
		assertEquals(5, periods.size());
		assertEquals(Arrays.asList(0, 0, 6, 0, -1), distances(rows));

		upload(now, 600, false);
		// Today's trip fills the first row and leaves the others unchanged.
		assertEquals(Arrays.asList(6, 0, 6, 0, -1), distances(progression()));
	}

	private List<DefiProgression> progression() throws Exception {
		open(null);
		tap("Ville en douceur");
		shows(ChallengeIndividualFragment.class);
		waitFor(() -> activity.findViewById(R.id.progression).isShown());
		// Reads the adapter's private defiProgressions list by reflection, so the rows are checked
		// as data rather than through views.
		return ReflectionHelpers.getField(((RecyclerView) activity.findViewById(R.id.progression)).getAdapter(), "defiProgressions");
	}

	private static List<Integer> distances(List<DefiProgression> rows) {
		List<Integer> distances = new ArrayList<Integer>();
		for (DefiProgression row : rows)
			distances.add(row.getDistance());
		return distances;
	}

	/** Signed in before the start: the sign-in screen stays, with the countdown. No answer: the error screen. */
	@Test
	public void countdownBeforeStartAndErrorWithoutAnswer() throws Exception {
		login();
		open(null);
		tap("Mois à venir");
		shows(SigninChallengeFragment.class);
		activity.findViewById(R.id.challenge_signin).performClick();
		// Signed in before the start, the topic is subscribed but the sign-in page stays.
		waitFor(() -> FirebaseMessaging.getInstance().getTopics().contains("next-month") && page() instanceof SigninChallengeFragment);
		settle();
		assertEquals(View.GONE, activity.findViewById(R.id.challenge_signin).getVisibility());
		// The countdown reads like "3j 04h 05min 06s", with one digit for days and two for the
		// rest. The first argument makes the actual text the failure message.
		assertTrue(text(R.id.waiting_time), text(R.id.waiting_time).matches("\\dj \\d\\dh \\d\\dmin \\d\\ds"));
		// leaving the screen stops the countdown
		TextView waiting = (TextView) activity.findViewById(R.id.waiting_time);
		String shown = waiting.getText().toString();
		screen.pause().stop().destroy();
		// Two seconds of main-looper time pass after destroy, so unchanged text shows no tick
		// reached the view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(shown, waiting.getText().toString());

		// Binding port 0 picks a free port, and leaving the block closes it. geco.server then
		// points where nothing listens, and the next open() ends on the error page.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("geco.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		open(null);
		assertEquals(ChallengeErrorFragment.class, page().getClass());
		assertTrue(showsText(root(), activity.getString(R.string.challenge_error)));
	}

	private void scrollToEnd(int id) throws Exception {
		RecyclerView list = (RecyclerView) activity.findViewById(id);
		// Scrolling to the last index makes the list lay out its final rows.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void login() {
		String email = newEmail();
		IOWebService.getInstance().postDriver(email, "secret1", "pilot");
		GecoApp.getInstance().setEmail(email);
		GecoApp.getInstance().setPasswd("secret1");
	}

	private void open(Intent intent) throws Exception {
		screen = Robolectric.buildActivity(ChallengeActivity.class, intent).setup();
		activity = screen.get();
		waitFor(() -> page() instanceof ChallengeListFragment || page() instanceof ChallengeErrorFragment);
	}

	private Object page() {
		// Null when the container is empty.
		return activity.getSupportFragmentManager().findFragmentById(R.id.geco_page_layout);
	}

	private View root() {
		return activity.getWindow().getDecorView();
	}

	private void shows(Class<?> fragment) throws Exception {
		settle();
		// Compares exact classes, so a subclass of the expected fragment fails.
		assertEquals(fragment, page().getClass());
	}

	/** Clicks the list row holding this title. */
	private void tap(String title) throws Exception {
		settle();
		// A title not yet in the view tree makes the list scroll to its end. A title still missing
		// leaves row null and fails with an exception. Otherwise, climbing parents to the direct
		// child of a RecyclerView finds the row itself.
		if (find(root(), title) == null)
			scrollToEnd(R.id.current_challenges);
		View row = find(root(), title);
		while (!(row.getParent() instanceof RecyclerView))
			row = (View) row.getParent();
		row.performClick();
		settle();
	}

	private static View find(View view, String text) {
		// Depth-first search for a TextView whose whole text equals the given one; the first match
		// in child order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Uploads a trip as the app does: a record every 10 s at 40 km/h, a hard brake at the end if asked; note 7.5. */
	private void upload(long when, int seconds, boolean brake) {
		StringBuilder log = new StringBuilder();
		// Records step by 10 s up to the duration, then by 1 s. For 600 that gives t = 0, 10, …,
		// 600 and 601, which is 62 records, the last one at 28 km/h when braking.
		for (int t = 0; t <= seconds + 1; t += t < seconds ? 10 : 1) {
			GecoLocation loc = new GecoLocation();
			loc.setLatitude(48.85);
			loc.setLongitude(2.35);
			loc.setSpeedEst_km(t > seconds ? (brake ? 28 : 40) : 40);
			// Record times run back from now by t seconds, whatever when is; only the trip date
			// carries when.
			log.append(LogDataUtils.encodeLogData(loc, new Date(System.currentTimeMillis() - t * 1000L)));
		}
		TripData trip = new TripData();
		trip.setIdentification(GecoApp.getInstance().getEmail());
		trip.setTrajLabel("Trajet " + seconds);
		trip.setDate(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(new Date(when)));
		trip.setLogData(log.toString());
		// Writes 40 × seconds / 3.6 metres, e.g. "6666.666667" for 600; Locale.US keeps the
		// decimal separator a dot.
		trip.setdVehTripMesM(String.format(Locale.US, "%f", 40 * seconds / 3.6));
		trip.setvVehMoyTripMesKmh("40.000000");
		trip.setNoteTrip("7.500000");
		IOWebService.getInstance().postData(activity, trip);
	}
}
