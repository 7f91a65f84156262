/*
 * Waits for the user to start driving, then launches the trip-scoring service. onStartCommand
 * starts location tracking if needed and spawns a thread running run(), which polls the shared
 * LocateService fix about once per time1s. The loop ends when a fix stays unchanged too long, when
 * no fix arrives within the 30 s count, or when enough fresh fixes reach eightKmh. Only the last
 * case starts GecoServiceNew; the others close location tracking. INSTANCE is set in onCreate and
 * cleared when the thread ends.
 */
package fr.galrovik.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import fr.galmezo.LocateService;

/**
 * Service starting the {@link GecoServiceNew} if user is in motor mode.<br>
 * Watching for GPS information and starts the scoring service if user is in motor mode
 */
public class BackgroundStartService  extends ServiceBackground implements Runnable {

    private static BackgroundStartService INSTANCE = null;
    
    /**
     * Obtained at construction, before onCreate runs; run() closes it when no trip is started.
     */
    private LocateService ls = LocateService.getInstance(this);

    @Override
    public void onCreate() {
        INSTANCE = this;
        super.onCreate();
    }

    public static BackgroundStartService getInstance() {
        return INSTANCE;
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Without fine-location permission nothing is started and the service stays idle; each
        // permitted call launches another monitoring thread.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if( !LocateService.isLaunched()) {
                ls.start();
            }
            
            // create monitoring thread
            new Thread(this).start();
        }
        return START_NOT_STICKY;
    }


    @Override
    public void run() {
        
        long lastLocationDate = 0;
        boolean running = true;
        
        int speedTimeCount = 0;
        int gpsFixTimecount = 0;
        int startTimeCount = 0;
        
        boolean startGecoService = false;
        
        
        while (running && !stopThread) {
            if( LocateService.GPS_CURRENT != null && LocateService.isGPSFix()) {
                gpsFixTimecount = 0;
                // The same timestamp as last seen means no new fix has arrived; speedTimeCount
                // counts these stale ticks, and any fresh fix resets it.
                if( lastLocationDate == LocateService.GPS_CURRENT.getTime()) {
                    speedTimeCount ++;
                    if( !timeoutReached(speedTimeCount, timeCount3s)) {
                        running = true;
                    } else {
                        running = false;
                    }
                } else {
                    speedTimeCount = 0;
                    lastLocationDate = LocateService.GPS_CURRENT.getTime();
                    if( LocateService.GPS_CURRENT.getSpeed() >= eightKmh) {
                        // Counts fresh fixes at or above eightKmh; slower fixes do not reset it,
                        // so the fast fixes need not be consecutive.
                        startTimeCount ++;
                        startGecoService = timeoutReached(startTimeCount, timeCount5s);
                        if( ! startGecoService) {
                            running = true;
                        } else {
                            running = false;
                        }
                    } 
                }
            } else {
                gpsFixTimecount ++;
                if( !timeoutReached(gpsFixTimecount, timeCount30s)) {
                    running = true;
                } else {
                    running = false;
                }
            }
            
            if( running) {
                try {
                    // Wait for 1 second/fix
                    Thread.sleep(time1s);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // The else branch also runs when stopThread ended the loop, so a stopped watcher releases
        // location tracking instead of starting a trip.
        if(startGecoService && !stopThread) {
            Intent serviceIntent = new Intent(getApplication(), GecoServiceNew.class);
            serviceIntent.setAction(GecoServiceNew.actionStart);
            startService(serviceIntent);
        } else {
            ls.close();
        }
        
        INSTANCE =null;
        stopSelf();
    }



    
}
