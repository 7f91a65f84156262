/*
 * Stand-in for the app's REST backend. The hosts in the code (api.example, testservice.example,
 * newsletter.example) are placeholders; this small in-memory HTTP server (JDK com.sun.net.httpserver + Gson)
 * serves the same paths, and HttpManager sends every request to it when the system property geco.server is set.
 * Every reply is computed from what was sent before: accounts, sessions (cookie JSESSIONID set by login),
 * groups, trips (ranking, list, details, delete), challenges (stats from the users' trips), plate look-up.
 * Start: java -cp <classes>:gson-2.8.9.jar stubs.backend.BackendServer 8088
 * then run the app with -Dgeco.server=http://127.0.0.1:8088
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class BackendServer {

	private static final String SESSION = "JSESSIONID";
	private static final long DAY = 24L * 3600 * 1000;

	private final HttpServer server;
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>(); // email -> driver JSON
	private final Set<String> devices = new HashSet<String>();
	private final Map<String, String> sessions = new HashMap<String, String>(); // session id -> email
	private final Map<String, JsonObject> trips = new LinkedHashMap<String, JsonObject>(); // trajId -> TripData
	private final Map<String, String> owners = new HashMap<String, String>(); // trajId -> email or device id
	private final List<JsonObject> challenges = new ArrayList<JsonObject>();
	private final Map<String, Set<String>> signins = new HashMap<String, Set<String>>(); // challengeId -> emails
	private final Map<String, JsonObject> plates = new HashMap<String, JsonObject>();
	private final List<JsonObject> subscribers = new ArrayList<JsonObject>();
	private int minVersion = 1, currentVersion = 1, nextTrajId = 1;

	/** What a challenge reads from one stored trip. Road classes by speed: 1 < 30, 2 < 50, 3 < 90, 4 faster (km/h). */
	private static class Stats {
		String trajId, label, date;
		Date realDate;
		double km, hours, score;
		double[] classKm = new double[5], classHours = new double[5];
		int[] brakes = new int[5], crits = new int[5];
	}

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> handle(ex));
		long now = System.currentTimeMillis();
		challenge("eco-week", 0, "energy", "Semaine éco", now - 7 * DAY, now + 7 * DAY, 0, 0, "km", 10, "nbTrip", 2);
		challenge("groups-brake", 2, "nb_brake", "Groupes sans freinage", now - 3 * DAY, now + 14 * DAY, 0, 0, "nbTrip", 1);
		challenge("city-soft", 3, "nb_brake_UR", "Ville en douceur", now - 21 * DAY, now + 21 * DAY, 20, 30, "km_UR", 5);
		challenge("spring-cup", 1, "energy", "Coupe de printemps", now - 40 * DAY, now - 10 * DAY, 0, 0, "km", 1);
		challenge("next-month", 0, "energy", "Mois à venir", now + 5 * DAY, now + 35 * DAY, 0, 0, "nbTrip", 3);
		plate("AB123CD", "Renault", "Clio", 1, 1, 2, 1090, 90, 5.2);
		plate("EF456GH", "Peugeot", "308", 2, 2, 2, 1300, 130, 4.1);
		plate("IJ789KL", "Citroen", "C4 Picasso", 3, 2, 1, 1450, 150, 5.6);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer backend = new BackendServer(port);
		backend.server.start();
		return backend;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Versions served by appSetup.json; a min above the app's versionCode makes the app outdated. */
	public synchronized void setVersions(int min, int current) {
		minVersion = min;
		currentVersion = current;
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort()
				+ " (run the app with -Dgeco.server=http://127.0.0.1:" + backend.getPort() + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String reply;
		try {
			String text = new String(read(ex.getRequestBody()), "UTF-8").trim();
			JsonObject in = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
			synchronized (this) {
				reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), in, cookie(ex), ex.getResponseHeaders());
				if (reply == null) {
					status = 404;
					reply = "not found";
				} else if (reply.equals("401")) {
					status = 401;
				}
			}
		} catch (Exception e) {
			status = 400;
			reply = String.valueOf(e);
		}
		byte[] bytes = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", (reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/plain") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** Returns the reply body, null for an unknown path, "401" when the call needs a session. */
	private String route(String method, String path, String query, JsonObject in, String session, Headers out) throws Exception {
		String user = sessions.get(session);
		if (method.equals("POST") && path.endsWith("/subscribe")) {
			subscribers.add(in);
			return "true";
		}
		if (!path.startsWith("/rest/")) {
			return null;
		}
		String p = path.substring(6), key = method + " " + p;
		String login = str(in, "login");
		if (key.equals("POST login")) {
			if (!knownPassword(in)) {
				return "false";
			}
			String id = UUID.randomUUID().toString();
			sessions.put(id, login);
			out.add("Set-Cookie", SESSION + "=" + id + "; Path=/");
			return "true";
		} else if (key.equals("GET logout")) {
			sessions.remove(session);
			out.add("Set-Cookie", SESSION + "=; Path=/; Max-Age=0");
			return "true";
		} else if (key.equals("POST driver")) {
			if (login == null || str(in, "password") == null || users.containsKey(login)) {
				return "false";
			}
			in.addProperty("galrovikGroup", 0);
			users.put(login, in);
			return "true";
		} else if (key.equals("PUT driver")) {
			if (user == null || login == null || str(in, "password") == null || (!login.equals(user) && users.containsKey(login))) {
				return "false";
			}
			JsonObject u = users.remove(user);
			for (String k : in.keySet()) {
				if (!k.equals("galrovikGroup")) {
					u.add(k, in.get(k));
				}
			}
			users.put(login, u);
			for (Map.Entry<String, String> e : owners.entrySet()) {
				e.setValue(e.getValue().equals(user) ? login : e.getValue());
			}
			for (Map.Entry<String, String> e : sessions.entrySet()) {
				e.setValue(e.getValue().equals(user) ? login : e.getValue());
			}
			for (Set<String> s : signins.values()) {
				if (s.remove(user)) {
					s.add(login);
				}
			}
			return "true";
		} else if (key.equals("POST driver/galrovik/getgroup")) {
			return knownPassword(in) ? users.get(login).get("galrovikGroup").getAsString() : "false";
		} else if (key.equals("POST driver/galrovik/group")) {
			if (!knownPassword(in) || in.get("galrovikGroup") == null) {
				return "false";
			}
			users.get(login).addProperty("galrovikGroup", in.get("galrovikGroup").getAsInt());
			return "true";
		} else if (key.equals("POST driver/notification")) {
			if (!knownPassword(in)) {
				return "false";
			}
			users.get(login).addProperty("notificationId", str(in, "notificationId"));
			users.get(login).add("android", in.get("android"));
			return "true";
		} else if (key.equals("POST device")) {
			return String.valueOf(str(in, "devid") != null && devices.add(str(in, "devid")));
		} else if (key.equals("GET getUserInfo")) {
			return userInfo(param(query, "identification"), null);
		} else if (key.equals("POST postDataV2")) {
			String owner = user != null ? user : str(in, "identification");
			if (owner == null || owner.isEmpty()) {
				return "false";
			}
			String trajId = String.valueOf(nextTrajId++);
			in.addProperty("trajId", trajId);
			trips.put(trajId, in);
			owners.put(trajId, owner);
			return userInfo(owner, trajId);
		} else if (key.equals("GET password")) {
			return String.valueOf(users.containsKey(param(query, "email")));
		} else if (key.equals("GET challenge")) {
			if (user == null) {
				return "401";
			}
			JsonArray list = new JsonArray();
			for (JsonObject c : challenges) {
				list.add(challengeFor(c, user));
			}
			return list.toString();
		} else if (key.startsWith("GET challenge/signin/")) {
			String id = p.substring("challenge/signin/".length());
			boolean ok = user != null && signins.containsKey(id);
			if (ok) {
				signins.get(id).add(user);
			}
			return obj("status", ok).toString();
		} else if (key.equals("GET appSetup.json")) {
			return obj("galrovik_android_min", minVersion, "galrovik_android_current", currentVersion).toString();
		} else if (key.equals("POST vechicle/withImmat")) {
			JsonObject vehicle = plates.get(String.valueOf(str(in, "immat")).toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", ""));
			return (vehicle == null ? new JsonObject() : obj("vehicle", vehicle)).toString();
		} else if (key.equals("GET driver/itinerarieslist")) {
			if (user == null) {
				return obj("status", "false").toString();
			}
			JsonArray list = new JsonArray();
			for (Stats s : tripsOf(user, 0, Long.MAX_VALUE)) {
				JsonObject t = trips.get(s.trajId).deepCopy();
				t.remove("logData");
				list.add(t);
			}
			return obj("status", "true", "trajets", list).toString();
		} else if (key.startsWith("GET itineraryroute/")) {
			String trajId = p.substring("itineraryroute/".length());
			if (user == null || !user.equals(owners.get(trajId))) {
				return obj("status", "false").toString();
			}
			JsonObject data = trips.get(trajId).deepCopy();
			for (String k : new String[] {"Trip", "Tot", "AccelTrip", "MainTrip", "DecelTrip"}) {
				JsonElement note = data.remove("note" + k);
				if (note != null) {
					data.add("Note" + k, note);
				}
			}
			// logData as uploaded: 36-hex records (time, speed, lat, lon, alt, hDOP, track)
			return obj("status", "true", "data", data).toString();
		} else if (key.startsWith("DELETE route/")) {
			String trajId = p.substring("route/".length());
			if (user == null || !user.equals(owners.get(trajId))) {
				return "false";
			}
			trips.remove(trajId);
			owners.remove(trajId);
			return "true";
		}
		return null;
	}

	private boolean knownPassword(JsonObject in) {
		JsonObject u = users.get(str(in, "login"));
		return u != null && str(u, "password").equals(str(in, "password"));
	}

	/** Ranking of all identities with trips by mean noteTrip (0..10), best first. */
	private String userInfo(String identity, String trajId) {
		Map<String, double[]> sums = new HashMap<String, double[]>();
		String last = null;
		for (String id : trips.keySet()) {
			String owner = owners.get(id);
			last = owner.equals(identity) ? id : last;
			double note = num(trips.get(id), "noteTrip");
			if (note >= 0 && note <= 10) {
				if (!sums.containsKey(owner)) {
					sums.put(owner, new double[2]);
				}
				sums.get(owner)[0] += note;
				sums.get(owner)[1]++;
			}
		}
		double mean = sums.containsKey(identity) ? sums.get(identity)[0] / sums.get(identity)[1] : 0;
		int rank = 1;
		for (double[] s : sums.values()) {
			rank += s[0] / s[1] > mean ? 1 : 0;
		}
		return obj("trajId", trajId != null ? trajId : last, "ranking", obj("rank", String.valueOf(sums.containsKey(identity) ? rank : 0),
				"total", String.valueOf(sums.size()), "mean", String.valueOf(Math.round(mean * 10) / 10.0))).toString();
	}

	/** The identity's trips dated within [from, to], newest first. */
	private List<Stats> tripsOf(String identity, long from, long to) {
		List<Stats> list = new ArrayList<Stats>();
		for (String id : trips.keySet()) {
			Stats s = identity.equals(owners.get(id)) ? stats(id) : null;
			if (s != null && s.realDate.getTime() >= from && s.realDate.getTime() <= to) {
				list.add(s);
			}
		}
		list.sort((a, b) -> a.date.equals(b.date) ? Integer.parseInt(b.trajId) - Integer.parseInt(a.trajId) : b.date.compareTo(a.date));
		return list;
	}

	/** Reads distance, note and date of a stored trip, and road classes and hard brakes from its log. */
	private Stats stats(String trajId) {
		JsonObject t = trips.get(trajId);
		Stats s = new Stats();
		s.trajId = trajId;
		s.label = str(t, "trajLabel");
		s.date = String.valueOf(str(t, "date"));
		try {
			s.realDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).parse(s.date);
		} catch (ParseException e) {
			return null;
		}
		s.km = num(t, "dVehTripMesM") / 1000;
		s.score = num(t, "noteTrip");
		String log = String.valueOf(str(t, "logData"));
		double first = -1, time = 0, speed = 0;
		for (int i = 0; i + 36 <= log.length(); i += 36) {
			double nextTime = Integer.parseInt(log.substring(i, i + 4), 16) / 10.0;
			double nextSpeed = Integer.parseInt(log.substring(i + 4, i + 8), 16) / 256.0;
			if (first < 0) {
				first = nextTime;
			} else if (nextTime > time) {
				double dt = nextTime - time, mean = (speed + nextSpeed) / 2, decel = (speed - nextSpeed) / 3.6 / dt;
				int c = mean < 30 ? 1 : mean < 50 ? 2 : mean < 90 ? 3 : 4;
				s.classKm[c] += mean * dt / 3600;
				s.classHours[c] += dt / 3600;
				s.crits[c] += decel >= 4.5 ? 1 : 0;
				s.brakes[c] += decel >= 3 && decel < 4.5 ? 1 : 0;
			}
			time = nextTime;
			speed = nextSpeed;
		}
		double meanSpeed = num(t, "vVehMoyTripMesKmh");
		s.hours = first >= 0 && time > first ? (time - first) / 3600 : meanSpeed > 0 ? s.km / meanSpeed : 0;
		if (sum(s.classKm, 0, 5) == 0) {
			int c = meanSpeed < 30 ? 1 : meanSpeed < 50 ? 2 : meanSpeed < 90 ? 3 : 4;
			s.classKm[c] = s.km;
			s.classHours[c] = s.hours;
		}
		return s;
	}

	/** One GetChallengeResponse for the user: stats from the trips dated within the challenge. */
	private JsonObject challengeFor(JsonObject c, String user) throws ParseException {
		String id = str(c, "challengeId");
		JsonObject challenge = c.getAsJsonObject("challenge").deepCopy();
		String key = str(challenge, "rankKey");
		long from = utc().parse(str(challenge, "startDate")).getTime(), to = utc().parse(str(challenge, "endDate")).getTime();
		Set<String> in = signins.get(id);
		Map<String, List<Stats>> byUser = new HashMap<String, List<Stats>>();
		Map<String, List<Stats>> byGroup = new HashMap<String, List<Stats>>();
		Map<String, Integer> groupSizes = new HashMap<String, Integer>(), groupParticipants = new HashMap<String, Integer>();
		Map<String, Double> scores = new HashMap<String, Double>(), groupScores = new HashMap<String, Double>();
		List<Stats> all = new ArrayList<Stats>();
		for (String u : users.keySet()) {
			byUser.put(u, tripsOf(u, from, to));
			String g = group(u);
			groupSizes.put(g, groupSizes.containsKey(g) ? groupSizes.get(g) + 1 : 1);
			if (in.contains(u)) {
				groupParticipants.put(g, groupParticipants.containsKey(g) ? groupParticipants.get(g) + 1 : 1);
				if (!byGroup.containsKey(g)) {
					byGroup.put(g, new ArrayList<Stats>());
				}
				byGroup.get(g).addAll(byUser.get(u));
				all.addAll(byUser.get(u));
				if (!byUser.get(u).isEmpty()) {
					scores.put(u, score(key, byUser.get(u)));
				}
			}
		}
		for (String g : byGroup.keySet()) {
			if (!byGroup.get(g).isEmpty()) {
				groupScores.put(g, score(key, byGroup.get(g)));
			}
		}
		String bestUser = best(key, scores), bestGroup = best(key, groupScores);
		if (bestUser == null && challenge.get("type").getAsInt() == 2) {
			bestUser = user;
		}
		challenge.addProperty("nbParticipant", in.size());
		challenge.add("synthesis", synthesis(all, true, in.size()));
		JsonArray itinaries = new JsonArray();
		for (Stats s : byUser.get(user)) {
			JsonArray contexts = new JsonArray();
			for (int k = 0; k < 5; k++) {
				contexts.add(obj("contextId", k, "distanceM", s.classKm[k] * 1000, "durationS", s.classHours[k] * 3600,
						"nbDecel", s.brakes[k], "nbDecelCrit", s.crits[k]));
			}
			itinaries.add(obj("id", s.trajId, "trajLabel", s.label, "date", s.date, "realDate", utc().format(s.realDate),
					"dVehTripMesM", s.km * 1000, "driverScore", s.score, "nbBrake", sum(s.brakes, 0, 5), "nbBrakeCrit", sum(s.crits, 0, 5),
					"drivingContext", contexts));
		}
		String g = group(user);
		return obj("challengeId", id, "signin", in.contains(user), "challenge", challenge,
				"challengeDriverStats", driverStats(id, challenge, user, byUser, scores),
				"challengeGroupStats", groupStats(id, key, g, byGroup, groupScores, groupParticipants, groupSizes),
				"bestChallengeDriverStats", bestUser == null ? null : driverStats(id, challenge, bestUser, byUser, scores),
				"bestChallengeGroupStats", bestGroup == null ? null : groupStats(id, key, bestGroup, byGroup, groupScores, groupParticipants, groupSizes),
				"trips", itinaries);
	}

	private JsonObject driverStats(String id, JsonObject challenge, String u, Map<String, List<Stats>> byUser, Map<String, Double> scores) {
		String key = str(challenge, "rankKey");
		List<Stats> list = byUser.get(u);
		double score = score(key, list);
		int rank = 1, rankGroup = 1;
		for (String other : scores.keySet()) {
			boolean better = better(key, scores.get(other), score);
			rank += better ? 1 : 0;
			rankGroup += better && group(other).equals(group(u)) ? 1 : 0;
		}
		boolean filled = true;
		for (JsonElement condition : challenge.getAsJsonArray("conditions")) {
			String field = str(condition.getAsJsonObject(), "fieldName");
			double value = 0;
			for (Stats s : list) {
				value += field.equals("nbTrip") ? 1 : field.equals("duration") ? s.hours : field.equals("km_UD") ? s.classKm[1]
						: field.equals("km_UF") ? s.classKm[2] : field.equals("km_EU") ? s.classKm[3] : field.equals("km_VR") ? s.classKm[4]
						: field.equals("km_UR") ? s.classKm[1] + s.classKm[2] : s.km;
			}
			filled &= Math.round(value * 10) / 10.0 >= num(condition.getAsJsonObject(), "value");
		}
		boolean ranked = scores.containsKey(u);
		return obj("driver", str(users.get(u), "pseudo"), "challengeId", id, "groupId", group(u), "score", score,
				"rank", ranked ? rank : 0, "rankGroup", ranked ? rankGroup : 0, "conditionsFilled", filled,
				"challengeSynthesis", synthesis(list, false, 1));
	}

	private JsonObject groupStats(String id, String key, String g, Map<String, List<Stats>> byGroup, Map<String, Double> groupScores,
			Map<String, Integer> participants, Map<String, Integer> sizes) {
		List<Stats> list = byGroup.containsKey(g) ? byGroup.get(g) : new ArrayList<Stats>();
		int rank = 1, nb = participants.containsKey(g) ? participants.get(g) : 0;
		for (double other : groupScores.values()) {
			rank += better(key, other, score(key, list)) ? 1 : 0;
		}
		return obj("groupId", g, "challengeId", id, "synthesis", synthesis(list, true, nb), "score", score(key, list),
				"rank", groupScores.containsKey(g) ? rank : 0, "nbParticipant", nb, "maxGroupSize", sizes.containsKey(g) ? sizes.get(g) : 0);
	}

	/** DriverSynthesis, or CommunitySynthesis (whose brake keys are named the other way round). */
	private static JsonObject synthesis(List<Stats> list, boolean community, int drivers) {
		JsonArray classes = new JsonArray();
		double km = 0, hours = 0, score = 0;
		int brakes = 0, crits = 0;
		for (int c = 0; c < 5; c++) {
			double classKm = 0, classHours = 0;
			int classBrakes = 0, classCrits = 0;
			for (Stats s : list) {
				classKm += s.classKm[c];
				classHours += s.classHours[c];
				classBrakes += s.brakes[c];
				classCrits += s.crits[c];
			}
			brakes += classBrakes;
			crits += classCrits;
			classes.add(obj("roadType", c, "distance", classKm, "duration", classHours,
					community ? "nbBrake" : "nbSafetyBrake", classBrakes, community ? "nbBrakeCrit" : "nbSafetyBrakeCrit", classCrits));
		}
		for (Stats s : list) {
			km += s.km;
			hours += s.hours;
			score += s.score;
		}
		JsonObject synthesis = obj("distance", km, "duration", hours, "numberTrip", list.size(), "drivingScore", list.isEmpty() ? 0 : score / list.size(),
				community ? "nbSafetyBrake" : "nbBrake", brakes, community ? "nbSafetyBrakeCrit" : "nbBrakeCrit", crits, "roadClasses", classes);
		if (community) {
			synthesis.addProperty("numberDrivers", drivers);
		}
		return synthesis;
	}

	/** energy: mean note; nb_brake: hard brakes per 100 km; nb_brake_UR: the same on road classes 1 and 2. */
	private static double score(String key, List<Stats> list) {
		double total = 0, km = 0;
		for (Stats s : list) {
			boolean urban = key.equals("nb_brake_UR");
			total += key.equals("energy") ? s.score : urban ? sum(s.brakes, 1, 3) + sum(s.crits, 1, 3) : sum(s.brakes, 0, 5) + sum(s.crits, 0, 5);
			km += key.equals("energy") ? 1 : urban ? sum(s.classKm, 1, 3) : s.km;
		}
		return km == 0 ? 0 : key.equals("energy") ? total / km : 100 * total / km;
	}

	private static boolean better(String key, double a, double b) {
		return key.equals("energy") ? a > b : a < b;
	}

	private static String best(String key, Map<String, Double> scores) {
		String best = null;
		for (String k : scores.keySet()) {
			best = best == null || better(key, scores.get(k), scores.get(best)) ? k : best;
		}
		return best;
	}

	private String group(String u) {
		return users.get(u).get("galrovikGroup").getAsString();
	}

	private void challenge(String id, int type, String rankKey, String title, long start, long end, double objective, double startValue,
			Object... conditions) {
		JsonArray list = new JsonArray();
		for (int i = 0; i < conditions.length; i += 2) {
			list.add(obj("fieldName", conditions[i], "value", conditions[i + 1]));
		}
		challenges.add(obj("challengeId", id, "challenge", obj("title", title, "description", title + " : inscrivez-vous et roulez, les scores viennent de vos trajets.",
				"conditionsDescription", "Conditions à remplir pendant le défi.", "type", type, "startDate", utc().format(new Date(start)),
				"endDate", utc().format(new Date(end)), "rankKey", rankKey, "objective", objective, "startValue", startValue,
				"conditions", list)));
		signins.put(id, new HashSet<String>());
	}

	private void plate(String plate, String brand, String model, int type, int engine, int gearbox, int mass, int power, double consumption) {
		plates.put(plate, obj("carBrand", brand, "carModel", model, "carTypeIndex", String.valueOf(type), "carEngineIndex", String.valueOf(engine),
				"carGearboxIndex", String.valueOf(gearbox), "carMass", String.valueOf(mass), "carPower", String.valueOf(power),
				"carConsumption", String.valueOf(consumption)));
	}

	private static SimpleDateFormat utc() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	private static int sum(int[] values, int from, int to) {
		int total = 0;
		for (int i = from; i < to; i++) {
			total += values[i];
		}
		return total;
	}

	private static double sum(double[] values, int from, int to) {
		double total = 0;
		for (int i = from; i < to; i++) {
			total += values[i];
		}
		return total;
	}

	private static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			String k = (String) keyValues[i];
			Object v = keyValues[i + 1];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else if (v != null) {
				o.addProperty(k, v.toString());
			}
		}
		return o;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static double num(JsonObject o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (Exception e) {
			return 0;
		}
	}

	private static String param(String query, String name) throws IOException {
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private static String cookie(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String c : header.split(";")) {
				if (c.trim().startsWith(SESSION + "=")) {
					return c.trim().substring(SESSION.length() + 1);
				}
			}
		}
		return null;
	}

	private static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = is.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
