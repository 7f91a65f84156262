/*
 * Records a trip as a foreground service and feeds each GPS fix through the native SeeGateway
 * computation. A start action loads the chosen vehicle into the native model, names a log file,
 * registers the GPS listener, posts the ongoing notification and takes a partial wake lock, in
 * that order. Each fix goes through computeSEE: its results are copied into a Value, sent to the
 * bound client's Handler if one is set, appended to the log file, and then tested to decide
 * whether the notification gains a save action. Stop and save actions undo the start steps, and
 * save first posts the last results in a background task. Bound clients reach the instance through
 * LocalBinder and plug in their Handler with setServiceHandler.
 */
package fr.galrovik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import fr.galmezo.ComputeManager;
import fr.galmezo.GecoLocation;
import fr.galmezo.GecoService;
import fr.galmezo.see.SWIGTYPE_p_double;
import fr.galmezo.see.SeeGateway;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.LiveActivity;
import fr.galrovik.activities.SaveTripActivity;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.tasks.BackgroundPostDataTask;
import fr.galrovik.utils.FileUtils;
import fr.galrovik.utils.LogDataUtils;
import fr.galrovik.utils.NotificationUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class GecoServiceV2 extends Service
{
    /**
     * These action strings are compared with the incoming intent's action in onStartCommand; any
     * other action, or a null intent, does nothing.
     */
    public static final String actionStart = "start";
    public static final String actionSave = "save";
    /**
     * The notification's stop action sets this extra to false; a stop intent without it reads as
     * true, which leaves the live activity open.
     */
    public static final String INTENT_FROM_APP = "fromApp";
    public static final String actionStop = "stop";

    /**
     * A client that binds casts the returned binder to this type to reach the running service,
     * usually so it can call setServiceHandler.
     */
    public class LocalBinder extends Binder
    {
        public GecoServiceV2 getInstance()
        {
            return GecoServiceV2.this;
        }
    }

    /**
     * Pairs the raw native result array with the location built from it; the same object is the
     * Handler message payload and the one kept as the latest result.
     */
    public class Value implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public double[] LAST_SEE = null;
        public GecoLocation loc;
    }

    private final IBinder mIBinder = new LocalBinder();

    private LocationManager locationManager;
    private GPSListener mlocListener;
    /**
     * Latest result, null until the first fix and replaced on every fix; saveAndStop posts its
     * array.
     */
    private Value LAST_SEE = null;
    private double[] msee;

    private Date startDate;
    private File logDataFile;
    private PowerManager.WakeLock wl;
    private Handler serviceHandler;

    private boolean saveButtonDisplayed = false;
    /**
     * Picked at random on each start and reused by checkIfSaveAllowed, so the rebuilt notification
     * replaces the foreground one instead of adding a second.
     */
    private int notifId;
    /**
     * Guards against a repeated start action registering another listener or opening a new log
     * file; stopService clears it.
     */
    private boolean started = false;

    static {
        // Runs when the class loads, so the native library is present before any SeeGateway call.
        System.loadLibrary("SeeGateway");
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return mIBinder;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if (intent != null && actionStart.equals(intent.getAction())) {
            if(!started) {
                // The vehicle is loaded into the native model before the listener is registered,
                // and the log file is named first, so the first fix finds both ready.
                initVehicle();
                initLogDataFile();
                startLocateService();
                saveButtonDisplayed = false;
                clearAllNotif();
                startForeground();
                startWakeLock();
                started = true;
            }
        } else if (intent != null && actionStop.equals(intent.getAction())) {
            // Only a stop sent from the notification, where the extra is false, asks the live
            // activity to close.
            if(intent != null && !intent.getBooleanExtra(INTENT_FROM_APP,true))
                removeLiveActivity();
            // When nothing was started there is nothing to release, so the service just stops
            // itself.
            if(started)
                killService();
            else
                stopSelf();
        } else if (intent != null && actionSave.equals(intent.getAction())) {
            // stop the live activity
            removeLiveActivity();
            saveAndStop();
        }
        // The system is not asked to recreate the service after it is killed.
        return Service.START_NOT_STICKY;
    }

    public void startForeground() {
        // Yields a value from 0 up to Integer.MAX_VALUE - 1.
        notifId = new Random().nextInt(Integer.MAX_VALUE);
        startForeground(notifId, startNotification(saveButtonDisplayed));
    }

    private void clearAllNotif() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    private Notification startNotification(boolean canSave) {
        // Falls back to -1 when the vehicle preference is unset.
        int vehicleId = getSharedPreferences("gecoprefs",
                MODE_PRIVATE).getInt("vehicleidpreference",
                -1);
        Vehicle vehicle = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehicleId);
        String text = null;
        // Falls back to the vehicle type when the vehicle has no name; with no vehicle, no text.
        if (vehicle != null && !TextUtils.isEmpty(vehicle.getName())) {
            text = getString(R.string.start_notif, vehicle.getName());
        } else if (vehicle != null) {
            text = getString(R.string.start_notif, vehicle.getType());
        }

        // Tapping opens the live screen; the stop action comes back to this service with
        // INTENT_FROM_APP false.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, LiveActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
        PendingIntent stopIntent = PendingIntent.getService(this, 0,
                new Intent(this, GecoServiceV2.class).setAction(actionStop)
                        .putExtra(INTENT_FROM_APP, false), 0);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .addAction(
                        R.drawable.bt_close_help,
                        getString(R.string.stop_service), stopIntent);
        mBuilder.setAutoCancel(true);
        // if save button should appear
        if (canSave) {
            Intent saveIntent = new Intent(this, SaveTripActivity.class);
            // The save screen gets the log file name, the vehicle and a passenger count of 1;
            // FLAG_UPDATE_CURRENT makes these extras replace those of an earlier pending intent
            // with the same request code.
            saveIntent.putExtra("logdataextra", logDataFile.getName());
            saveIntent.putExtra("vehicleextra", vehicle);
            saveIntent.putExtra("passengersextra",
                    1);
            saveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingSaveIntent = PendingIntent.getActivity(this, 0,
                    saveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.bt_record,
                    getString(R.string.save), pendingSaveIntent);
        }

        return mBuilder.build();
    }

    /**
     * Turns the stored vehicle's text fields into the indices and numbers the native model takes,
     * and loads them only when a vehicle id of 0 or more is stored. Float.parseFloat throws
     * NumberFormatException on text that is not a number.
     */
    private void initVehicle() {
        ArgusBaseHelper dbConnector = GecoApp.getInstance().getArgusDbHelper();
        int vehicleId = getSharedPreferences("gecoprefs",
                MODE_PRIVATE).getInt("vehicleidpreference", -1);
        if (vehicleId >= 0) {
            Vehicle vehicle = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehicleId);
            int vehicleType = dbConnector.getIndexFromType(vehicle.getType());
            int vehicleMotorisation = dbConnector.getIndexFromEngine(vehicle.getMotorisation());
            float vehiclePuissance = Float.parseFloat(vehicle.getPuissance());
            float vehicleMasse = Float.parseFloat(vehicle.getMasse());
            int vehicleBoiteVitesseType = dbConnector.getIndexFromGB(vehicle.getBoiteVitesse());
            float vehicleConso = Float.parseFloat(vehicle.getConsommation());
            if (Locale.getDefault().toString().equals("pt_BR")) {
                // The consumption is turned into 100 divided by it, so 12.5 becomes 8.0 and 0
                // gives Infinity.
                vehicleConso = 100 / vehicleConso;
            }
            SeeGateway.LoadSee(vehicleType, vehicleMotorisation, vehiclePuissance, vehicleMasse, vehicleBoiteVitesseType, vehicleConso);
        }
    }

    private void initLogDataFile() {
        startDate = new Date();
        // Trip logs go in a geco folder inside the app's private files directory, created on first
        // use.
        final File root = new File(getApplication().getFilesDir(), "geco");
        if (!root.exists()) {
            root.mkdirs();
        }
        // The name comes from the start time in milliseconds; nothing is written here, and lines
        // are appended from the first fix on.
        logDataFile = new File(root, "Trip_" + startDate.getTime());
    }

    /**
     * start locate service
     */
    private void startLocateService() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new GPSListener();

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setAltitudeRequired(true);
        criteria.setBearingAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(false);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setSpeedRequired(true);

        // Zero minimum time and distance deliver every GPS fix; the same listener also takes GPS
        // status events, and stopService removes both.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
        locationManager.addGpsStatusListener(mlocListener);
        locationManager.getBestProvider(criteria, true);
    }

    private void computeSEE(Location location) {
        // Compute speed in km/h
        double speedKmh = location.getSpeed() * 3.6;
        // The long division truncates before widening: 1500123 ms gives 1500.0 s.
        double timeS = (location.getTime() / 1000);
        SeeGateway.SeeCompute(timeS, speedKmh, 1);
        LAST_SEE = new Value();
        // A new array each fix means a Value already handed to the Handler is not changed by later
        // fixes.
        LAST_SEE.LAST_SEE = new double[SeeGateway.SEEVALUESIZE];
        SWIGTYPE_p_double seeValues = SeeGateway.getSeeValues();
        for (int j = 0; j < SeeGateway.SEEVALUESIZE; j++) {
            LAST_SEE.LAST_SEE[j] = SeeGateway.doubleArray_getitem(seeValues, j);
        }
        GecoLocation gl = new GecoLocation(LAST_SEE.LAST_SEE);
        gl.setLatitude(location.getLatitude());
        gl.setLongitude(location.getLongitude());
        gl.setAltitude(location.getAltitude());
        gl.setTime(timeS);
        gl.setSpeedEst_km(speedKmh);
        gl.setAccuracy(location.getAccuracy());
        gl.setBearing(location.getBearing());
        gl.setSubdispnb(SeeGateway.getSubDispNb());
        gl.setDispinprogress(SeeGateway.getDispInProgress());
        LAST_SEE.loc = gl;
        // With no Handler set the update is not sent, but the fix is still logged and checked.
        if (serviceHandler != null)
            serviceHandler.sendMessage(serviceHandler.obtainMessage(
                    ComputeManager.UPDATE, LAST_SEE));
        writeToDataFile(LAST_SEE);
        checkIfSaveAllowed();
    }

    private void checkIfSaveAllowed() {
        // Once the save action is shown the flag stays true until the next start action, so the
        // notification is rebuilt at most once per recording.
        if (!saveButtonDisplayed) {
            if (LAST_SEE != null) {
                msee = LAST_SEE.LAST_SEE;
            }
            // The length check makes sure indices 3 and 25 exist before they are read.
            if (msee != null && msee.length > 25) {
                // We allow the trip to be saved:
                // - if the computation del>100m AND
                // - if the speed is less than 11km/h
                if (msee[3] > 100 && msee[25] < 11) {
                    saveButtonDisplayed = true;
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // restart notification with save button
                    nm.notify(notifId, startNotification(saveButtonDisplayed));
                }
            }
        }
    }

    private void writeToDataFile(Value value) {
        // A Value with no location, or data that encodes to null, writes nothing.
        if (value.loc != null) {
            //Add this case to avoid null location
            StringBuffer encodedData = LogDataUtils.encodeLogData(value.loc, startDate);
            if (encodedData != null)
                FileUtils.appendInFile(encodedData.toString(), logDataFile);
        }
    }

    private void saveAndStop() {
        // With no fix received there are no results to post, and the service still stops.
        if (LAST_SEE != null) {
            BackgroundPostDataTask postData = new BackgroundPostDataTask(getApplication(), LAST_SEE.LAST_SEE, logDataFile.getName());
            if (postData != null) {
                postData.execute();
            }
        }
        stopService();
    }

    /**
     * Releases the wake lock, drops the foreground state and listeners, detaches the handler, and
     * then clears started so a later start can record again.
     */
    private void stopService(){
        // Teardown counterpart of the start sequence; it reads locationManager and mlocListener,
        // which are set only by startLocateService.
        endWakeLock();
        stopForeground(true);
        locationManager.removeUpdates(mlocListener);
        locationManager.removeGpsStatusListener(mlocListener);
        removeServiceHandler();
        stopSelf();
        started = false;
    }

    private void removeLiveActivity() {
        // message 4 asks the live activity to close
        if (serviceHandler != null)
            serviceHandler.sendMessage(serviceHandler.obtainMessage(
                    4, null));
    }

    /**
     * Stops recording first, then sends the kill notification once the foreground notification is
     * gone.
     */
    private void killService() {
        stopService();
        NotificationUtils.sendKillNotification();
        return;
    }

    public void removeServiceHandler() {
        if (serviceHandler != null) {
            // Remove any message that could remain in the Handler
            serviceHandler.removeMessages(ComputeManager.UPDATE);
            serviceHandler.removeMessages(ComputeManager.BAD);
        }
        // With the Handler null, later listener callbacks send nothing.
        serviceHandler = null;
    }

    public Handler getServiceHandler() {
        return serviceHandler;
    }

    /**
     * A null argument is ignored; detaching goes through removeServiceHandler.
     */
    public void setServiceHandler(Handler serviceHandler) {
        if (serviceHandler != null) {
            this.serviceHandler = serviceHandler;
        }
    }

    private void startWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so fixes keep being
        // processed and logged.
        this.wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GecoServiceOp");
        if (wl != null && !wl.isHeld()) {
            try {
                wl.acquire();
            } catch (Exception e) {
                // nothing
            }
        }
    }

    private void endWakeLock() {
        if (wl != null && wl.isHeld()) {
            try {
                wl.release();
            } catch (Exception e) {
                // nothing
            }
        }
    }

    public File getLogDataFile() {
        return logDataFile;
    }

    public Value getLAST_SEE() {
        return LAST_SEE;
    }

    /**
     * GPSListener
     */
    private class GPSListener implements LocationListener, GpsStatus.Listener {
        /**
         * Null until the first fix, which keeps the staleness check quiet before any location
         * arrives.
         */
        private Location lastLocation;
        private long mLastLocationMillis;

        public void onLocationChanged(Location loc) {
            GecoService.isBadGps = false;
            // The monotonic elapsedRealtime clock is compared in onGpsStatusChanged, so wall-clock
            // changes do not affect the staleness check.
            mLastLocationMillis = SystemClock.elapsedRealtime();
            lastLocation = loc;
            computeSEE(loc);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Either state is reported to the client as a bad signal.
            if (status == LocationProvider.OUT_OF_SERVICE
                    || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                if (serviceHandler != null)
                    serviceHandler.sendMessage(serviceHandler.obtainMessage(
                            ComputeManager.BAD, ""));
            }
        }

        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    // GPS just started with no fix yet, so the client is told the signal is bad
                    // until a location arrives.
                    if (serviceHandler != null)
                        serviceHandler.sendMessage(serviceHandler
                                .obtainMessage(ComputeManager.BAD, ""));
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // no location received for more than 10 seconds
                    if ((lastLocation != null)
                            && (SystemClock.elapsedRealtime()
                            - mLastLocationMillis) > 10000) {
                        if (serviceHandler != null)
                            serviceHandler.sendMessage(serviceHandler
                                    .obtainMessage(ComputeManager.BAD, ""));
                    }
                    break;
            }
        }
    }

}
