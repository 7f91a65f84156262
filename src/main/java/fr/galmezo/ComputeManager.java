package fr.galmezo;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import fr.galmezo.ev.SpeedEstimator;
import fr.galmezo.ev.a2_struct_T;
import fr.galmezo.ev.b2_struct_T;
import fr.galmezo.ev.c2_struct_T;
import fr.galmezo.ev.d2_struct_T;
import fr.galmezo.see.SWIGTYPE_p_double;
import fr.galmezo.see.SeeGateway;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. Once started, its SEE thread polls the latest GPS fix once a second,
 * passes it to SeeGateway and posts the result to every registered Handler.
 */
public class ComputeManager {
	
	/**
	 * Held while the handler list is iterated for a broadcast or changed. LocateService takes the
	 * same lock when it broadcasts BAD, so both sources never walk the list at once.
	 */
	public static Object mutex = new Object();

	static String LOG_NAME="GecoComputeManager";
	public static Value LAST_SEE= null;
	public static ArrayList<GecoLocation> geolocations=null;
	private static ComputeManager manager = null;
	
	/**
	 * Message codes. UPDATE carries a filled Value. BAD from this class carries an empty Value,
	 * but LocateService sends BAD with a String, so receivers must not cast obj on BAD.
	 */
	public static int UPDATE=1;
	public static int OFF=2;
	public static int BAD=3;
	
	/**
	 * Static, so it is shared across instances. It is emptied by clearHandler and again when the
	 * SEE thread leaves its loop.
	 */
	private static List<Handler> lhs= new ArrayList<Handler>() ;
	
	private a2_struct_T IN;
	private c2_struct_T OUT;
	private d2_struct_T PAR;
	private b2_struct_T SIG;
	private Context ctxt;
	private double debug=0.;
	private volatile boolean run=false;
	private volatile boolean sleep=false;
	
	Thread seeThread;
	Thread speedThread;
	Thread computeThread;
	
	private ComputeManager(){
	}
	
	public static List<Handler> getLhs() {
		return lhs;
	}

	/**
	 * The returned index is the position at insertion time. Removing an earlier handler shifts it,
	 * so it is only valid while nothing before it is removed.
	 */
	public int addHandler(Handler hd){
		synchronized (mutex) {
			lhs.add(hd);
			return lhs.size()-1;
		}
	}
	
	public void removeHandler(int index){
		synchronized (mutex) {
			lhs.remove(index);
		}
	}
	
	/**
	 * The context is stored only on the first call; contexts passed later are ignored.
	 */
	public static synchronized ComputeManager getInstance(Context ctxt){
		if(manager == null){
			manager = new ComputeManager();
			manager.ctxt=ctxt;
		}
		return manager;
	}
	
	public void init(int VehiculeType, int VehiculeMotorisation, float VehiculePuissance, float VehiculeMasse, int VehiculeBoiteVitesseType, float VehiculeConso){
		//see_load_wrapper
		SeeGateway.LoadSee(VehiculeType, VehiculeMotorisation, VehiculePuissance, VehiculeMasse, VehiculeBoiteVitesseType, VehiculeConso);
		//Service gps start
		LocateService.getInstance(ctxt).start();
	}
	
	
	public void setDebug(){
		debug = 1;
	}
	
	/**
	 * Start Computing from the GPS locations using the SEE
	 */
	public void start(){
		// geolocations stays null until the new thread's run() creates the list, so
		// getGeolocations can return null just after start. A thread still in its last sleep after
		// stop() ends first, so it neither runs on beside the new one nor clears its handlers.
		if(seeThread!=null && !run){
			try {
				seeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		LAST_SEE=null;
		geolocations=null;
		run = true;
		sleep=false;
		seeThread= new ComputeSEEThread();
		seeThread.start();
	}
	
	public void stop(){
		// The SEE thread only notices this after its current one-second sleep, then clears the
		// handler list.
		this.run=false;
		//Stop GPS service
		LocateService.getInstance(ctxt).close();
	}
	
	protected void stop(boolean closeLocate){
		this.run=false;
	
		if(closeLocate)
		LocateService.getInstance(ctxt).close();
	}
	
	protected void pause(){
		this.sleep=true;
	}
	
	protected void restart(){
		this.sleep=false;
	}
	
	public static ArrayList<GecoLocation> getGeolocations() {
		return geolocations;
	}

	/**
	 * Compute SEE value using GPS location
	 * @param isSpeed true to only run the speed estimation
	 */
	synchronized void compute(boolean isSpeed){
		if(!sleep){
			// Récupération de la derniere position GPS
			IN = LocateService.getInstance(ctxt).getLastLocation();
			IN.setDebug(debug);
			// temps de traitement de la fonction speed_estimator
			//Ici, 1 seconde
			IN.setDt(1);
			// The shared IN, SIG and OUT fields are passed in place, and this method is
			// synchronized to serialize callers.
			SpeedEstimator.SpeedEstimator(PAR, IN, SIG, OUT,2.);
			if(!isSpeed){
				// A speed status of 0 is broadcast as BAD. Any other status goes to SeeGateway as
				// an int.
				if(OUT!=null && OUT.getSpeed_status()==0.) {
					if(lhs!=null && lhs.size()>0){ 
						for (Handler h : lhs){
							h.sendMessage(h.obtainMessage(BAD, new Value()));
						}
					}
				}else{
					SeeGateway.SeeCompute(OUT.getTime(), OUT.getSpeed_est_kmh(), new Double(OUT.getSpeed_status()).intValue());
					LAST_SEE = new Value();
					GecoLocation gl = new GecoLocation(LAST_SEE.LAST_SEE);
					gl.setLatitude(OUT.getLat_deg());
					gl.setLongitude(OUT.getLon_deg());
					gl.setAltitude(OUT.getElevation_est_m());
					gl.time = OUT.getTime();
					gl.setSpeedEst_km(OUT.getSpeed_est_kmh());
					gl.setSubdispnb(SeeGateway.getSubDispNb());
					gl.setDispinprogress(SeeGateway.getDispInProgress());
					LAST_SEE.loc=gl;
					// Requires the list created by the SEE thread, so this branch must only run
					// after that thread has started.
					geolocations.add(gl);
					for (Handler h : lhs){
						h.sendMessage(h.obtainMessage(UPDATE, LAST_SEE));
					}
				}
			}
		}		
	}
	
	
	/**
	 * Thread d'estimation de la vitesse
	 */
	private class ComputeSpeedThread extends Thread{
		
		public void run(){
			while(run){
				if(!sleep){
					// Récupération de la derniere position GPS
					IN = LocateService.getInstance(ctxt).getLastLocation();
					IN.setDebug(debug);
					// temps de traitement de la fonction speed_estimator
					//Ici, 1 seconde
					IN.setDt(1);
					SpeedEstimator.SpeedEstimator(PAR, IN, SIG, OUT,2.);
				}
				// Pause de 500ms
				try {
					Thread.sleep(500);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
	}
	
	private class ComputeSEEThread extends Thread{
		
		private long lastLocTime=0;
		
		public void run(){
			// Created on the thread so each start() records into a fresh list.
			geolocations=new ArrayList<GecoLocation>();
			while(run){
				if(!sleep){
					// Récupération de la derniere position GPS
					Location loc = LocateService.getInstance(ctxt).getLastKnownLocation();
					if(loc!=null && LocateService.isGPSFix()){
						// The loop polls every second but fixes may arrive less often, so an
						// unchanged timestamp is skipped instead of computed twice.
						if(loc!=null && loc.getTime()!=lastLocTime){
							lastLocTime = loc.getTime();
							// Converts m/s to km/h, e.g. 10 m/s gives 36.0 km/h.
							double speedKmh = loc.getSpeed() * 3.6d;
							// Long division runs before widening, so milliseconds are dropped:
							// 1234567 ms gives 1234.0 s.
							double timeS = loc.getTime() / 1000L;
                            
                        SeeGateway.SeeCompute(
                        		timeS, 
                        		speedKmh, 
										1);

                        LAST_SEE = new Value();
                        // Each Value gets its own array of SEEVALUESIZE doubles, filled item by
                        // item, so later computes do not change values already sent.
                        LAST_SEE.LAST_SEE= new double[SeeGateway.SEEVALUESIZE];
                        LAST_SEE.speed=speedKmh;
							SWIGTYPE_p_double seeValues = SeeGateway.getSeeValues();
                        for (int j = 0; j < SeeGateway.SEEVALUESIZE; j++) {
                            LAST_SEE.LAST_SEE[j] = SeeGateway.doubleArray_getitem(seeValues, j);
                        }
                        	GecoLocation gl = new GecoLocation(LAST_SEE.LAST_SEE);
                        	gl.setLatitude(loc.getLatitude());
                        	gl.setLongitude(loc.getLongitude());
                        	gl.setAltitude(loc.getAltitude());
                        	gl.setTime(timeS);
                        	gl.setSpeedEst_km(speedKmh);
                        	gl.setAccuracy(loc.getAccuracy());
                        	gl.setBearing(loc.getBearing());
                        	gl.setSubdispnb(SeeGateway.getSubDispNb());
                        	gl.setDispinprogress(SeeGateway.getDispInProgress());
                        	LAST_SEE.loc=gl;
                        	geolocations.add(gl);
                        	
                        	synchronized (mutex) {
                      	    	for (Handler h : lhs){
                                	h.sendMessage(h.obtainMessage(UPDATE, LAST_SEE));
                                }
							}
						}
					}else{
						// With no location or no fix, BAD is sent on every one-second pass.
						if(lhs!=null && lhs.size()>0){ 
							synchronized (mutex) {
									for (Handler h : lhs){
										h.sendMessage(h.obtainMessage(BAD, new Value()));
									}
							}
						}
					}
					
				}
				// Pause de 1 seconde
				try {
					Thread.sleep(1000);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// After stop, handlers must be added again; GecoService.start re-adds its log handler.
			synchronized (mutex) {
				lhs.clear();
			}
		}
	
	}
	
	public void clearHandler(){
		synchronized (mutex) {
			lhs.clear();
		}
	}
	
	/**
	 * LAST_SEE holds the SEE outputs, speed is in km/h and loc is the matching location.
	 */
	public class Value implements Serializable {
		private static final long serialVersionUID = 1L;
		public double[] LAST_SEE=null;
		public double speed;
		public GecoLocation loc;
	}
	
	
	
}
