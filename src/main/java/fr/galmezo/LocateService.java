/*
 * Keeps one GPS subscription for the app and stores the latest readings for ComputeManager's
 * threads to poll. start registers a GPSListener for both location and GPS status events. The
 * listener stores each fix in the static GPS_CURRENT, records when it arrived, and derives
 * isGPSFix from how recent that fix is. getLastLocation packs the fix and the latest
 * accelerometer, gyroscope and magnetometer events into a new a2_struct_T with per-source status
 * values. When the fix is lost or the provider becomes unavailable, the listener sends BAD to
 * ComputeManager's handlers while holding the shared mutex.
 */
package fr.galmezo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import fr.galmezo.ev.a2_struct_T;

import java.util.List;

public class LocateService implements SensorEventListener{

	public static final boolean debug=false;
	private String LOG="LocateService";
	static LocateService INSTANCE;
	private Context ctxt;
	private LocationManager locationManager=null;
	/**
	 * Written by the listener callbacks and read by the compute threads. null means there is no
	 * usable fix.
	 */
	public static Location GPS_CURRENT =null;
	private static boolean isLaunch=false;
	
	private SensorManager mSensorManager;
	private Sensor mAccelerometer = null;
	private Sensor mGyro = null;
	private Sensor mMagneto = null;
	
	private SensorEvent seAccel= null;
	private SensorEvent seGyro= null;
	private SensorEvent seMagneto= null;
	
	private a2_struct_T IN;
	private GPSListener mlocListener=null;
	private static boolean isGPSFix = false;
	
	/**
	 * timestamp of last location
	 */
	private static long mLastLocationMillis;
	
	private LocateService(){
	}
	public static boolean isLaunched(){
		return isLaunch;
	}
	
	public static LocateService getInstance(Context ctxt){
		if(INSTANCE == null){
			INSTANCE = new LocateService();
			INSTANCE.ctxt=ctxt;
		}
		return INSTANCE;
	}
	
	public LocationManager getLocationManager() {
		return locationManager;
	}
	
	public void start(){
		Log.d(LOG, "locate service start");
		// isLaunch makes repeated calls register the listeners only once; close resets it so start
		// can register again.
		if(!isLaunch){
			GPS_CURRENT =null;
			isLaunch=true;
			//GPS Start
			locationManager = (LocationManager)ctxt.getSystemService(ctxt.LOCATION_SERVICE);
			mlocListener = new GPSListener();
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setVerticalAccuracy(criteria.NO_REQUIREMENT);
			criteria.setAltitudeRequired(true);
			criteria.setBearingAccuracy(criteria.NO_REQUIREMENT);
			criteria.setBearingRequired(true);
			criteria.setCostAllowed(false);
			criteria.setHorizontalAccuracy(criteria.ACCURACY_HIGH);
			criteria.setPowerRequirement(criteria.POWER_HIGH);
			criteria.setSpeedAccuracy(criteria.ACCURACY_HIGH);
			criteria.setSpeedRequired(true);
			// A minimum time and distance of zero ask for every GPS update. The same listener also
			// receives GPS status events through the next call.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,(float)0,mlocListener);
			locationManager.addGpsStatusListener(mlocListener);
		}
	}

	/**
	 * GPS_CURRENT is cleared so consumers stop using the old fix. If start never ran,
	 * locationManager is null and the resulting exception is caught and printed.
	 */
	public void close(){
		isLaunch=false;
		GPS_CURRENT = null;
		try{
			Log.d(LOG, "locate service stop");
			locationManager.removeUpdates(mlocListener);
			locationManager.removeGpsStatusListener(mlocListener);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public Location getLastKnownLocation(){	
		return  GPS_CURRENT;
	}
	
	/**
	 * Each call builds a new struct. A sensor status is 1 when an event with three values has been
	 * stored and 0 otherwise. The GPS status carries the fix accuracy, or 0 when there is no fix.
	 * GPS time is cut to whole seconds by integer division, for example 1234567 ms gives 1234.
	 */
	public a2_struct_T getLastLocation() {
		a2_struct_T last = new a2_struct_T();
		
		if(seAccel!=null && seAccel.values!=null && seAccel.values.length >= 3) {
			last.setAccel_x((double)seAccel.values[0]);
			last.setAccel_y((double)seAccel.values[1]);
			last.setAccel_z((double)seAccel.values[2]);
			last.setAccel_status(1.);
			last.setTime_accel((double)seAccel.timestamp);
		}else {
			last.setAccel_status(0.);
		}
		if( GPS_CURRENT!=null) {
			last.setGps_status( (double) GPS_CURRENT.getAccuracy());
			last.setLat_deg(  GPS_CURRENT.getLatitude());
			last.setLon_deg(  GPS_CURRENT.getLongitude());
			last.setSpeed_gps_ms( (double)  GPS_CURRENT.getSpeed());
			// Utilisation de l'altitude du GPS ici
			last.setElevation_gps_m( GPS_CURRENT.getAltitude());
			last.setTime_gps_s( (double) (GPS_CURRENT.getTime()/1000));
		}else {
			last.setGps_status(0.);
		}
		if(seGyro!=null && seGyro.values!=null && seGyro.values.length >= 3) {
			last.setGyro_status(1.);
			last.setGyro_x( (double)seGyro.values[0]);
			last.setGyro_y( (double)seGyro.values[1]);
			last.setGyro_z( (double)seGyro.values[2]);
			last.setTime_gyro( (double)seGyro.timestamp);
		}else {
			last.setGyro_status(0.);
		}
		if( seMagneto!=null && seMagneto.values!=null && seMagneto.values.length >= 3) {
			last.setMagneto_x( (double)seMagneto.values[0]);
			last.setMagneto_y( (double)seMagneto.values[1]);
			last.setMagneto_z( (double)seMagneto.values[2]);
			last.setTime_magneto( (double)seMagneto.timestamp);
			last.setMagneto_status(1.);
		}else {
			last.setMagneto_status(0.);
		}
		
		IN = last;
		return IN;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events with fewer than three values are dropped, so the previous reading of that sensor
		// stays in place.
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			if(event.values!=null && event.values.length >= 3) this.seAccel = event; 	
		}else if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE){
			if(event.values!=null && event.values.length >= 3) this.seGyro = event; 	
		}else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
			if(event.values!=null && event.values.length >= 3) this.seMagneto = event; 	
		}
	}
	
	public static boolean isGPSFix() {
		return isGPSFix;
	}

	class GPSListener implements LocationListener, GpsStatus.Listener{

		@Override
		public void onLocationChanged(Location loc) {
			Log.d(LOG, "on location changed");
			// GPS de qualité
			GecoService.isBadGps=false;
			GPS_CURRENT =loc;
			mLastLocationMillis = SystemClock.elapsedRealtime();
		}

		
		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    LocateService.isGPSFix = true;
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    if (GPS_CURRENT != null) {
                    	// A fix counts as current when the last location arrived less than 10000
                    	// ms ago. For example, a location at 50000 ms elapsed and a status at
                    	// 58000 ms gives 8000 ms, so the fix holds; a status at 61000 ms gives
                    	// 11000 ms, so it is lost. When GPS_CURRENT is null the previous value
                    	// stays in place.
                    	LocateService.isGPSFix = (SystemClock.elapsedRealtime() - (mLastLocationMillis)) < 10000;
                    }
                    if (LocateService.isGPSFix) {
                        // A fix has been acquired.
                    	if(GecoService.isLaunch()) GecoService.isBadGps=false;
                    } else {
                        // The fix has been lost.
                    	 GPS_CURRENT =null;	
                    	 // Clearing GPS_CURRENT makes ComputeSEEThread send BAD as well. isGPSFix
                    	 // then stays false until a new location arrives and a later status event
                    	 // finds it recent. Here obj is an empty string, not a Value.
                    	 synchronized (ComputeManager.mutex) {
                    		List<Handler> lhs= ComputeManager.getLhs();
                          	if(lhs!=null && lhs.size()>0){ 
							 for (Handler h : lhs){
								 h.sendMessage(h.obtainMessage(ComputeManager.BAD, ""));
                                }
							}
                     	}
                    }

                    break;
            }
			
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Only these two states send BAD; a provider that becomes AVAILABLE changes nothing
			// here.
			if(status == LocationProvider.TEMPORARILY_UNAVAILABLE || status == LocationProvider.OUT_OF_SERVICE){
				synchronized (ComputeManager.mutex) {
					List<Handler> lhs= ComputeManager.getLhs();
					if(lhs!=null && lhs.size()>0){ 
					 for (Handler h : lhs){
						 h.sendMessage(h.obtainMessage(ComputeManager.BAD, ""));
	                     }
					}
				}
			}
		}
	
	}	
}
