/*
 * Watches a running trip and stops GecoServiceNew once the vehicle seems to have stopped. Each
 * start spawns a thread that checks the shared LocateService fix every time10s. It adds a tick for
 * a missing fix, a stale fix or a fix below tenKmH, and stops the trip once the ticks reach the
 * two-minute count. A fresh fix at or above tenKmH ends the watch without stopping the trip.
 */
package fr.galrovik.service;

import android.content.Intent;

import fr.galmezo.LocateService;

public class BackgroundStopService  extends ServiceBackground implements Runnable {


    private static BackgroundStopService INSTANCE = null;


    @Override
    public void onCreate() {
        INSTANCE = this;
        super.onCreate();
    }
    
    public static BackgroundStopService getInstance() {
        return INSTANCE;
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // create monitoring thread
        new Thread(this).start();
        return START_NOT_STICKY;
    }
    
    @Override
    public void run() {

        // The fix already stored when the check begins is not fresh: only a later one can end it.
        long lastLocationDate = LocateService.GPS_CURRENT != null ? LocateService.GPS_CURRENT.getTime() : 0;
        boolean running = true;
        int stopTimeCount = 0;
      
        while (running && !stopThread) {
            if (LocateService.GPS_CURRENT != null && LocateService.isGPSFix()) {
                // lastLocationDate is never updated in the loop, so this matches only while the
                // fix from the start is still current.
                if (lastLocationDate == LocateService.GPS_CURRENT.getTime()) {
                    stopTimeCount ++;
                } else if(LocateService.GPS_CURRENT.getSpeed() < tenKmH ) {
                    stopTimeCount ++;
                } else {
                    running = false;
                }
            } else {
                stopTimeCount ++;
            }

            // Ticks are never reset, so slow and missing-fix checks add up even when they are not
            // consecutive.
            if( timeoutReached(stopTimeCount, timeCount2mn) && !stopThread) {
                if( GecoServiceNew.getInstance() != null ) {
                    GecoServiceNew.getInstance().stop();
                }
                running = false;
            }

            if( running) {
                try {
                    // Wait before the next check
                    Thread.sleep(time10s);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

          stopSelf();
          INSTANCE = null;
    }
    
    
    

}
