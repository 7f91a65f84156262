/*
 * Turns the values array from a finished drive and the recorded geolocations into a locally saved
 * Trip and an uploaded TripData, then tells the UI through a local broadcast. doInBackground loads
 * the vehicle chosen in preferences and writes the location list to a file. It then fills the Trip
 * and builds TripData from vehicle indices, the log file text, the scores and a discontinuity
 * list, posts it, and stores any user info that comes back. onPostExecute stores that user info
 * again when there is no exception and sends the broadcast. A static listener shared by every
 * instance is told when the work starts and when it stops.
 */
package fr.galrovik.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import fr.galmezo.ComputeManager;
import fr.galmezo.GecoLocation;
import fr.galmezo.ServiceStateListener;
import fr.galrovik.GecoApp;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.objects.Disp;
import fr.galrovik.objects.Trip;
import fr.galrovik.objects.TripData;
import fr.galrovik.objects.UserResponse;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.objects.VehicleServer;
import fr.galrovik.utils.FileUtils;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.utils.NotificationUtils;
import fr.galrovik.utils.VehicleInfoConvertor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BackgroundPostDataTask extends AsyncTask<Void, Void, UserResponse> {
    /**
     * Action string of the local broadcast sent by sendResult; receivers must register for exactly
     * this value.
     */
    public static final String BROADCAST_HISTORIC_RESULT = "broadcasthistoricupdate";
    /**
     * Read by fixed position, up to index 35. An empty array skips all trip building, and a
     * non-empty array shorter than 36 throws, which the outer catch logs.
     */
    private double[] lastSee;
    private Vehicle vehicle = null;
    private LocalBroadcastManager broadcaster;
    /**
     * Static, so a listener given to setStateListener applies to every task instance, including
     * ones created later.
     */
    private static ServiceStateListener stateListener = null;
    private ArgusBaseHelper dbConnector;
    private Context context;
    /**
     * File name resolved inside the "geco" folder of the app files directory and read as the
     * trip's log data.
     */
    private String logDataFile;
    private TripData tripData;

    public BackgroundPostDataTask(Context ctx, double[] lastSee, String logFile) {
        this.lastSee = lastSee;
        this.logDataFile = logFile;
        this.dbConnector = GecoApp.getInstance().getArgusDbHelper();
        this.context = ctx;
    }

    @Override
    protected UserResponse doInBackground(Void... params) {
        // Assigned here rather than in the constructor; sendResult depends on doInBackground
        // having run first.
        broadcaster = LocalBroadcastManager.getInstance(context);
        // Called inside doInBackground, so onStarted runs on the worker thread, not the UI thread.
        if (stateListener != null) stateListener.onStarted();
        Trip resultTrip = null;
        UserResponse userResponse = null;
        // Initialize the trip label with current time
        SimpleDateFormat sdfHour = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        // The title uses the device locale, while the stored date built further down uses a fixed
        // English yyyy-MM-dd-HH-mm-ss pattern.
        String nameTrip = sdfHour.format(new Date());
        try {
            // Retrieve last vehicle preference.
            SharedPreferences settings = GecoApp.getInstance().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
            // The -1 default means no vehicle is selected; vehicle stays null, nothing is built or
            // posted, and null is returned.
            int vehicleId = settings.getInt("vehicleidpreference", -1);
            if (vehicleId >= 0) vehicle = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehicleId);
            if (vehicle != null && lastSee.length > 0) {
                ArrayList<GecoLocation> ls = ComputeManager.getGeolocations();
                // The name is "trip" plus Date.toString(), which is unique to the second. Only the
                // name is stored in the Trip, so readers must resolve it against the files
                // directory.
                File path = new File(GecoApp.getInstance().getFilesDir(),"trip"+new Date());
                FileUtils.objectToFile(path, ls);
                // Store the last computed trip into database
                resultTrip = new Trip();
                // Any exception from here on leaves resultTrip non-null, so the block after the
                // catch still saves it.
                resultTrip.setScore(lastSee[20]);
                resultTrip.setPathFile(path.getName());
                // Divided by 1000 for the Trip, e.g. 12500 becomes 12.5, while TripData later
                // sends the raw value.
                resultTrip.setDistance(lastSee[3] / 1000.0);
                resultTrip.setVitesseMoyenneTrajet(lastSee[4]);
                resultTrip.setEmissionCO2Trajet(lastSee[9]);
                resultTrip.setEmissionCO2Optimale(lastSee[10]);
                resultTrip.setClasseEnergetiqueTrajet(lastSee[11]);
                resultTrip.setClasseEnergetiqueOptimale(lastSee[12]);
                resultTrip.setAcceleration((int)lastSee[21]);
                resultTrip.setMaintien((int)lastSee[22]);
                resultTrip.setDeceleration((int)lastSee[23]);
                SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
                String strDateTrip = sdfTime.format(new Date());
                resultTrip.setDate(strDateTrip);
                resultTrip.setTitle(nameTrip);

                // Feedback data
                resultTrip.setIndexAnneauPetit((int)lastSee[31]);
                resultTrip.setIndexAnneauGrand((int)lastSee[32]);
                // intValue truncates, e.g. 2.9 gives "2". Index 33 feeds acceleration, 35
                // deceleration and 34 maintien, in that order.
                resultTrip.setWordingNoteAccelTrip(String.format("%d", new Double(lastSee[33]).intValue()));
                resultTrip.setWordingNoteDecelTrip(String.format("%d", new Double(lastSee[35]).intValue()));
                resultTrip.setWordingNoteMainTrip(String.format("%d", new Double(lastSee[34]).intValue()));
                // Saved before the upload so the trip exists locally even if posting fails; it is
                // saved again at the end, possibly with a trajId.
                GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(resultTrip);
                settings = GecoApp.getInstance().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
                String uniqueId = settings.getString("uniqueidpreference", "");
                String email = GecoApp.getInstance().getEmail();
                SharedPreferences.Editor editor = settings.edit();
                // The score is narrowed from double to float for the preference.
                editor.putFloat("lastscorepreference", (float) lastSee[20]);
                editor.apply();
                tripData = new TripData();
                // A non-empty email takes precedence; otherwise the unique id is used, which is ""
                // when that preference was never set.
                if (email != null && email.length() > 0) {
                    tripData.setIdentification(email);
                } else
                    tripData.setIdentification(uniqueId);
                tripData.setTrajLabel(nameTrip);

                // Each index defaults to "1" when the matching vehicle field is empty.
                String CarTypeIndex = "1";
                if (!TextUtils.isEmpty(vehicle.getType()))
                    CarTypeIndex = ""+dbConnector.getIndexFromType(vehicle.getType());
                String CarGearboxIndex = "1";
                if (!TextUtils.isEmpty(vehicle.getBoiteVitesse()))
                    CarGearboxIndex = ""+VehicleInfoConvertor.convertGearBoxTypeToInt(context, dbConnector, vehicle.getBoiteVitesse());
                String CarEngineIndex = "1";
                if (!TextUtils.isEmpty(vehicle.getMotorisation()))
                    CarEngineIndex = ""+VehicleInfoConvertor.convertEngineTypeToInt(context, dbConnector, vehicle.getMotorisation());
                VehicleServer vehicleServer = new VehicleServer();
                vehicleServer.setCarTypeIndex(CarTypeIndex);
                vehicleServer.setCarGearboxIndex(CarGearboxIndex);
                vehicleServer.setCarEngineIndex(CarEngineIndex);
                vehicleServer.setCarMass(vehicle.getMasse());
                vehicleServer.setCarConsumption(vehicle.getConsommation());
                vehicleServer.setCarPower(vehicle.getPuissance());

                tripData.setVehicleServer(vehicleServer);
                tripData.setCarPassengers("1");
                tripData.setDate(strDateTrip);

                // Lines are appended with no separator, so line breaks in the file are lost. If
                // reading fails, for example when the file is missing, the data stays empty and
                // the upload goes on.
                StringBuffer geocodeData = new StringBuffer();
                // Read the trip log file, if any
                try {
                    File root = new File(context.getFilesDir(), "geco");
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    File gpxfile = new File(root, logDataFile);

                    BufferedReader input = new BufferedReader(new FileReader(gpxfile));
                    String line;
                    while ((line = input.readLine()) != null) {
                        geocodeData.append(line);
                    }
                    input.close();
                } catch (Exception e) {
                }
                tripData.setLogData(geocodeData.toString());

                // Add all trip features here
                tripData.setdVehTripMesM(String.format(Locale.US, "%f", lastSee[3]));
                tripData.setvVehMoyTripMesKmh(String.format(Locale.US, "%f", lastSee[4]));
                tripData.setNoteTot(String.format(Locale.US, "%f", lastSee[19]));
                tripData.setNoteTrip(String.format(Locale.US, "%f", lastSee[20]));
                tripData.setNoteAccelTrip(String.format(Locale.US, "%f", lastSee[21]));
                tripData.setNoteMainTrip(String.format(Locale.US, "%f", lastSee[22]));
                tripData.setNoteDecelTrip(String.format(Locale.US, "%f", lastSee[23]));
                tripData.setConsoMesTripGkm(String.format(Locale.US, "%f", lastSee[9]));
                tripData.setConsoOptiTripGkm(String.format(Locale.US, "%f", lastSee[10]));
                tripData.setClasseMesTrip(String.format("%d",new Double(lastSee[11]).intValue()));
                tripData.setClasseOptiTrip(String.format("%d",new Double(lastSee[12]).intValue()));

                // Feedback data
                tripData.setRingMinTrip(String.format("%d",new Double(lastSee[31]).intValue()));
                tripData.setRingMaxTrip(String.format("%d",new Double(lastSee[32]).intValue()));
                tripData.setWordingNoteAccelTrip(String.format("%d", new Double(lastSee[33]).intValue()));
                tripData.setWordingNoteMainTrip(String.format("%d", new Double(lastSee[34]).intValue()));
                tripData.setWordingNoteDecelTrip(String.format("%d", new Double(lastSee[35]).intValue()));

                // Add discontinuities
                double subDispNb=0;
                int lastDispIndex=0;
                int arrayOffsetdisp=0;
                ArrayList<Disp> disparray= new ArrayList<Disp>();
                for (int i = 0; i < ls.size(); i++) {
                    if(ls.get(i).getDispinprogress()!=0) {
                        if (subDispNb != ls.get(i).getSubdispnb()) {
                            disparray.add(new Disp("" + ls.get(lastDispIndex).getSee()[24], "" + (arrayOffsetdisp-1)));
                            subDispNb = ls.get(i).getSubdispnb();
                        }
                        arrayOffsetdisp++;
                        lastDispIndex=i;
                    }
                }
                disparray.add(new Disp(""+ls.get(lastDispIndex).getSee()[24],""+(arrayOffsetdisp-1)));
                tripData.setDispArray(disparray);
                // %2.1f uses the device locale and rounds to one decimal, e.g. 7.46 becomes "7.5".
                NotificationUtils.sendStopNotification(String.format("%2.1f",lastSee[20]), tripData.getClasseMesTrip());

                // A null reply, or one without user infos, leaves trajId unset, so the final save
                // below is unconditional.
                userResponse = IOWebService.getInstance().postData(context, tripData);

                if (userResponse != null && userResponse.getUserInfos()!=null)
                {
                    // The timestamp is in epoch milliseconds; onPostExecute stamps and stores the
                    // same object again.
                    userResponse.getUserInfos().setDate(new Date().getTime());
                    GecoApp.getInstance().getDbhelper().getUserInfoDao().createOrUpdate(userResponse.getUserInfos());
                    resultTrip.setTrajId(userResponse.getUserInfos().getTrajId());
                }
            }
        } catch (Exception e) {
            Log.d("geco", "Exception 2 doInBackground " + e.getMessage());
        }
        // Store the trip unless one with the same trajId already exists
        if(resultTrip!=null)
        {
            // With a trajId, the trip is saved only if no stored row already has that trajId.
            if(resultTrip.getTrajId()!=null)
            {
                List<Trip> founds = GecoApp.getInstance().getDbhelper().getTripDao().queryForEq("trajId", resultTrip.getTrajId());
                if ((founds == null) || (founds.isEmpty()))
                {
                    GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(resultTrip);
                }
            }
            else GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(resultTrip);
        }
        // Null when no vehicle is selected, the array is empty, posting gives nothing or an
        // exception was caught.
        return userResponse;
    }

    @Override
    protected void onPostExecute(UserResponse result) {

        // Notify the UI through a broadcast
        if (result != null) {
            // User info is stored only when there is no exception and both the helper and the DAO
            // are available.
            if ((result.getException() == null) && (result.getUserInfos() != null) && (GecoApp.getInstance().getDbhelper() != null) && (GecoApp.getInstance().getDbhelper().getUserInfoDao() != null)) {
                result.getUserInfos().setDate(new Date().getTime());
                GecoApp.getInstance().getDbhelper().getUserInfoDao().createOrUpdate(result.getUserInfos());
            }
            // The broadcast goes out only for a non-null result, but onStopped below is called in
            // every case.
            sendResult();
        }
        if (stateListener != null) {
            stateListener.onStopped();
        }
    }

    /**
     * Replaces the listener for all instances; pass null to stop notifications.
     */
    public static void setStateListener(ServiceStateListener listener) {
        stateListener = listener;
    }

    public void sendResult() {
        Intent intent = new Intent(BROADCAST_HISTORIC_RESULT);
        broadcaster.sendBroadcast(intent);
    }

}
