/*
 * Maps engine and gearbox labels to integer codes. Each label is compared first with localized
 * string resources, and an index lookup in the Argus database is the fallback when none match.
 */
package fr.galrovik.utils;

import android.content.Context;

import fr.galrovik.R;
import fr.galrovik.database.argus.ArgusBaseHelper;

public class VehicleInfoConvertor {

	public static int convertEngineTypeToInt(Context context, ArgusBaseHelper dbConnector,String engineType) {
		// Null input yields 1. The essence, diesel and electrique labels give 1, 2 and 3; any
		// other label is looked up, and a lookup result of 0 falls back to 1.
		int engine = 1;
		if (engineType != null) {
			if ( engineType.equals(context.getString(R.string.essence))) {
				engine = 1;
			} else if (engineType.equals(context.getString(R.string.diesel))) {
				engine = 2;
			} else if (engineType.equals(context.getString(R.string.electrique))) {
				engine = 3;
			}else{
				engine = dbConnector.getIndexFromEngine(engineType);
				if(engine == 0){
					engine = 1;
				}
			}
		}
		return engine;
	}

	public static int convertGearBoxTypeToInt(Context context, ArgusBaseHelper dbConnector, String gearBoxType) {

		// Defaults to 2, also for null input and for a lookup result of 0. The automatique and
		// manual 5, 6 and 7 labels give 1 to 4, so the manuelle_6 label gives 3.
		int gearBox = 2;
		if (gearBoxType != null){
			if (gearBoxType.equals(context.getString(R.string.automatique))) {
				gearBox = 1;
			} else if (gearBoxType.equals(context.getString(R.string.manuelle_5))) {
				gearBox = 2;
			} else if (gearBoxType.equals(context.getString(R.string.manuelle_6))) {
				gearBox = 3;
			} else if (gearBoxType.equals(context.getString(R.string.manuelle_7))) {
				gearBox = 4;
			}else{
				gearBox = dbConnector.getIndexFromGB(gearBoxType);
				if(gearBox == 0){
					gearBox = 2;
				}
			}
		}
		
		return gearBox;
	}
}
