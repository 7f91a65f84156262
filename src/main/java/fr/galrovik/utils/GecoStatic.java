/*
 * Holds app-wide constants: service addresses built from HOST, preference and extra keys, integer
 * position and index codes, and a map from analytics tags to paths that the static block fills
 * once when the class loads. The service URLs, except the external-services ones and the store
 * link, are built on GECO_URL, so changing HOST moves all of them. The one helper, dipToPixels,
 * converts density-independent pixels to screen pixels using the current display metrics.
 */
package fr.galrovik.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.HashMap;

public class GecoStatic {
	
	public static final int DRIVER_ID = 1;

    public static final String HOST = "https://testservice.example/";
	
	/**
	 * l'URL pour accéder aux services de GECO
	 */
	public static final String GECO_URL = HOST + "rest/";

	/**
	 * Resolves to HOST followed by "rest/appSetup.json".
	 */
	public static final String GECO_VERSION = GECO_URL + "appSetup.json";




    public static final String ANALYTICS_ID = "UA-XXXXXXXX-X";

	public static final String GECO_URL_EXT_SERVICES = "https://extservices.example/proxy/";

	public static final String POST_DATA_URL = GECO_URL + "postDataV2";
	
	public static final String GET_CHALLENGE_URL = GECO_URL
			+ "challenge";
	
	public static final String GET_SIGNIN_CHALLENGE_URL = GECO_URL
			+ "challenge/signin/";

	/**
	 * Ends with '?', so the query parameters are appended directly to it.
	 */
	public static final String GET_USER_INFO_URL = GECO_URL
			+ "getUserInfo?";
	
	public static final String POST_LOGIN_URL = GECO_URL
			+ "login";
	
	public static final String POST_LOGOUT_URL = GECO_URL
			+ "logout";
	
	public static final String POST_DEVICE_URL = GECO_URL
			+ "device";
	
	public static final String POST_DRIVER_URL = GECO_URL
			+ "driver";

	/**
	 * Resolves to the same address as POST_DRIVER_URL.
	 */
	public static final String PUT_UPDATE_DRIVER_URL = GECO_URL
			+ "driver";
	
	public static final String POST_DRIVER_GROUP_URL = GECO_URL
			+ "driver/galrovik/group";
	
	public static final String POST_GET_DRIVER_GROUP_URL = GECO_URL
			+ "driver/galrovik/getgroup";
	
	public static final String POST_DRIVER_NOTIFICATION_ID_URL = GECO_URL
			+ "driver/notification";

	/**
	 * Unlike the URLs above this one is not final, so it and the next three can be reassigned at
	 * runtime.
	 */
	public static String IMMAT_URL = GECO_URL + "vechicle/withImmat";
	
	public static String GET_TRIP_URL = GECO_URL + "driver/itinerarieslist";
	
	/**
	 * get trip details
	 */
	public static String GET_TRIP_DETAILS_URL = GECO_URL + "itineraryroute/";
	
	/**
	 * delete trip
	 */
	public static String DELETE_TRIP_URL = GECO_URL + "route/";
	
	public static final String POST_NEWSLETTER_URL = GECO_URL_EXT_SERVICES
			+ "spring/subscribe";
	
	/**
	 * Ends with "email=", so the address is appended as the query value. It is not encoded here.
	 */
	public static final String LOST_PASSWORD = GECO_URL + "password?email=";
	
	public static enum NOTE {A, B, C, D, E, F, UNKNOWN}
	
    public static final String URL_APP_IN_MARKET = "https://play.google.com/store/apps/details?id=fr.galrovik";
    
    /**
     * Scales dp by the display density and truncates the result. For example, 15 dp at density 1.5
     * gives 22.5, which is returned as 22. The context must not be null.
     */
    public static int dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
    
    public static final int INDEX_ANNEAU_PLUS_PETIT = 29;
    
    public static final int INDEX_ANNEAU_PLUS_GRAND = 30;
    
    
    /**
     * Analytics
     */

    public final static HashMap<String,String> ANALYTICS_TAG = new HashMap<String,String>();
    
    static {
    	
    	// Keys are tags and values are slash-separated paths nested by screen; for example,
    	// GO_CONDUITE_ANALYSE1 sits under /go/conduite. The map reference is final, but its
    	// entries can still be added or removed by any code.
    	ANALYTICS_TAG.put("GO", "/go");
		ANALYTICS_TAG.put("GO_CONDUITE", "/go/conduite");
		ANALYTICS_TAG.put("GO_CONDUITE_ANALYSE1", "/go/conduite/analyse1");
		ANALYTICS_TAG.put("GO_CONDUITE_ANALYSE2", "/go/conduite/analyse2");
    	ANALYTICS_TAG.put("GO_CONDUITE_ANALYSE3", "/go/conduite/analyse3");
    	ANALYTICS_TAG.put("GO_CONDUITE_AIDE", "/go/conduite/aide");
    	ANALYTICS_TAG.put("GO_ENREGISTREMENT", "/go/enregistrement");
    	ANALYTICS_TAG.put("GO_ENREGISTREMENT_SAVE", "/go/enregistrement/save");
    	
    	ANALYTICS_TAG.put("STATISTIQUE", "/statistique");
    	ANALYTICS_TAG.put("STATISTIQUE_HISTORIQUE", "/statistique/historique");
    	ANALYTICS_TAG.put("STATISTIQUE_HISTORIQUE_ANALYSE1", "/statistique/historique/analyse1");
    	ANALYTICS_TAG.put("STATISTIQUE_HISTORIQUE_ANALYSE2", "/statistique/historique/analyse2");
    	ANALYTICS_TAG.put("STATISTIQUE_HISTORIQUE_ANALYSE3", "/statistique/historique/analyse3");
		
    
    }
	
	/**
	 * Stored values are found only by the exact key string, so changing a key leaves data saved
	 * under the old one unreachable.
	 */
	public static final String CANCEL_TRIP_PREFERENCE = "cancelpreference";
	
	public static final int NOTE_MOYENNE_CONDUITE_DERNIERS_TRAJETS = 19;

    public static final int CLASSE_ENERGETIQUE_DERNIER_SOUS_DEPLACEMENT = 15;

    public static final int RAPPORT_BOITE_CONSEILLE = 2;

    public static final int EVOLUTION_ENERGETIQUE_DERNIER_SOUS_DEPLACEMENT = 17;

	public static final int NOTE_MOYENNE_CONDUITE_DERNIER_SOUS_DEPLACEMENT = 25;
	
	/**
	 * Several groups of position codes reuse the same numbers; for example, PAUSE_POSITION and
	 * HOME_POSITION are both 2. A code is therefore unique only within its own group.
	 */
	public static final int BACK_POSITION = 5;
	
	public static final int PAUSE_POSITION = 2;

    public static final int GO_ALONE_POSITION = 1;
	
	public static final int REGULAR_POSITION = 0;
	
	public static final String TOTAL_RANK_PREFERENCE = "totalrankpreference";
	
	public static final String LAST_RANK_PREFERENCE = "lastrankpreference";
	
	public static final String LAST_SCORE_PREFERENCE = "lastscorepreference";

    public static final String POPUP_GALROVIK_PREFERENCE = "popupDisplayed";
	
    public static final String VEHICLE_ID_PREFERENCE = "vehicleidpreference";
    
    /**
     * Extra keys are matched by exact string, so the side that puts a value and the side that
     * reads it must use the same constant.
     */
    public static final String LOG_DATA_EXTRA = "logdataextra";

    public static final String NUMBERTRIP_PREFERENCE = "numberTrip";
	
	public static final String PASSENGERS_EXTRA = "passengersextra";
	
	public static final String VEHICLE_EXTRA = "vehicleextra";
	public static final String CREATE_VEHICLE_EXTRA = "createvehicleextra";
	public static final String HISTORIC_FRAG_EXTRA = "historicfragmentextra";
	public static final String IMMAT_NUM_EXTRA = "immat_num";

	public static final String HOME_STATE = "homestate";
	public static final String GECO_PREFS = "gecoprefs";
	public static final String UNIQUE_ID_PREFERENCE = "uniqueidpreference";

    public static final int HOME_POSITION = 2;

    public static final int PROFIL_VEHICLE_ADD_POSITION = 4;

    public static final int PROFIL_POSITION = 3;

    public static final int HOME_HELP_POSITION = 1;

    public static final int INFO_HELP_POSITION = 0;

    public static final int TEXT_POSITION = 3;

    public static final int INFO_TUTO_POSITION = 7;

    public static final int HEADER_EMPTY = 8;

    public final static int REGULAR_POSITION_PROFIL_UNSELECTED = 4;

    public static final int HOME_HELP_ROUND_POSITION = 6;

    public static final String TRIP_EXTRA = "tripextra";

    public static final String LAST_SEE_EXTRA = "lastseeextra";

    /**
     * Both ARGUS constants hold "ResId", so a value stored under either one is read back under the
     * other.
     */
    public static final String ARGUS_VEHICLE_EXTRA = "ResId";
    public static final String ARGUS_RESID_EXTRA = "ResId";

    public static final String NEW_RELEASE_PREFERENCE = "newreleasepreference";

    public static final String LOCATION_PREFERENCE = "ischeckedpreference";

    public static final String TRIGRAM_EXTRA = "trigram";
}
