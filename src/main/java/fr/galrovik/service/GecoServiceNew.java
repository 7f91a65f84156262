package fr.galrovik.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import fr.galmezo.ComputeManager;
import fr.galmezo.ComputeManager.Value;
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
import fr.galrovik.utils.VehicleInfoConvertor;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Service used to compute a scoring from a GPS trace register by the {@link fr.galmezo.LocateService}
 * 
 * This class extends {@link Service} and implements the {@link Runnable} interface. <br>
 * It is used in the {@link LiveActivity} to keep the {@link ComputeManager} and working when the {@link LiveActivity} is
 * kill.
 * 
 */
public class GecoServiceNew extends Service implements Runnable {

    /**
     * Currently running instance of the service
     */
    private static GecoServiceNew INSTANCE = null;
    
   
    /**
     * The manager computing the scoring
     */
    private ComputeManager computeManager = null;
    
    /**
     * The see result
     */
    private double[] msee;

    // When launched from app ... (True ...)
    private boolean launchFromApp = false;

    static {
    	// Loaded once, when the class is first used. If the library is missing, this throws
    	// UnsatisfiedLinkError.
    	System.loadLibrary("SeeGateway");
    }

    private Handler serviceHandler = null;

    /**
     * Internal parameter used to stop the service
     */
    private boolean stop = false;

    /** Used where restarting the service. Must be synchronised with onStartCommand(Intent).*/
    private volatile boolean start = false;

	/**
	 * Vehicle Information
	 */
	private Vehicle vehicle;

    /**
     * File for log data
     */
    private File logDataFile;

    /**
     * Start date of the trip
     * Used to init new logdata file
     */
    private Date startDate;

    /**
     * Action for starting the service
     */
    public static final String actionStart = "start";

    /**
     * Action for stopping the service and go to {@link SaveTripActivity}
     */
    public static final String actionSave = "save";


    /**
     * Action for stopping the service and cancel trip
     */
    public static final String actionStop = "stop";

    /**
     * Counter of points in trip whith speed > 170kmh for a specific case
     */
    private int nbSpeed170Kmh = 0;

    /**
     * Set once the running results pass the save thresholds, so the notification is rebuilt only
     * once per trip. Reset on each start.
     */
    private boolean saveButtonDisplayed = false;

    /**
     * Id of the foreground notification
     */
    private int notifId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static GecoServiceNew getInstance() {
        return INSTANCE;
    }


    /** Instantiate the thread if an ACTION_START intent was received. Used to ensure the right order of the intent.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // start is set back to false when the trip's run ends, so a start intent is ignored only
            // while a trip is recording.
            if (intent != null && actionStart.equals(intent.getAction()) && !start) {
                start = true;
                nbSpeed170Kmh = 0;
                msee = null;
                INSTANCE = this;

                launchFromApp = intent.getBooleanExtra("launchFromApp", false);

                computeManager = ComputeManager.getInstance(this);
                // init must run before start so the vehicle parameters are set before computing
                // begins. Both do nothing if computeManager is null.
                initComputeManager();
                start();

                // This thread holds a wake lock while it waits on ComputeManager.mutex. stop,
                // stopFromForeground and kill notify it.
                serviceThread = new Thread(this);
                serviceThread.start();

                saveButtonDisplayed = false;
                // cancelAll also removes notifications left from a previous trip before the new
                // foreground one is posted.
                clearAllNotif();
                
                startForeground();
            } else if (intent != null && actionStop.equals(intent.getAction())) {
                    
                // Collapses the notification shade after the stop action is tapped.
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                
                kill();
            } else if( intent != null && actionSave.equals(intent.getAction()) && msee != null) {
                
                // logDataFile and vehicle are set on the start path. This branch is reached only
                // when msee already holds a result.
                Intent saveIntent = new Intent(GecoServiceNew.this, SaveTripActivity.class);
                saveIntent.putExtra("logdataextra",  logDataFile.getName());
                saveIntent.putExtra("vehicleextra", vehicle);
                saveIntent.putExtra("lastseeextra", msee);
                saveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(saveIntent);
                
                // Unlike stop, this keeps LiveActivity and posts no data, because SaveTripActivity
                // receives the result.
                stopFromForeground();
                // Close the notification bar
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                
            }
        }


        // If we get killed, after returning from here, do not restart
        return START_NOT_STICKY;
    }
    
    @SuppressWarnings("deprecation")
    public void startForeground() 
    {
        // Random id in 0 to Integer.MAX_VALUE-1. It is kept in notifId so the handler can replace
        // this notification with the save-button version.
        notifId = new Random().nextInt(Integer.MAX_VALUE);
        startForeground(notifId, startNotification(saveButtonDisplayed));
    }
 
    @SuppressWarnings("deprecation")
    public void stopForeground() 
    {
        stopForeground(true);
    }
    
    /**
     * Clear all notification
     */
    private void clearAllNotif(){
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
    }


    /**
     * Set a notification to make this service a foreground one
     * @param canSave display a save button (if user don't drive anymre )
     */
    private Notification startNotification(boolean canSave) {

        String text = null;
        // Reloads the vehicle from the stored id on every build and overwrites the vehicle field
        // that the save intent later sends. With no vehicle stored, the notification has no text.
        SharedPreferences prefs = getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);

        int vehicleId = prefs.getInt("vehicleidpreference", -1);

        vehicle = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehicleId);

        if(vehicle != null && !TextUtils.isEmpty(vehicle.getName()) ) {
            text = getString(R.string.start_notif, vehicle.getName());
        } else if (vehicle != null) {
            text = getString(R.string.start_notif, vehicle.getType());
        }

        // Creates an explicit intent for an Activity startActivity
        Intent resultIntent = new Intent(this, LiveActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // All three PendingIntents use request code 0. The stop and save intents differ only by
        // action, which keeps them distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);

        Intent stopServiceIntent = new Intent(this, GecoServiceNew.class).setAction(GecoServiceNew.actionStop);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopServiceIntent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .addAction(R.drawable.bt_close_help, getString(R.string.stop_service), stopPendingIntent);

        mBuilder.setAutoCancel(true);

        if( canSave ) {
            Intent saveIntent = new Intent(this, GecoServiceNew.class).setAction(GecoServiceNew.actionSave);
            PendingIntent savePendingIntent = PendingIntent.getService(this, 0, saveIntent, 0);
            mBuilder.addAction(R.drawable.bt_record, getString(R.string.save), savePendingIntent);
        }

        return mBuilder.build();
    }

    /**
     * Send a message to remove the {@link LiveActivity} when the loop is finished
     */
    private void removeLiveActivity(){
        if(serviceHandler != null){
            // 4: remove the live activity
            serviceHandler.sendMessage(serviceHandler.obtainMessage(4,null));
        }
    }

    /**
     * Stops the {@link ComputeManager}, then posts the trip data or notifies a too short trip
     */
    public void stop() {
        // LiveActivity is removed first because that message goes through serviceHandler, which
        // the next call clears.
        removeLiveActivity();
        removeServiceHandler();
        // All stop paths clear state under the mutex before notify wakes run. The null check makes
        // a repeated call skip the teardown.
        synchronized (ComputeManager.mutex) {
            if (computeManager != null) {
                stop = true;
                stopForeground();
                computeManager.stop();
                computeManager.clearHandler();
                serviceHandler = null;
                computeManager = null;
            }

            if(ComputeManager.LAST_SEE != null){
                msee = ComputeManager.LAST_SEE.LAST_SEE;

                // Posting needs more than 25 values, msee[3] of at least 1000 and msee[25] below
                // 11. msee[3] below 1000 only sends the short-trip notification. The save button
                // needs msee[3] strictly above 1000, so exactly 1000 posts data but never shows
                // the button.
                if(msee != null && msee.length>25 && msee[3]>=1000 && msee[25]<11){
                    BackgroundPostDataTask postData = new BackgroundPostDataTask(getApplication(),ComputeManager.LAST_SEE.LAST_SEE, logDataFile.getName());
                    if(postData!=null)
                        postData.execute();
                }else if(msee != null && msee.length>3 && msee[3]<1000){
                    NotificationUtils.sendShortTripNotification();
                }
            }
            // Wakes run, which releases the wake lock and stops the service.
            ComputeManager.mutex.notify();
        }
    }
    
    /**
     * Stops the {@link ComputeManager} without removing the {@link LiveActivity}, used when saving from the notification
     */
    public void stopFromForeground() {

        removeServiceHandler();
        synchronized (ComputeManager.mutex) {
            if (computeManager != null) {
                stop = true;
                stopForeground();
                computeManager.stop();
                computeManager.clearHandler();
                serviceHandler = null;
                computeManager = null;
            }
            ComputeManager.mutex.notify();
        }
    }

    /**
     *  Called when we want to stop the thread without returning to {@link SaveTripActivity}
     */
    public void kill() {
        SharedPreferences preferences = getSharedPreferences("gecoprefs",Context.MODE_PRIVATE);
        // commit writes synchronously, so the cancel flag is stored before teardown starts.
        preferences.edit().putBoolean("cancelpreference", true).commit();
        removeLiveActivity();
        removeServiceHandler();
        synchronized (ComputeManager.mutex) {
            if (computeManager != null) {
                stop = true;
                stopForeground();
                computeManager.stop();
                computeManager.clearHandler();
                serviceHandler = null;
                computeManager = null;
            }
            ComputeManager.mutex.notify();
        }

        // nbSpeed170Kmh counts consecutive points above 170 km/h. logDataHandler calls kill when
        // it passes 5, so the train notification follows.
        if(nbSpeed170Kmh > 5){
            NotificationUtils.sendTrainNotification();
        }
    }


    /** WakeLock used by this service */
    private PowerManager.WakeLock wl;

    /** Thread used to check if {@link ComputeManager} stop running */
    private Thread serviceThread;

    /**
     * Holds a wake lock until the {@link ComputeManager} is stopped, then stops the service.
     */
    @Override
    public void run() {

        try {
            synchronized (ComputeManager.mutex) {

                startWakeLock();
                // wait releases the mutex, so the stop paths can enter their synchronized blocks
                // while this thread sleeps.
                ComputeManager.mutex.wait();
                endWakeLock();
            }
            // INSTANCE is cleared only after the wait ends, so getInstance stays non-null during
            // the whole trip.
            stopSelf();
            INSTANCE = null;
            start = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private void startWakeLock() {
        // create a wake lock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off during the trip.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GecoServiceOp");

        // Acquire the lock
        if (wl != null && !wl.isHeld()) {
            try {
                // Exceptions from acquire and release are swallowed.
                wl.acquire();
            } catch (Exception e) {
            }
        }
    }

    private void endWakeLock() {
        if (wl != null && wl.isHeld()) {
            try {
                wl.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Initialize the {@link ComputeManager} with the parameters of the selected vehicle
     */
    private boolean initComputeManager() {
        boolean result = false;

        ArgusBaseHelper dbConnector = GecoApp.getInstance().getArgusDbHelper();

        int vehicleId = getSharedPreferences("gecoprefs",MODE_PRIVATE).getInt("vehicleidpreference", -1);

        // With no stored vehicle id (-1), nothing is initialised and false is returned.
        // onStartCommand ignores the result.
        if( vehicleId >= 0 ) {

            vehicle = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehicleId);

            int vehiculeType = dbConnector.getIndexFromType(vehicle.getType());
            int vehiculeMotorisation = VehicleInfoConvertor.convertEngineTypeToInt(this,dbConnector,vehicle.getMotorisation());
            // parseFloat throws NumberFormatException on non-numeric text and NullPointerException
            // on null. Neither is caught here.
            float vehiculePuissance = Float.parseFloat(vehicle.getPuissance());
            float vehiculeMasse = Float.parseFloat(vehicle.getMasse());
            int vehiculeBoiteVitesseType = VehicleInfoConvertor.convertGearBoxTypeToInt(this,dbConnector,vehicle.getBoiteVitesse());

            // Just in case the vehicle has no consommation information, give default value
            float consommation = 4.5f;

            if( vehicle.getConsommation() != null ) {
                consommation = Float.parseFloat(vehicle.getConsommation());
            }
            // Under the pt_BR locale the value is inverted, e.g. 4.5 becomes 100/4.5 ≈ 22.2. A
            // stored 0 yields Infinity.
            if( Locale.getDefault().toString().equals("pt_BR") ) {
                consommation = 100.0f / consommation;
            }
            init(vehiculeType, vehiculeMotorisation, vehiculePuissance, vehiculeMasse, vehiculeBoiteVitesseType,consommation);

            result = true;
        }
        return result;
    }
    




    /**
     * Pass the vehicle parameters to the {@link ComputeManager}
     */
    private void init(int VehiculeType, int VehiculeMotorisation,
            float VehiculePuissance,
            float VehiculeMasse,
            int VehiculeBoiteVitesseType, 
            float VehiculeConso) {
        if( computeManager != null ) {
            computeManager.init(VehiculeType, VehiculeMotorisation, VehiculePuissance, VehiculeMasse,
                    VehiculeBoiteVitesseType, VehiculeConso);
        }
    }



    /**
     * Start the {@link ComputeManager}
     */
    private void start() {
        if( computeManager != null ) {
            computeManager.start();
            startDate = new Date();
            // Each trip log goes under files/geco, named "Trip_" followed by startDate.getTime().
            File root = new File(getApplication().getFilesDir(), "geco");
            if (!root.exists()) {
                root.mkdirs();
            }
            logDataFile = new File(root, "Trip_" + startDate.getTime());

            computeManager.addHandler(logDataHandler);
            computeManager.addHandler(handler);
        }
    }

    /** The binder returned to clients binding to this service */
    private final IBinder mIBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public GecoServiceNew getInstance() {
            // Returns the static INSTANCE, which is null before a start intent and after run ends.
            return INSTANCE;
        }
    }

    /**
     * When binding to the service, we return a {@link LocalBinder} giving access to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    /**
     * Add an Activity Handler
     */
    public void addHandler(Handler h) {
        // The old handler is always cleared first, so the null check always passes and h replaces
        // it.
        removeServiceHandler();
        if (serviceHandler == null) {
            serviceHandler = h;
        }
    }

    /**
     * remove the Activity Handler
     */
    public void removeServiceHandler() {
        synchronized (ComputeManager.mutex) {
            if (serviceHandler != null) {
                // Pending UPDATE and BAD messages are dropped so the old handler receives nothing
                // more.
                serviceHandler.removeMessages(ComputeManager.UPDATE);
                serviceHandler.removeMessages(ComputeManager.BAD);
            }
            serviceHandler = null;
        }

    }

    /**
     * Receives update information from the {@link ComputeManager} and clone it to the {@link LiveActivity}' Handler
     */
    private Handler handler = new Handler() {
        /**
         * Redirect the information from the {@link ComputeManager} to the {@link LiveActivity}
         */
        @Override
        public void dispatchMessage(final Message msg) {
            super.dispatchMessage(msg);
            if (serviceHandler != null) {
                // A new Message is obtained because msg is still owned by the current dispatch.
                serviceHandler.sendMessage(serviceHandler.obtainMessage(msg.what,msg.obj));
            }
            // Send new values to the notification
            Value value = null;
            if( msg.obj != null && msg.obj instanceof Value) {
                value = (Value) msg.obj;
            }

            if (msg.what == ComputeManager.UPDATE && value != null) {
                msee = value.LAST_SEE;
            }

            if(!saveButtonDisplayed && msee != null && msee.length>25 &&  msee[3]>1000 && msee[25]<11){
                saveButtonDisplayed = true;

                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.notify(notifId,startNotification(saveButtonDisplayed));
            }
        }
    };


    private Handler logDataHandler = new Handler() {
        /**
         * Recieves the current location to encide it in logdata text format
         */
        @Override
        public void dispatchMessage(final Message msg) {
            super.dispatchMessage(msg);
            try {
                // Any exception, including a ClassCastException from a non-Value obj, is swallowed
                // so it never reaches the looper.
                if (msg.what == ComputeManager.UPDATE) {
                    Value value = (Value) msg.obj;
                    if(value.loc != null){

                        double speed = value.loc.getSpeedEst_km();

                        StringBuffer encodedData = LogDataUtils.encodeLogData(value.loc,startDate);
                        if(encodedData!=null)
                            FileUtils.appendInFile(encodedData.toString(), logDataFile);

                        // Any point at or below 170 resets the count. The sixth consecutive point
                        // above 170 triggers kill.
                        if(speed > 170){
                            nbSpeed170Kmh++;
                        }else{
                            nbSpeed170Kmh = 0;
                        }

                        if( nbSpeed170Kmh > 5){
                            // kill runs inside this dispatch and ends the trip without going to
                            // SaveTripActivity.
                            kill();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    public boolean isLaunchFromApp() {
        return launchFromApp;
    }

    public File getLogDataFile() {
        return logDataFile;
    }


    public boolean isStop() {
        return stop;
    }


    /**
     * @return the msee
     */
    public double[] getMsee() {
        return msee;
    }

}
