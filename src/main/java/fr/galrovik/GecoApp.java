/*
 * Application subclass that builds process-wide state at launch: crash reporting, typefaces, an
 * analytics tracker, two database helpers and vehicle data parsed from JSON raw resources, all
 * reached through the static getInstance. Background activity recognition runs through a
 * GoogleApiClient and is requested only when backgroundServicecanBeLaunched holds (GPS on, a
 * vehicle id stored, the user setting allowing it). Requests are made on connection, when the
 * lifecycle listener reports going to background, and from setBackground, which otherwise removes
 * them. The "gecoprefs" file holds the vehicle id and authorization keys shared by these checks,
 * while account strings live in the default preferences.
 */
package fr.galrovik;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import fr.galrovik.activities.GecoActivity;
import fr.galrovik.database.DatabaseHelper;
import fr.galrovik.database.argus.ArgusBaseHelper;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.objects.VehiclesInfos;
import fr.galrovik.service.ActivityRecognitionIntentService;
import fr.galrovik.service.BackgroundReceiver;
import fr.galrovik.utils.AppLifeCycle;
import fr.galrovik.utils.Listener;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reads this annotation when ACRA.init runs in onCreate.
 */
@ReportsCrashes(formKey = "", mailTo = "crash-reports@mail.example")
public class GecoApp extends Application implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static GecoApp gecoApp;
	
	private Tracker tracker;
	private DatabaseHelper dbhelper = null;
	protected ArgusBaseHelper dbArgusHelper;
	private GoogleAnalytics googleAnalytics = null;
	private VehiclesInfos vehiclesInfos;
	private Typeface avenirNext;
	private Typeface avenirNextProLight;
	private Typeface avenirNextProThin;
	private Typeface avenirNextRoundedProBold;
	private Typeface pacifico;
	/**
	 * Created lazily and kept, so unregisterBackgroundReceiver removes the same instance that was
	 * registered.
	 */
	private BackgroundReceiver backgroundReceiver;
	private ArrayList<Vehicle> vehicles;
	/**
	 * Passed to setLocalDispatchPeriod, which takes seconds, so queued hits are sent every 60
	 * seconds.
	 */
	private final int DEFAULT_DISPATCH_TIME = 60;
	/**
	 * Starts true; the lifecycle listener and setBackground flip it.
	 */
	private boolean background = true;
	/**
	 * Cached so request and removal of activity updates use one PendingIntent instance.
	 */
	private PendingIntent activityRecognitionIntent = null;
    private GoogleApiClient mGoogleApiClient;
	private GecoActivity currentActivty;

	@Override
	public void onCreate() {
		// ACRA.init runs before everything else so failures in the remaining setup are reported;
		// gecoApp is set next because backgroundServicecanBeLaunched and the default-vehicle
		// lookup reach the app through getInstance.
		super.onCreate();
		ACRA.init(this);
		gecoApp = this;		
		initFont();
		initGoogleAnalytics();
		initDBHeleper();	
		initAppLifeCycleListener();
		
		// This check runs before any default vehicle is written, so on a first launch the stored
		// id is still -1 and the receiver stays unregistered, even if the loop below stores an id.
		if (backgroundServicecanBeLaunched())
			registerBackgroundReceiver();
		
		// With no vehicle selected yet, default to the first city car in the database.
		SharedPreferences settings = getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
		int id = settings.getInt("vehicleidpreference", -1);
		// -1 is the "no vehicle" sentinel; if no vehicle type matches the string resource, nothing
		// is stored and id stays -1, which keeps backgroundServicecanBeLaunched false.
		if(id == -1) {
		// Queries the ORM database, not the JSON list held in the vehicles field, which this local
		// variable shadows; initDBHeleper must already have run.
		List<Vehicle> vehicles = getInstance().getDbhelper().getVehicleDao().queryForAll();
		for(Vehicle vehicle : vehicles) {
			if(getString(R.string.citadine).equals(vehicle.getType())) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("vehicleidpreference", vehicle.getIds());
				editor.commit();
				break;
			}
		}		
		}
		// The client is built last; connect is asynchronous, so recognition starts later from
		// onConnected.
		buildGoogleApiClient();
	}
	
    /**
     * Each call replaces mGoogleApiClient with a new client that reports back to this object.
     */
    public synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(ActivityRecognition.API)
                .build();
        // Returns at once; the outcome arrives via onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }
    
    public void startActivityRecognitionAPI() {
    	// Asks for activity detections every 10000 ms (10 s). If the client is not connected the
    	// call throws IllegalStateException, which is caught and dropped, so nothing is requested
    	// until onConnected calls again.
    	try {
    		if (backgroundServicecanBeLaunched())
    			ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGoogleApiClient, 10000, getActivityDetectionPendingIntent());
		} catch (IllegalStateException e) {

		}    	
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT updates the extras of any matching existing
     * PendingIntent instead of creating a second one.
     */
    private PendingIntent getActivityDetectionPendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (activityRecognitionIntent == null) {
            Intent intent = new Intent(this, ActivityRecognitionIntentService.class);
            // Builds the intent only on first use; later calls return the cached one.
            activityRecognitionIntent =  PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return activityRecognitionIntent;
    }
        
    public void removeBackgroundService() {
    	// Requires buildGoogleApiClient to have run; when the client is not connected, nothing is
    	// removed.
    	if(mGoogleApiClient.isConnected())
    ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
            mGoogleApiClient,
            getActivityDetectionPendingIntent());
    }
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only logs; no reconnection is attempted after a failure.
		Log.d("background service","connection failed");		
	}
	@Override
	public void onConnected(Bundle connectionHint) {
		startActivityRecognitionAPI();
		Log.d("background service","connection succesful");
	}
	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("background service","connection suspended");
		// Reconnecting leads back to onConnected, which requests updates again.
		mGoogleApiClient.connect();
	}
	
	/**
	 * Null until onCreate has run.
	 */
	public static GecoApp getInstance() {
		return gecoApp;
	}
	
	/**
	 * The listener only writes the background flag and may start recognition; coming to the
	 * foreground never removes updates here.
	 */
	protected void initAppLifeCycleListener() {
		Listener listener = new Listener() {
				@Override
				public void onBecameForeground() {			
					background = false;
				}

				@Override
				public void onBecameBackground() {			
					// Going to background requests updates only when all launch conditions still
					// hold.
					background = true;
					if (backgroundServicecanBeLaunched())				
						startActivityRecognitionAPI();			
				}};
				
		AppLifeCycle.getInstance().addListener(listener);
	}
	 
	public boolean backgroundServicecanBeLaunched() {
		// Uses getInstance, so gecoApp must be set before this is called.
		LocationManager lm = (LocationManager) GecoApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
		
		SharedPreferences settings = getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
		int id = settings.getInt("vehicleidpreference", -1);
		
		// Defaults to true when the user has never set the preference.
		boolean locAutorisation = isBackgroundAuthorize();
				
		// All three must hold; for example, with GPS off the result is false whatever the stored
		// id and setting are.
		return (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && id != -1  && locAutorisation);
	}


	
	protected void initFont() {		
		// Each font sits in its own try, so a missing asset leaves only that field null while the
		// others still load; the getters can then return null.
		try {
			avenirNext=Typeface.createFromAsset(getAssets(),  "fonts/avenirnext.ttf");
		} catch (Exception e) {
			
		}
		
		try {
			avenirNextProLight=Typeface.createFromAsset(getAssets(),  "fonts/avenirnextprolight.ttf");
		} catch (Exception e) {
			
		}
		
		try {
			avenirNextProThin=Typeface.createFromAsset(getAssets(),  "fonts/avenirnextprothin.ttf");
		} catch (Exception e) {
			
		}
		
		try {
			avenirNextRoundedProBold=Typeface.createFromAsset(getAssets(),  "fonts/avenirnextroundedprobold.ttf");
		} catch (Exception e) {
			
		}
		
		try {
			pacifico=Typeface.createFromAsset(getAssets(),  "fonts/pacifico.ttf");
		} catch (Exception e) {
			
		}
	}
	
	protected void initGoogleAnalytics() {
		// Configured before the database setup, so its tracker exists for the rest of startup.
		googleAnalytics = GoogleAnalytics.getInstance(this);
		googleAnalytics.setLocalDispatchPeriod(DEFAULT_DISPATCH_TIME);
		// Tracker settings come from the global_tracker XML resource; the calls below then add IP
		// anonymization, uncaught-exception reporting, advertising-id collection and automatic
		// screen tracking.
		tracker = googleAnalytics.newTracker(R.xml.global_tracker);
		tracker.setAnonymizeIp(true);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}
	
	protected void initDBHeleper() {
		// Gets the shared ORMLite helper for DatabaseHelper; the Argus helper is a separate
		// instance owned by this object.
		dbhelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		dbArgusHelper = new ArgusBaseHelper(this);
		// Either parse may return null on failure, which the getters below pass through unchanged.
		vehiclesInfos = parseVehiclesInfos();
		vehicles = parseVehicles();
	
	}
	
	public void registerBackgroundReceiver() {
		// Reuses the existing receiver, so calling this again registers the same object rather
		// than a new one.
		if(backgroundReceiver == null)
			backgroundReceiver = new BackgroundReceiver();
		
		// Receives location-provider changes and screen on/off among other actions.
		IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.CATEGORY_HOME);
		intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		
		try {
			// Registration failures are swallowed, leaving the app running without the receiver.
			registerReceiver(backgroundReceiver, intentFilter);
		} catch (Exception e) {
			
		}
	}
	
	public void unregisterBackgroundReceiver() {
		if(backgroundReceiver != null) {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught here.
			try {
				unregisterReceiver(backgroundReceiver);
			} catch (Exception e) {
				
			}
		}
	}
	
	public boolean isBackgroundAuthorize() {
		SharedPreferences settings = getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
		// A missing value counts as authorized.
		return settings.getBoolean("ischeckedpreference", true);
	}
	
	public final Tracker getAnalyticsTracker() {
		// Reads through the static instance, which is this same object once onCreate has run.
		return gecoApp.tracker;
	}

private VehiclesInfos parseVehiclesInfos() {
	// Stays null when the resource is empty or any read or parse step throws.
	VehiclesInfos response = null;
	try {					
		// Reads the whole raw JSON into a buffer sized by available(), then decodes it with the
		// platform default charset.
		InputStream is = getResources().openRawResource(R.raw.vehicles_infos_db);
	    int size = is.available();
	    byte[] buffer = new byte[size];
	    is.read(buffer);
	    is.close();
	    String flux = new String(buffer);
	    // An empty resource skips parsing and returns null.
	    if (!TextUtils.isEmpty(flux)) {
	    	 // TypeToken supplies the full type Gson maps the JSON onto.
	    	 Type classType = new TypeToken<VehiclesInfos>() {}.getType();
             Gson gson = new Gson();
             response = gson.fromJson(flux, classType); 
	    } 	
	}
	catch (Exception e) {
		// Exceptions are printed and swallowed; callers see only a null result.
		e.printStackTrace();
	}	
	return response;
}

public void setPseudo(String Pseudo) {
	// Uses the default shared preferences, not the "gecoprefs" file; commit writes synchronously.
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString("pseudo", Pseudo);
	editor.commit();
}

public String getPseudo() {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	// Returns an empty string when nothing was stored; the email and password readers behave the
	// same way.
	return prefs.getString("pseudo", "");
}

public void setEmail(String Email) {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString("email", Email);
	editor.commit();
}

public String getEmail() {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	return prefs.getString("email", "");
}

public void setPasswd(String Passwd) {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString("pass", Passwd);
	editor.commit();
}

public String Passwd() {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	return prefs.getString("pass", "");
}

private ArrayList<Vehicle> parseVehicles() {
	// Same read-and-parse steps as parseVehiclesInfos, with the same null result on an empty
	// resource or any error.
	ArrayList<Vehicle> response = null;
	try {					
		InputStream is = getResources().openRawResource(R.raw.vehicles_db);
	    int size = is.available();
	    byte[] buffer = new byte[size];
	    is.read(buffer);
	    is.close();
	    String flux = new String(buffer);
	    if (!TextUtils.isEmpty(flux)) {
	    	 // The generic TypeToken makes Gson build Vehicle objects for the elements; a raw list
	    	 // type would give untyped maps instead.
	    	 Type classType = new TypeToken<ArrayList<Vehicle>>() {}.getType();
             Gson gson = new Gson();
             response = gson.fromJson(flux, classType);         
	    } 	
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	return response;
}

	public DatabaseHelper getDbhelper() {
		// Returns null before onCreate's database setup.
		return gecoApp.dbhelper;
	}
	
	public ArgusBaseHelper getArgusDbHelper() {
		return gecoApp.dbArgusHelper;
	}
	
	public VehiclesInfos getVehicleInfos() {
		return gecoApp.vehiclesInfos;
	}
	
	public ArrayList<Vehicle> getVehiclesDb() {
		return gecoApp.vehicles;
	}

	public Typeface getAvenirNext() {
		return avenirNext;
	}

	public void setAvenirNext(Typeface avenirNext) {
		this.avenirNext = avenirNext;
	}

	public Typeface getAvenirNextProLight() {
		return avenirNextProLight;
	}

	public void setAvenirNextProLight(Typeface avenirNextProLight) {
		this.avenirNextProLight = avenirNextProLight;
	}

	public Typeface getAvenirNextProThin() {
		return avenirNextProThin;
	}

	public void setAvenirNextProThin(Typeface avenirNextProThin) {
		this.avenirNextProThin = avenirNextProThin;
	}

	public Typeface getAvenirNextRoundedProBold() {
		return avenirNextRoundedProBold;
	}

	public void setAvenirNextRoundedProBold(Typeface avenirNextRoundedProBold) {
		this.avenirNextRoundedProBold = avenirNextRoundedProBold;
	}

	public Typeface getPacifico() {
		return pacifico;
	}

	public void setPacifico(Typeface pacifico) {
		this.pacifico = pacifico;
	}

	public boolean isBackground() {
		// Reflects the last value set by the lifecycle listener or setBackground.
		return background;
	}

	public void setBackground(boolean background) {
		// Requests updates only when going to background and all launch conditions hold; every
		// other case removes them, so setBackground(true) with GPS off also stops updates.
		this.background = background;
		if (background && backgroundServicecanBeLaunched())				
			startActivityRecognitionAPI();	
		else
			removeBackgroundService();
	}

	public GecoActivity getCurrentActivty() {
		return currentActivty;
	}

	public void setCurrentActivty(GecoActivity currentActivty) {
		this.currentActivty = currentActivty;
	}
	
}
