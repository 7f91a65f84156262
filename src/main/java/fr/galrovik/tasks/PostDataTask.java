/*
 * Runs after a trip ends to save the trip locally and post it to the server, off the main thread.
 * doInBackground reads the chosen vehicle id from the gecoprefs preferences. Only when that
 * vehicle exists and lastSee is non-empty does it write the location list to a file and build a
 * Trip from lastSee values. It then builds a TripData request holding vehicle indexes, the text of
 * the log file and per-segment Disp entries, and sends it through IOWebService. Any trajId the
 * server returns is copied onto the Trip, which is then stored in the local database.
 * onPostExecute, on the main thread, shows a network error dialog or counts one more trip.
 */
package fr.galrovik.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import fr.galmezo.GecoLocation;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.objects.Disp;
import fr.galrovik.objects.Trip;
import fr.galrovik.objects.TripData;
import fr.galrovik.objects.UserResponse;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.objects.VehicleServer;
import fr.galrovik.utils.FileUtils;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.utils.VehicleInfoConvertor;
import fr.galrovik.views.DialogAlert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PostDataTask extends AsyncTask<Void, Void, UserResponse> {


    private GecoActivity act;
    /**
     * Per-trip values read by fixed index, up to index 35. A shorter array makes the indexing
     * throw; the outer catch only logs it, and a Trip created before the throw is still stored
     * with the fields set so far.
     */
    private double[] lastSee;
    /**
     * Recorded locations. They are written to the trip file and scanned for Disp segments, and
     * ls.get(i_disp_end) runs even when no point is in progress, so an empty list throws and stops
     * the post.
     */
    private ArrayList<GecoLocation> ls;
    private String tripName;
    /**
     * Name of a file inside the geco folder of the app files directory; its lines are sent as log
     * data.
     */
    private String logDataFile;

    public PostDataTask(GecoActivity act, String tripName, double[] lastSee,
                        ArrayList<GecoLocation> ls, String logDataFile) {

        this.lastSee = lastSee;
        this.ls = ls;
        this.tripName = tripName;
        this.logDataFile = logDataFile;
        this.act = act;

    }

    @Override
    protected UserResponse doInBackground(Void... params) {

        UserResponse response = null;
        Trip newTrip = null;
        try {

            SharedPreferences preferences = GecoApp.getInstance().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
            // The id is -1 when unset, and the lookup is then skipped. With no vehicle, nothing is
            // saved or posted and null is returned.
            int vehicleId = preferences.getInt("vehicleidpreference", -1);

            Vehicle vehicle = null;
            if (vehicleId >=0 ){
                vehicle = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehicleId);
            }
            if (vehicle != null && lastSee.length > 0) {


                // The file name embeds Date.toString() of the current time. Only the name is kept
                // on the Trip, so readers must resolve it against getFilesDir().
                File f = new File(act.getFilesDir(), "trip" + new Date());
                FileUtils.objectToFile(f, ls);

                newTrip = new Trip();

                newTrip.setScore(lastSee[20]);
                newTrip.setPathFile(f.getName());
                // lastSee[3] is divided by 1000 here, so 12500 becomes 12.5; TripData below
                // receives the raw value.
                newTrip.setDistance(lastSee[3] / 1000);
                newTrip.setVitesseMoyenneTrajet(lastSee[4]);

                newTrip.setEmissionCO2Trajet(lastSee[9]);
                newTrip.setEmissionCO2Optimale(lastSee[10]);
                newTrip.setClasseEnergetiqueTrajet(lastSee[11]);
                newTrip.setClasseEnergetiqueOptimale(lastSee[12]);
                newTrip.setAcceleration((int) lastSee[21]);
                newTrip.setMaintien((int) lastSee[22]);
                newTrip.setDeceleration((int) lastSee[23]);

                // The same timestamp string goes to both Trip and TripData, so the local record
                // and the posted one share a date.
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(new Date());

                newTrip.setDate(timeStamp);
                newTrip.setTitle(tripName);

                //---------- Ecodriv GALROVIK ----------//

                newTrip.setIndexAnneauPetit((int) lastSee[31]);
                newTrip.setIndexAnneauGrand((int) lastSee[32]);
                // intValue truncates toward zero, so 2.9 is formatted as "2".
                newTrip.setWordingNoteAccelTrip(String.format("%d", new Double(lastSee[33]).intValue()));
                newTrip.setWordingNoteDecelTrip(String.format("%d", new Double(lastSee[35]).intValue()));
                newTrip.setWordingNoteMainTrip(String.format("%d", new Double(lastSee[34]).intValue()));


                SharedPreferences pref = GecoApp.getInstance().getSharedPreferences("gecoprefs",
                        Context.MODE_PRIVATE);

                String identification = pref.getString("uniqueidpreference", "");
                String email = GecoApp.getInstance().getEmail();
                SharedPreferences.Editor edit = pref.edit();
                // The score is stored before the network call, so it is kept even when posting
                // fails.
                edit.putFloat("lastscorepreference", (float) lastSee[20]);
                edit.apply();

                TripData tripData = new TripData();

                // A non-empty account email wins over the stored unique id.
                if (email != null && email.length() > 0)
                    tripData.setIdentification(email);
                else
                    tripData.setIdentification(identification);

                tripData.setTrajLabel(tripName);

                ArgusBaseHelper dbConnector = GecoApp.getInstance().getArgusDbHelper();

                // Each index defaults to "1" when its vehicle field is null or empty; otherwise it
                // is looked up through the Argus database helper.
                String CarTypeIndex = "1";
                if (!TextUtils.isEmpty(vehicle.getType()))
                    CarTypeIndex = "" + dbConnector.getIndexFromType(vehicle.getType());

                String CarGearboxIndex = "1";
                if (!TextUtils.isEmpty(vehicle.getBoiteVitesse()))
                    CarGearboxIndex = "" + VehicleInfoConvertor.convertGearBoxTypeToInt(act, dbConnector, vehicle.getBoiteVitesse());

                String CarEngineIndex = "1";
                if (!TextUtils.isEmpty(vehicle.getMotorisation()))
                    CarEngineIndex = "" + VehicleInfoConvertor.convertEngineTypeToInt(act, dbConnector, vehicle.getMotorisation());


                VehicleServer vehicleServer = new VehicleServer();
                vehicleServer.setCarTypeIndex(CarTypeIndex);
                vehicleServer.setCarGearboxIndex(CarGearboxIndex);
                vehicleServer.setCarEngineIndex(CarEngineIndex);
                vehicleServer.setCarMass(vehicle.getMasse());
                vehicleServer.setCarPower(vehicle.getPuissance());

                // In the pt_BR locale the stored consumption is sent as 100 / value, so "12.5"
                // gives "8.0". A non-numeric value throws NumberFormatException, which the outer
                // catch logs; nothing is posted, but the Trip is still saved.
                if (Locale.getDefault().toString().equals("pt_BR")) { // check if the locale is brazilian
                    float vehicleConso = Float.parseFloat(vehicle.getConsommation());
                    vehicleServer.setCarConsumption(String.valueOf(100 / vehicleConso));
                } else {
                    vehicleServer.setCarConsumption(vehicle.getCarConsumption());
                }
                tripData.setVehicleServer(vehicleServer);
                tripData.setCarPassengers("1");

                tripData.setDate(timeStamp);

                StringBuffer buffer = new StringBuffer();
                try {
                    // The geco folder is created if missing. If the log file cannot be opened or
                    // read, the error is only logged and whatever lines were read, possibly none,
                    // are sent.
                    File root = new File(act.getFilesDir(), "geco");
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    File gpxfile = new File(root, logDataFile);

                    BufferedReader reader = new BufferedReader(
                            new FileReader(gpxfile));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so the lines are joined with no separator.
                        buffer.append(line);
                    }
                    reader.close();
                } catch (Exception e) {
                    Log.d("geco", "Exception doInBackground " + e.getMessage());
                }

                tripData.setLogData(buffer.toString());

                // Locale.US keeps a dot as the decimal separator in every device locale, so 12.5
                // becomes "12.500000".
                tripData.setdVehTripMesM(String.format(Locale.US, "%f", lastSee[3]));
                tripData.setvVehMoyTripMesKmh(String.format(Locale.US, "%f", lastSee[4]));
                tripData.setNoteTot(String.format(Locale.US, "%f", lastSee[19]));
                tripData.setNoteTrip(String.format(Locale.US, "%f", lastSee[20]));
                tripData.setNoteAccelTrip(String.format(Locale.US, "%f", lastSee[21]));
                tripData.setNoteMainTrip(String.format(Locale.US, "%f", lastSee[22]));
                tripData.setNoteDecelTrip(String.format(Locale.US, "%f", lastSee[23]));
                tripData.setConsoMesTripGkm(String.format(Locale.US, "%f", lastSee[9]));
                tripData.setConsoOptiTripGkm(String.format(Locale.US, "%f", lastSee[10]));
                tripData.setClasseMesTrip(String.format("%d", new Double(lastSee[11]).intValue()));
                tripData.setClasseOptiTrip(String.format("%d", new Double(lastSee[12]).intValue()));


                tripData.setRingMinTrip(String.format("%d", new Double(lastSee[31]).intValue())); // number of the little ring
                tripData.setRingMaxTrip(String.format("%d", new Double(lastSee[32]).intValue())); // number of the big ring
                tripData.setWordingNoteAccelTrip(String.format("%d", new Double(lastSee[33]).intValue())); // note wording
                tripData.setWordingNoteMainTrip(String.format("%d", new Double(lastSee[34]).intValue())); // note wording
                tripData.setWordingNoteDecelTrip(String.format("%d", new Double(lastSee[35]).intValue())); // note wording

                // Groups in-progress points by subdispnb. When a point's subdispnb differs from
                // the tracked one (starting at 0), a Disp is added using see()[24] of the last
                // in-progress point and the running count minus one; the count is never reset.
                // With subdispnb 1, 1, 2 on three in-progress points, the first point adds a Disp
                // with "-1", the third adds one with "1", and the Disp added after the loop has
                // "2".
                ArrayList<Disp> dispArray = new ArrayList<Disp>();
                double subDipNb = 0;
                int i_disp_start = 0;
                int i_disp_end = 0;
                for (int i = 0; i < ls.size(); i++) {
                    if (ls.get(i).getDispinprogress() != 0) {

                        if (subDipNb != ls.get(i).getSubdispnb()) {
                            double i_score = ls.get(i_disp_end).getSee()[24];
                            dispArray.add(new Disp("" + i_score, "" + (i_disp_start - 1)));//add the finished disp
                            subDipNb = ls.get(i).getSubdispnb();
                        }
                        i_disp_start++;
                        i_disp_end = i;
                    }
                }
                // Runs even when no point was in progress, and then uses the first location and
                // the count "-1".
                double i_score = ls.get(i_disp_end).getSee()[24];
                dispArray.add(new Disp("" + i_score, "" + (i_disp_start - 1)));//add the last disp
                tripData.setDispArray(dispArray);


                response = IOWebService.getInstance().postData(act, tripData);

                // Only a response with user infos stamps them with the current time, stores them
                // and gives the Trip its trajId; otherwise the Trip keeps a null trajId.
                if (response != null && response.getUserInfos() != null) {

                    response.getUserInfos().setDate(new Date().getTime());
                    GecoApp.getInstance().getDbhelper().getUserInfoDao().createOrUpdate(response.getUserInfos());
                    newTrip.setTrajId(response.getUserInfos().getTrajId());

                }

            }

        } catch (Exception e) {
            Log.d("geco", "Exception 2 doInBackground " + e.getMessage());
        }

        // Runs after the catch, so a Trip built before an exception is still stored. A Trip with a
        // trajId is inserted only if no stored trip has that trajId; one without a trajId is
        // always saved.
        if (newTrip != null){
            if (newTrip.getTrajId()!=null){
               List<Trip> founds = GecoApp.getInstance().getDbhelper().getTripDao().queryForEq("trajId", newTrip.getTrajId());
               if (founds == null || founds.isEmpty()){
                   GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(newTrip);
               }
            }else {
                GecoApp.getInstance().getDbhelper().getTripDao().createOrUpdate(newTrip);
            }

        }
        return response;

    }

    @Override
    protected void onPostExecute(UserResponse response) {

        // The error dialog shows only for a response carrying an exception. Every other case,
        // including a null response when nothing was posted, adds one to numberTrip in the
        // activity's own preferences, which are separate from gecoprefs.
        if (act != null && response != null && response.getException() != null) {
            DialogAlert dialog = new DialogAlert(act);
            dialog.build(R.string.no_internet_connect_error, R.string.ok);
            act.showDialogInPage(dialog);
        } else {
            //Increment the number of trips
            SharedPreferences sharedPref = act.getPreferences(Context.MODE_PRIVATE);
            int numberTrip = sharedPref.getInt("numberTrip", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("numberTrip", numberTrip + 1);
            editor.commit();
        }

    }

}
