/*
 * Wraps the app's REST calls: each public method builds a request, usually a JSON body serialized
 * from a model object with only its @Expose fields, sends it through the HttpManager helpers, and
 * parses or returns the reply. Account-bound calls send a login request first: postData and
 * postSaveData send one and ignore its reply, while the trip list, trip detail and delete calls go
 * on only when it answers "true". A failed trip upload in postData is written as a file under the
 * "gecosave" folder of the app's files directory, and postSaveData later re-sends each such file
 * and deletes it once the server answers with user info. Most methods turn any failure into a null
 * result instead of throwing.
 */
package fr.galrovik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import fr.galmezo.GecoLocation;
import fr.galrovik.GecoApp;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.StatsActivity;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.objects.Disp;
import fr.galrovik.objects.ImmatResponse;
import fr.galrovik.objects.ImmatVehicle;
import fr.galrovik.objects.Login;
import fr.galrovik.objects.Subscriber;
import fr.galrovik.objects.Trip;
import fr.galrovik.objects.TripData;
import fr.galrovik.objects.TripDataResponse;
import fr.galrovik.objects.TripDetail;
import fr.galrovik.objects.TripListResponse;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.objects.UserResponse;
import fr.galrovik.objects.createDevice;
import fr.galrovik.objects.createDriver;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Accessed through getInstance; the private constructor blocks other instances.
 */
public class IOWebService extends HttpManager {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static IOWebService ioWebService;

    private IOWebService() {
    }

    public static IOWebService getInstance() {
        if (ioWebService == null) {
            ioWebService = new IOWebService();
        }
        return ioWebService;
    }

    /**
     * Returns null only when tripData is null; otherwise a UserResponse holding either the parsed
     * server reply or an exception. The login step runs only when a stored email exists, and a
     * login failure is recorded but the upload is still attempted.
     */
    public UserResponse postData(Context context, TripData tripData) {
        UserResponse userResponse = null;
        if (tripData != null) {
            userResponse = new UserResponse();
            String login = GecoApp.getInstance().getEmail();
            String passwd = GecoApp.getInstance().Passwd();
            // Only the email is checked; an empty password is still sent.
            if (!TextUtils.isEmpty(login)) {
                try {
                    Login cd = new Login();
                    cd.setLogin(login);
                    cd.setPassword(passwd);
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String json = gson.toJson(cd);
                    // The login reply is not read; this call only precedes the upload.
                    getStringFromURL("https://api.example/rest/login", json);
                } catch (Exception e) {
                    userResponse.setException(new Exception("Erreur lors de l'envoi des informations"));
                    Log.d("geco", "post data error envoie information" + e.getMessage());
                }
            }
            // excludeFieldsWithoutExposeAnnotation means only @Expose fields of TripData reach the
            // server.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(tripData);
            try {
                String feed = getStringFromURL("https://api.example/rest/postDataV2", json);
                Gson gson2 = new Gson();
                UserInfo userInfo = gson2.fromJson(feed, UserInfo.class);
                userResponse.setUserInfos(userInfo);
            } catch (Exception e) {
                Log.d("geco", "feed post data exc " + e.getMessage());
                userResponse.setException(new Exception("Erreur lors de l'envoi des informations"));
                // Keep the trip on disk so that postSaveData can send it later
                File root = new File(GecoApp.getInstance().getFilesDir(), "gecosave");
                if (!root.exists()) {
                    root.mkdirs();
                }
                // The random suffix gives each failed upload its own file, for example
                // "gecolocation0.4172...txt", so an earlier unsent trip is not overwritten.
                String saveFile = "gecolocation" + Math.random() + ".txt";
                File gpxfile = new File(root, saveFile);
                if (!gpxfile.exists()) {
                    try {
                        gpxfile.createNewFile();
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }
                // The object written here is read back with FileUtils.fileToObject and cast to
                // TripData in postSaveData.
                FileUtils.objectToFile(gpxfile, tripData);
            }
        }
        return userResponse;
    }

    /**
     * The activities serve only to open the "gecoprefs" preferences, and gecoAct is used when both
     * are given. With both null no request is made and null is returned. Otherwise the result
     * carries either the parsed UserInfo or the caught exception.
     */
    public UserResponse getUserInfo(GecoActivity gecoAct, StatsActivity statsAct) {

        StringBuilder sb = new StringBuilder("https://api.example/rest/getUserInfo?");
        sb.append("appVersion=1.0");
        sb.append("&");
        sb.append("identification=");

        UserResponse userResponse = null;
        SharedPreferences preferences = null;
        if (gecoAct != null) {
            preferences = gecoAct.getSharedPreferences("gecoprefs",
                    android.content.Context.MODE_PRIVATE);
        } else if (statsAct != null) {
            preferences = statsAct.getSharedPreferences("gecoprefs",
                    android.content.Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            String email = GecoApp.getInstance().getEmail();
            String unique_id = preferences.getString("uniqueidpreference", "");
            // The account email identifies the user when present; otherwise the stored unique id
            // is used, which is an empty string if it was never saved.
            if (email != null && email.length() > 0) {
                sb.append(Uri.encode(email));
            } else {
                sb.append(Uri.encode(unique_id));
            }
            userResponse = new UserResponse();
            try {
                String feed = getStringFromURL(sb.toString());
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(feed, UserInfo.class);
                userResponse.setUserInfos(userInfo);
            } catch (Exception e) {
                userResponse.setException(e);
            }
        }
        return userResponse;
    }

    /**
     * Returns the raw server reply, or null when androidId is null or the request throws.
     */
    public String postDevice(String androidId) {
        if (androidId != null) {
            createDevice cd = new createDevice();
            cd.setDevid(androidId);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringFromURL("https://api.example/rest/device", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    public String postDriver(String login, String password, String pseudo) {
        // All three values must be non-empty; otherwise nothing is sent and null is returned.
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(pseudo)) {

            createDriver cd = new createDriver();
            cd.setLogin(login);
            cd.setPassword(password);
            cd.setPseudo(pseudo);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringFromURL("https://api.example/rest/driver", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Same checks and endpoint as postDriver; facebookId is added to the body without being
     * checked, so it may be null.
     */
    public String postDriverFacebook(String login, String password, String pseudo, String facebookId) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(pseudo)) {

            createDriver cd = new createDriver();
            cd.setLogin(login);
            cd.setPassword(password);
            cd.setPseudo(pseudo);
            cd.setFacebookId(facebookId);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringFromURL("https://api.example/rest/driver", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Only login and password go in the body; the reply is returned raw for the caller to read the
     * group.
     */
    public String postGetDrivergroup(String login, String password) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {

            createDriver cd = new createDriver();
            cd.setLogin(login);
            cd.setPassword(password);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringFromURL("https://api.example/rest/driver/galrovik/getgroup", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * The group number travels in the same createDriver body as the credentials.
     */
    public String postDriverGroup(String login, String password, int group) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {

            createDriver cd = new createDriver();
            cd.setLogin(login);
            cd.setPassword(password);
            cd.setGalrovikGroup(group);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringFromURL("https://api.example/rest/driver/galrovik/group", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * setAndroid(true) tells the server which platform the notification id belongs to; the id
     * itself is not checked for emptiness.
     */
    public String postDriverNotificationId(String login, String password, String notificationId) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {

            createDriver cd = new createDriver();
            cd.setLogin(login);
            cd.setPassword(password);
            cd.setNotificationId(notificationId);
            cd.setAndroid(true);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringFromURL("https://api.example/rest/driver/notification", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Builds the same body as postDriver but sends it through getStringPutFromURL to the same
     * driver path.
     */
    public String updateDriver(String login, String password, String pseudo) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(pseudo)) {

            createDriver cd = new createDriver();
            cd.setLogin(login);
            cd.setPassword(password);
            cd.setPseudo(pseudo);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringPutFromURL("https://api.example/rest/driver", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Returns the raw reply; getSavedTripList, getTripDetails and suppressTrip treat the exact
     * string "true" as a successful login.
     */
    public String postLogin(String login, String password) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {

            Login cd = new Login();
            cd.setLogin(login);
            cd.setPassword(password);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cd);
            try {
                return getStringFromURL("https://api.example/rest/login", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Always returns null, whether or not the request succeeded.
     */
    public Void postLogout() {
        try {
            getStringFromURL("https://api.example/rest/logout");
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Each file left in "gecosave" by postData is re-sent, and a file stays on disk for the next
     * call if its upload fails or the reply does not parse to a user info object. Always returns
     * null.
     */
    public Void postSaveData() {
        File root = new File(GecoApp.getInstance().getFilesDir(), "gecosave");
        if (!root.exists()) {
            root.mkdirs();
        }
        // mkdirs above only prevents a missing folder; the upload loop runs only when at least one
        // file exists.
        if (root != null && root.listFiles() != null && root.listFiles().length > 0) {
            String login = GecoApp.getInstance().getEmail();
            String passwd = GecoApp.getInstance().Passwd();
            if (!TextUtils.isEmpty(login)) {
                try {
                    Login cd = new Login();
                    cd.setLogin(login);
                    cd.setPassword(passwd);
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String json = gson.toJson(cd);
                    getStringFromURL("https://api.example/rest/login", json);
                } catch (Exception e) {

                }

            }
            // Local trips are loaded once, before the loop, and reused for every file.
            List<Trip> trips = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
            for (File f : root.listFiles()) {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    TripData tripData = (TripData) FileUtils.fileToObject(f);
                    String json = gson.toJson(tripData);
                    String response = getStringFromURL("https://api.example/rest/postDataV2", json);
                    Gson gson2 = new Gson();
                    UserInfo userInfo = gson2.fromJson(response, UserInfo.class);
                    // The file is deleted only when the reply parses to a non-null UserInfo, so a
                    // null or empty reply keeps the trip for a later retry.
                    if (userInfo != null) {
                        f.delete();
                        // Give the server trip id to the local trip saved with the same temporary id
                        for (Trip t : trips) {
                            // Links the local trip to the server trip through the temporary id set
                            // before upload; only the first matching trip is updated.
                            if (t != null && t.getTemporaryId() != null && t.getTemporaryId().equals(tripData.getTemporaryId())) {
                                t.setTrajId(userInfo.getTrajId());
                                GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(t);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    /**
     * params must hold "immat_num" and "trigram". String.valueOf turns a missing value into the
     * text "null", so a missing trigram is sent as "trigram":"null" instead of being omitted.
     */
    public ImmatResponse getImmatResponse(Bundle params) {
        JsonObject postJson = new JsonObject();
        postJson.addProperty("id", String.valueOf(GecoApp.getInstance().getEmail()));
        postJson.addProperty("immat", String.valueOf(params.getString("immat_num")));
        postJson.addProperty("trigram", String.valueOf(params.getString("trigram")));
        String postData = postJson.toString();
        String feed = "";
        ImmatResponse immatResponse = null;
        try {
            // On failure feed stays "", the parsing block is skipped and null is returned.
            feed = getStringFromURL(GecoStatic.IMMAT_URL, postData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(feed)) {
            Gson gson = new Gson();
            immatResponse = gson.fromJson(feed, ImmatResponse.class);
            if (immatResponse != null && immatResponse.getVehicle() != null) {
                ImmatVehicle immatVehicle = immatResponse.getVehicle();
                ArgusBaseHelper dbConnector = GecoApp.getInstance().getArgusDbHelper();
                // The server returns numeric indices; the Argus database maps each to a label for
                // type, engine and gearbox.
                immatVehicle.setType(dbConnector.getTypeFromIndex(immatVehicle.gettypeIndexInt()));
                immatVehicle.setEngine(dbConnector.getEngineFromIndex(immatVehicle.getcarEngineIndexInt()));
                immatVehicle.setGearBox(dbConnector.getGBFromIndex(immatVehicle.getcarGearboxIndexInt()));
            }
        }
        return immatResponse;
    }

    /**
     * Returns null unless the login reply is exactly "true", the list status equals "true"
     * ignoring case, and at least one trip comes back. Each server trip becomes a new, unsaved
     * Trip object.
     */
    public ArrayList<Trip> getSavedTripList(String email, String pwd) {
        try {
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
                String loginresponse = postLogin(email, pwd);
                if (loginresponse != null && loginresponse.equals("true")) {
                    String feed = getStringFromURL(GecoStatic.GET_TRIP_URL);
                    if (feed != null && !TextUtils.isEmpty(feed)) {
                        Gson gson = new Gson();
                        TripListResponse response = gson.fromJson(feed, TripListResponse.class);
                        if (response != null && "true".equalsIgnoreCase(response.getStatus())) {
                            ArrayList<TripData> arrayTripData = response.getTrajets();
                            if (arrayTripData != null && !arrayTripData.isEmpty()) {
                                ArrayList<Trip> arrayTrip = new ArrayList<Trip>();
                                for(TripData tripData : arrayTripData){
                                    Trip trip = new Trip();
                                    trip.setTrajId(tripData.getTrajId());
                                    trip.setTitle(tripData.getTrajLabel());
                                    trip.setDate(tripData.getDate());
                                    try{
                                        // The four numeric fields are parsed in order, and the
                                        // first parse failure leaves it and every later field
                                        // unset while the trip is still added.
                                        trip.setScore(Double.parseDouble(tripData.getNoteTrip()));
                                        // The server gives distance in metres, so "12500" becomes
                                        // 12.5.
                                        trip.setDistance(Double.parseDouble(tripData.getdVehTripMesM()) / 1000D);
                                        trip.setVitesseMoyenneTrajet(Double.parseDouble(tripData.getvVehMoyTripMesKmh()));
                                        trip.setClasseEnergetiqueTrajet(Double.parseDouble(tripData.getClasseMesTrip()));
                                    }catch(Exception e){
                                        //Do nothing
                                    }
                                    arrayTrip.add(trip);
                                }
                                return arrayTrip;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the given trip with the server's detail scores and returns that same object, or null
     * when credentials are empty, trip is null, login fails, the status is not "true" or anything
     * throws.
     */
    public Trip getTripDetails(String email, String pwd, Trip trip) {
        Trip tripToReturn = null;
        try {
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd) && trip != null) {
                String loginresponse = postLogin(email, pwd);
                if (loginresponse != null && loginresponse.equals("true")) {
                    String url = GecoStatic.GET_TRIP_DETAILS_URL + trip.getTrajId();
                    String feed = getStringFromURL(url);
                    Gson gson = new Gson();
                    TripDataResponse response = gson.fromJson(feed, TripDataResponse.class);
                    if ("true".equalsIgnoreCase(response.getStatus())) {
                        TripDetail tripData = response.getData();
                        // Scores arrive as decimal strings and are rounded, for example "3.6"
                        // becomes 4.
                        trip.setAcceleration((int) Math.round(Double.parseDouble(tripData.getNoteAccelTrip())));
                        trip.setClasseEnergetiqueOptimale(Double.parseDouble(tripData.getClasseOptiTrip()));
                        trip.setDeceleration((int) Math.round(Double.parseDouble(tripData.getNoteDecelTrip())));
                        trip.setEmissionCO2Optimale(Double.parseDouble(tripData.getConsoOptiTripGkm()));
                        trip.setEmissionCO2Trajet(Double.parseDouble(tripData.getConsoMesTripGkm()));
                        trip.setIndexAnneauGrand(Integer.parseInt(tripData.getRingMaxTrip()));
                        trip.setIndexAnneauPetit(Integer.parseInt(tripData.getRingMinTrip()));
                        trip.setMaintien((int) Math.round(Double.parseDouble(tripData.getNoteMainTrip())));
                        trip.setWordingNoteAccelTrip(tripData.getWordingNoteAccelTrip());
                        trip.setWordingNoteDecelTrip(tripData.getWordingNoteDecelTrip());
                        trip.setWordingNoteMainTrip(tripData.getWordingNoteMainTrip());
                        ArrayList<Disp> dispArray = tripData.getDispArray();
                        ArrayList<GecoLocation> ls = LogDataUtils.decodeLogData(tripData.getLogData());
                        try{
                            int indexDisp = 0;
                            // Assigns each decoded point the index and score of its route segment.
                            // With end indices 3 and 6, points 0 to 3 get segment 0, since point 3
                            // is tagged before the index advances, and points 4 to 6 get segment
                            // 1. Once the points outrun dispArray, the lookup throws and the catch
                            // leaves the remaining points untagged.
                            for(int index = 0;index<ls.size();index++){
                                if(index < Integer.parseInt(dispArray.get(indexDisp).getRouteDispEndIndex())){
                                    ls.get(index).setSubdispnb(indexDisp);
                                    ls.get(index).setNote(Double.parseDouble(dispArray.get(indexDisp).getScore()));
                                }else{
                                    ls.get(index).setSubdispnb(indexDisp);
                                    ls.get(index).setNote(Double.parseDouble(dispArray.get(indexDisp).getScore()));
                                    indexDisp++;
                                }
                            }
                        }catch(Exception e){
                            // do nothing
                        }
                        // The name comes from Date.toString, so it changes with each call; only
                        // this name, not a full path, is stored on the trip.
                        String filename = "trip" + new Date();
                        File f = new File(GecoApp.getInstance().getApplicationContext().getFilesDir(), filename);
                        // A new File object is never null, so the points are always written.
                        if (f != null) {
                            FileUtils.objectToFile(f, ls);
                        }
                        trip.setPathFile(filename);
                        tripToReturn = trip;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tripToReturn;
    }

    /**
     * Returns the raw reply of the delete request, or null when credentials are empty, login does
     * not answer "true" or anything throws.
     */
    public String suppressTrip(String trajId, String email, String pwd) {
        String response = null;
        try {
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
                String loginresponse = postLogin(email, pwd);
                if (!TextUtils.isEmpty(loginresponse)
                        && "true".equals(loginresponse)) {
                    // trajId is appended to the delete URL as given.
                    String url = GecoStatic.DELETE_TRIP_URL + trajId;
                    response = getStringDeleteFromURL(url);
                }
            }
        } catch (Exception e) {
        }

        return response;
    }

    public String lostPassword(String mail) {
        // Uri.encode escapes reserved characters in the address, for example "@" becomes "%40", so
        // it is safe as a query value.
        String url = "https://api.example/rest/password?email=" + Uri.encode(mail);
        String response = null;
        try {
            response = getStringFromURL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Only login is required; pseudo is sent as the first name even when empty, and newsletter is
     * always set to true.
     */
    public String subscribeNewsletter(String login, String pseudo) {

        if (!TextUtils.isEmpty(login)) {

            Subscriber sub = new Subscriber();
            sub.setEmail_address(login);
            sub.setNewsletter(true);
            sub.setFirstName(pseudo);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(sub);
            try {
                return getStringFromURL("https://newsletter.example/proxy/fr.ifpen.vkg.geco.server.extservice/spring/subscribe", json);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Returns the raw reply, or null if the request throws.
     */
    public String getChallenge() {
        String response = null;
        try {
            response = getStringFromURL("https://api.example/rest/challenge");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * challengeName becomes the last path segment without encoding; the raw reply, or null on
     * failure, is returned.
     */
    public String getSigninChallengeresponse(String challengeName) {
        String response = null;
        try {
            response = getStringFromURL("https://api.example/rest/challenge/signin/" + challengeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
