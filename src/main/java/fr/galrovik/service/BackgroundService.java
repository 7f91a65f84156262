/*
 * Runs a worker thread that watches the current GPS fix to decide when a trip begins and when it
 * ends, starting or stopping GecoService to match. State lives in static flags: running marks a
 * live worker, onStart picks the start-detection or stop-detection phase, and foreground makes the
 * stop phase give up. The start phase polls every second and starts GecoService after five fresh
 * fast fixes. The stop phase polls every ten seconds and, after twelve still ticks, stops
 * GecoService and posts the trip through saveTrip.
 */
package fr.galrovik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import fr.galmezo.ComputeManager;
import fr.galmezo.GecoService;
import fr.galmezo.LocateService;
import fr.galmezo.ServiceStateListener;
import fr.galrovik.GecoApp;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.tasks.BackgroundPostDataTask;
import fr.galrovik.utils.NotificationUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class BackgroundService extends Service {

    /**
     * Shared through the static accessors; true from onStartCommand until the worker ends, or
     * until kill, stop or killService clears it, which makes the worker's loops exit at their next
     * check.
     */
    private static boolean running = false;
    /**
     * Picks the next worker's phase: true means detect a trip start, false means detect a trip
     * end. Only setOnStart can set it false; every other assignment in this class sets true.
     */
    private static boolean onStart = true;
    /**
     * Speeds are in metres per second, the unit of Location.getSpeed: 2.78 × 3.6 ≈ 10.0 km/h and
     * 2.22 × 3.6 ≈ 8.0 km/h.
     */
    private static double quinzekmH = 4.16;
    private static double dixkmH = 2.78;
    private static double eightKmh = 2.22;
    private static double fiveKmh = 1.39;
    private static double seuil250kmH = 69.5;
    /**
     * These are tick counts, not seconds: the start phase sleeps 1 s per tick, so 30 is about 30
     * s, while the stop phase sleeps 10 s per tick, so timeCount2mn of 12 is about 120 s.
     */
    private static int timeCount30s = 30;
    private static int timeCount5s = 5;
    private static int timeCount2mn = 12;
    private static int time10s = 10000;
    private static int time1s = 1000;
    private static int time1000s = 1000000;
    private static int timeCount3s = 3;
    private static BackgroundService instance = null;
    /**
     * Changed only through setForegroundFlag; while true, onStartCommand starts no worker, and a
     * running stop phase ends at its next check.
     */
    private static boolean foreground = false;
    /**
     * Assigned in onCreate and used by the static saveTrip methods and by the start phase's
     * startService call.
     */
    public static Context context;
    private ArgusBaseHelper dbConnector;
    Location lc;
    LocateService ls = LocateService.getInstance(this);
    boolean waiting = true;
    int timeCount = 0;
    private PowerManager.WakeLock wl;
    /**
     * Time of the last fix already counted; comparing it with GPS_CURRENT.getTime tells a fresh
     * fix from a repeated one.
     */
    private long lastLocationDate = 0;
    private int gpsFixTimecount = 0;

	/**
	 * Registered on GecoService just before it is started; onStarted then sets up ComputeManager
	 * from the stored vehicle, starts GecoService with the app instance and sends the start
	 * notification, in that order.
	 */
	private ServiceStateListener stateListener = new ServiceStateListener() {
		
			@Override
			public void onStopped() {
			}

			@Override
			public void onStarted() {
				initComputeManager();
		        GecoService.start(GecoApp.getInstance());
		        NotificationUtils.sendStartNotification();
			}
		};


    public static BackgroundService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // While foreground is set, or while a worker still runs, the call starts no thread and
        // returns at once.
        if (!foreground && !running) {
            Log.d("Intent background", "start background service : " + onStart);
            // The wake lock is taken before the worker starts and released only when the worker
            // ends, so the CPU stays awake across its sleeps.
            startWakeLock();
            // instance, running and waiting are set on the calling thread before the worker
            // starts, so isLaunch reports true at once and a second start command is refused.
            instance = this;
            running = true;
            foreground = false;
            waiting = true;
            if (!LocateService.isLaunched()) {
                ls.start();
            }

            // Each start command that passes the guard spawns one worker; the outer loop runs the
            // phase again only if an exception left both running and waiting true.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    lastLocationDate = 0;
                    while (running && waiting) {
                        try {
                            if (LocateService.GPS_CURRENT != null) {
                                appendLog("sdcard/loggeco.txt", "Background start: Gps speed : " + LocateService.GPS_CURRENT.getSpeed() + " / isBadGps : " + GecoService.isBadGps + " / last date : " + new Date(lastLocationDate) + " / current date : " + LocateService.GPS_CURRENT.getTime(), true);
                            } else {
                            	appendLog("sdcard/loggeco.txt", "background : GPS = null", true);
                            }

                            if (onStart) {
                                
                            	// Start phase: timeCount counts consecutive fresh fixes at 8 km/h
                            	// or more, and gpsFixTimecount counts ticks without a usable fix.
                            	timeCount = 0;
                                gpsFixTimecount = 0;
                               
                                while (waiting && running) {
                                		if (LocateService.GPS_CURRENT != null) {
                                		
                                        appendLog("sdcard/loggeco.txt", "Background on start: Gps speed : " + LocateService.GPS_CURRENT.getSpeed() + " / isBadGps : " + GecoService.isBadGps + " / last date : " + new Date(lastLocationDate) + " / current date : " + LocateService.GPS_CURRENT.getTime(), true);
                                        appendLog("sdcard/dataspeedgeco.txt", (LocateService.GPS_CURRENT.getTime()/1000)+","+(System.currentTimeMillis()/1000) + "," + LocateService.GPS_CURRENT.getSpeed(), false);

                                        
                                        // Example: fresh fixes at 3 m/s each second take timeCount
                                        // to 1, 2, 3, 4, 5; at 5, waiting turns false and
                                        // GecoService is started below.
                                        if (LocateService.GPS_CURRENT.getSpeed() >= eightKmh && !GecoService.isBadGps &&
                                                lastLocationDate != LocateService.GPS_CURRENT.getTime()) {
                                            lastLocationDate = LocateService.GPS_CURRENT.getTime();
                                                    Thread.sleep(time1s);
                                            timeCount++;
                                            if (timeCount >= timeCount5s) {
                                                waiting = false;
                                            }
                                            gpsFixTimecount = 0;
                                        } else {

                                            if (GecoService.isBadGps) {
                                            							
                                                Thread.sleep(time1s);
                                                
                                                gpsFixTimecount++;
                                                // The 31st consecutive failed tick, about 31 s,
                                                // gives up: running turns false and GecoService is
                                                // not started.
                                                if (gpsFixTimecount > timeCount30s) {
                                                    running = false;
                                                }
                                                timeCount = 0;
                                            } else if (lastLocationDate == LocateService.GPS_CURRENT.getTime()) {
                                            	//wait si on constate des paliers
                                                Thread.sleep(time1s);
                                                
                                                gpsFixTimecount++;
                                                
                                                if (gpsFixTimecount > timeCount30s) {
                                                    running = false;
                                                } else if (gpsFixTimecount > timeCount3s) {
                                                    timeCount = 0;
                                                }
                                            } else {
                                                // A fresh, good fix below 8 km/h ends the phase at
                                                // once with running false, so a single slow reading
                                                // cancels start detection.
                                                running = false;
                                                timeCount = 0;
                                            }
                                        }
                                    }else{
                                    	appendLog("sdcard/loggeco.txt", "background : GPS = null", true);
                                    	
                                        Thread.sleep(time1s);
                                        
                                        gpsFixTimecount++;
                                        
                                        if (gpsFixTimecount > timeCount30s) {
                                            running = false;
                                        }
                                        
                                        timeCount = 0;
                                    	
                                    }
                                	
                                }


                            	// The listener is set before startService so that onStarted
                            	// reaches stateListener. The service starts only if the wait ended by
                            	// movement, which leaves running true.
                            	if (!GecoService.isLaunch() && running) {
                                	GecoService.setStateListener(stateListener);

                                    startService(new Intent(context,GecoService.class));
                                }

                                running = false;
                            } else {

                                // Stop phase: polls every 10 s until twelve still ticks end the
                                // trip, a fast fix ends the worker with GecoService still running,
                                // or the foreground flag ends the phase.
                                timeCount = 0;

                                lastLocationDate = 0;
                                while (waiting && running) {
                                    if (!isForeground()) {
                                        if (LocateService.GPS_CURRENT != null) {
                                            appendLog("sdcard/loggeco.txt", "Background on stop: Gps speed : " + LocateService.GPS_CURRENT.getSpeed() + " / isBadGps : " + GecoService.isBadGps + " / last date : " + new Date(lastLocationDate) + " / current date : " + LocateService.GPS_CURRENT.getTime(), true);
                                            appendLog("sdcard/dataspeedgeco.txt", (LocateService.GPS_CURRENT.getTime()/1000)+","+(System.currentTimeMillis()/1000) + "," + LocateService.GPS_CURRENT.getSpeed(), false);
                                        }
                                        // A good fix at 10 km/h or more ends the worker without
                                        // stopping GecoService or saving anything.
                                        if (LocateService.GPS_CURRENT != null && LocateService.GPS_CURRENT.getSpeed() >= dixkmH && !GecoService.isBadGps) {
                                            waiting = false;
                                            timeCount = 0;
                                        } else {
                                            Thread.sleep(time10s);
                                            // A tick counts as still when there is no fix, speed is
                                            // at most 10 km/h, GPS is bad, or the fix is unchanged.
                                            // Twelve consecutive still ticks, about 120 s, end the
                                            // trip, and any moving tick resets the count.
                                            if (LocateService.GPS_CURRENT == null || (LocateService.GPS_CURRENT.getSpeed() <= dixkmH) || GecoService.isBadGps ||
                                                    (lastLocationDate == LocateService.GPS_CURRENT.getTime())) {
                                                timeCount++;
                                                if (LocateService.GPS_CURRENT != null)
                                                    lastLocationDate = LocateService.GPS_CURRENT.getTime();
                                                if (timeCount >= timeCount2mn) {
                                                    waiting = false;
                                                    // On trip end, handlers get a message with what 4
                                                    // under ComputeManager.mutex first; then GecoService
                                                    // stops, the trip is posted, and the fix is cleared
                                                    // so the next phase starts from no fix.
                                                    synchronized (ComputeManager.mutex) {
                                                        List<Handler> lhs = ComputeManager.getLhs();
                                                        for (Handler h : lhs)
                                                            h.sendMessage(h.obtainMessage(4, null));
                                                    }

                                                    GecoService.stop();
                                                    saveTrip();
                                                    LocateService.GPS_CURRENT = null;

                                                    timeCount = 0;
                                                }

                                            } else {
                                                timeCount = 0;
                                            }
                                        }
                                    } else {
                                        // Once the foreground flag is seen as true, the phase ends
                                        // with no trip saved.
                                        waiting = false;
                                        timeCount = 0;
                                    }
                                }
                                running = false;
                                onStart = true;
                            }
                        } catch (Exception e) {
                            // An exception, such as an interrupted sleep, is only printed; if
                            // running and waiting are still true, the outer loop re-enters the
                            // phase and resets its counters.
                            e.printStackTrace();
                        }
                    }

                    // LocateService is closed only if GecoService is not running, so a trip
                    // started by the start phase keeps its locator open.
                    if (!GecoService.isLaunch() && LocateService.isLaunched())
                        ls.close();
                    stopSelf();
                    endWakeLock();
                    Log.d("Intent background", "Stop background service : "+ onStart);
                }
            }).start();

        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // rerun this command.
        return START_NOT_STICKY;
    }

    public static boolean isLaunch() {
        return running;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void setForegroundFlag(boolean foreground) {
        BackgroundService.foreground = foreground;
    }

    /**
     * Returns true only when a vehicle id is stored (-1 means none); the Vehicle's type, engine
     * and gearbox are mapped to indexes, and its power, mass and consumption strings are parsed as
     * floats before GecoService.init.
     */
    public boolean initComputeManager() {
        boolean isVehicleSet = false;
        dbConnector = GecoApp.getInstance().getArgusDbHelper();
        SharedPreferences sharedPrefs = this.getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
        int vehicleid = sharedPrefs.getInt("vehicleidpreference", -1);

        if (vehicleid >= 0) {
            Vehicle vehicle = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehicleid);
            int vehicleType = dbConnector.getIndexFromType(vehicle.getType());
            int vehicleMotorisation = dbConnector.getIndexFromEngine(vehicle.getMotorisation());
            float vehiclePuissance = Float.parseFloat(vehicle.getPuissance());
            float vehicleMasse = Float.parseFloat(vehicle.getMasse());
            int vehicleBoiteVitesseType = dbConnector.getIndexFromGB(vehicle.getBoiteVitesse());
            float vehicleConso = Float.parseFloat(vehicle.getConsommation());

            GecoService.init(vehicleType, vehicleMotorisation, vehiclePuissance, vehicleMasse, vehicleBoiteVitesseType, vehicleConso);
            isVehicleSet = true;
        }

        return isVehicleSet;
    }

    /**
     * Does nothing when ComputeManager.LAST_SEE is null; otherwise it posts through
     * BackgroundPostDataTask with the static context and the name of GecoService's log data file.
     */
    public static void saveTrip() {
        if (ComputeManager.LAST_SEE != null) {
            BackgroundPostDataTask postData = new BackgroundPostDataTask(context, ComputeManager.LAST_SEE.LAST_SEE,
                    GecoService.getLogDataFile().getName());
            if (postData != null) {
                postData.execute();
            }
        }
    }

    /**
     * Expects the log file to be set when ComputeManager.LAST_SEE is. The listener is registered
     * on the task class before execute.
     */
    public static void saveTrip(ServiceStateListener state) {
        // Does nothing when no LAST_SEE exists, as saveTrip() does.
        if (ComputeManager.LAST_SEE == null)
            return;
        BackgroundPostDataTask postData = new BackgroundPostDataTask(context, ComputeManager.LAST_SEE.LAST_SEE,
                GecoService.getLogDataFile().getName());


        if (state != null)
            BackgroundPostDataTask.setStateListener(state);

        if (postData != null) {
            postData.execute();
        }
    }

    public void startWakeLock() {
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);

        wl = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "BackgroundService");

        // Acquired only if not already held; acquire failures are swallowed, so the service runs
        // on without the lock.
        if ((wl != null) && !wl.isHeld()) {
            try {
                wl.acquire();
            } catch (Exception ignored) {
            }
        }
    }

    public void endWakeLock() {
        if ((wl != null) && wl.isHeld()) {
            try {
                wl.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stops the service and closes LocateService, but unlike the kill methods it neither stops
     * GecoService nor saves a trip.
     */
    public void stop() {
        running = false;
        onStart = true;
        stopSelf();
        if (LocateService.isLaunched())
            ls.close();
    }

    /**
     * Stops GecoService and posts the trip with the given listener only when GecoService is
     * running, then clears the flags so any worker exits at its next check.
     */
    public static void kill(ServiceStateListener state) {
        if (GecoService.isLaunch()) {
            GecoService.stop();
            saveTrip(state);
        }

        running = false;
        onStart = true;
    }

    public static void kill() {
        if (GecoService.isLaunch()) {
            GecoService.stop();
            saveTrip();
        }

        running = false;
        onStart = true;
    }

    /**
     * Only clears the flags: the worker exits at its next check, and no trip is stopped or saved.
     */
    public static void killService() {
        running = false;
        onStart = true;
    }

    @Override
    public void onDestroy() {
        stopSelf();
    }

    public static boolean isOnStart() {
        return onStart;
    }

    public static void setOnStart(boolean onStart) {
        BackgroundService.onStart = onStart;
    }

    /**
     * Appends one line, prefixed with the current Date and " : " when date is true, after creating
     * the file if it is missing; I/O errors are printed rather than thrown.
     */
    public void appendLog(String filename, String text, boolean date) {
        File logFile = new File(filename);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter buf = null;
        try {
            //BufferedWriter for performance, true to set append to file flag
            buf = new BufferedWriter(new FileWriter(logFile, true));
            if(date) {
            	buf.append(new Date() + " : " + text);
            } else {
            	buf.append(text);
            }
            buf.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (buf != null)
                    buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
