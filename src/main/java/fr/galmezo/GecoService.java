/*
 * Android service whose static methods forward control calls to the ComputeManager singleton.
 * onStartCommand sets the running flag, fetches the manager and notifies the state listener. Until
 * that happens, init, start, pause and the other forwarders do nothing, because computeManager is
 * still null. start also creates a trip log file in the app's "geco" folder and registers
 * logDataHandler, which encodes the location of each UPDATE message. stop clears the running flag
 * and drops the manager, and the watcher thread then releases the wake lock, calls onStopped and
 * stops the service.
 */
package fr.galmezo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import fr.galrovik.utils.LogDataUtils;

import java.io.File;
import java.util.Date;

public class GecoService extends Service{
	
	
	private static boolean running=false;
	private static ComputeManager computeManager=null;
	public static Context ctx;
	private PowerManager.WakeLock wl;
	/**
	 * LocateService sets this to false on every location update. It also sets it to false on a
	 * satellite status with a recent fix, but only while the service is running.
	 */
	public static boolean isBadGps=true;
	private static ServiceStateListener stateListener;
	
	private static File logDataFile;
	private static Date startDate;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		computeManager = ComputeManager.getInstance(this);
		
		if(stateListener!=null) stateListener.onStarted();
		
		// The loop checks running only once a minute. After stop() it can therefore take up to 60
		// seconds before the wake lock is released, onStopped is called and stopSelf runs.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(running){
					try{
						Thread.sleep(60000);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				endWakeLock();
				if(stateListener!=null) stateListener.onStopped();
				stopSelf();
			}
		}).start();
		// If the system kills the service, it is not recreated without a new start intent, so the
		// static state stays as it was last set.
		return START_NOT_STICKY;
	}
	
	public static void setStateListener(
			ServiceStateListener stateListener) {
		GecoService.stateListener = stateListener;
	}
	
	public static ComputeManager getComputeManager() {
		return computeManager;
	}
	
	public static boolean isLaunch(){
		return running;
	}
	
	public static void init(int VehiculeType, int VehiculeMotorisation, float VehiculePuissance, float VehiculeMasse, int VehiculeBoiteVitesseType, float VehiculeConso){
		if(computeManager != null){
			computeManager.init(VehiculeType, VehiculeMotorisation, VehiculePuissance, VehiculeMasse, VehiculeBoiteVitesseType, VehiculeConso);
		}
	}
	
	public  static void start(final Context context){
		if(computeManager != null){
			computeManager.start();
			startDate=new Date();
			File root=new File(context.getFilesDir(),"geco");
			if(!root.exists()) root.mkdirs();
			// The file name carries the trip start time in epoch milliseconds, so each start gets
			// a new name.
			logDataFile=new File(root, "Trip_"+startDate.getTime());
			// This is registered after computeManager.start(). start() waits for a finished
			// compute thread, and that thread clears the handler list when it exits, so the clear
			// cannot remove this handler.
			computeManager.addHandler(logDataHandler);
		}
	}
	
	/**
	 * Stop computing (default close gps service)
	 */
	public static void stop(){
		running = false;
		if(computeManager != null){
			computeManager.stop();
			computeManager.clearHandler();
			// Only this reference is dropped; ComputeManager.getInstance keeps returning the same
			// instance, and onStartCommand sets this field again.
			computeManager=null;
		}
	}
	
	/**
	 * Stop computing and define wheter or not it should Stop the GPS service
	 * @param closeLocate true for closing the GPS service false otherwise
	 */
	public static void stop(boolean closeLocate){
		running = false;
		if(computeManager != null){
			computeManager.stop(closeLocate);
			computeManager.clearHandler();
			computeManager=null;
		}
	}
	
	public static void pause(){
		if(computeManager != null){
			computeManager.pause();
		}
	}
	
	public static void restart(){
		if(computeManager != null){
			computeManager.restart();
		}
	}

	public static void setDebug() {
		if(computeManager != null){
			computeManager.setDebug();
		}
	}
	
	public static void addHandler(Handler h){
		if(computeManager != null){
			computeManager.addHandler(h);
		}
	}
	
	public void startWakeLock(){
		PowerManager powerManager=(PowerManager)getSystemService(Context.POWER_SERVICE);
		wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GecoServiceOp");
		if(wl!=null && !wl.isHeld()){
			try{
				wl.acquire();
			}catch(Exception e){
				
			}
		}	
	}
	
	/**
	 * Does nothing when startWakeLock never ran, because wl is still null.
	 */
	public void endWakeLock(){
		if(wl!=null && wl.isHeld()){
			try{
				wl.release();
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Bound to the main Looper, whichever thread first loads this class (BackgroundService's worker
	 * has none). Exceptions are swallowed so one bad entry does not stop logging.
	 */
	private static Handler logDataHandler = new Handler(Looper.getMainLooper()) {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			try {
				if (msg.what == ComputeManager.UPDATE) {
					ComputeManager.Value v = (ComputeManager.Value) msg.obj;
					if(v.loc!=null) LogDataUtils.encodeLogData(v.loc, startDate);
				}
			} catch (Exception e) {
			}
		};
	};

	public static File getLogDataFile(){
		return logDataFile;
	}
}
