package fr.galrovik.database.argus;

import android.content.Context;
import android.database.Cursor;

import fr.galrovik.objects.Vehicle;
import fr.galrovik.objects.VehicleInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Database access class 
 *  
 *
 */
public class ArgusBaseHelper extends GenericSQLiteDatabase{

	/**
	 * Internal variables of the database 
	 */
	private static final int INDEX_NUM = 3;
	/**
	 * Positions of ZINDEX (3) and ZVALUE (4) in a SELECT * row of the lookup tables.
	 * cursorToString and cursorToInt rely on them.
	 */
	private static final int VALUE_NUM = 4;
	
	private static final String INDEX = "ZINDEX";
	private static final String VALUE = "ZVALUE";
	
	/**
	 * Argus tables names
	 */
	private static final String TABLE_GB = "ZARGUSGEARBOX";
	private static final String TABLE_MARK = "ZARGUSMARK";
	private static final String TABLE_Voiture = "ZARGUSVEHICLE";
	private static final String TABLE_ENGINE = "ZARGUSENGINE";	
	private static final String TABLE_TYPE = "ZARGUSTYPE";


	/**
	 * Vehicle caracteristic variables of the table and index of the columns	
	 */
	private static final String Voiture_PK = "Z_PK";
	private static final int Voiture_PK_NUM = 0;
	
	private static final String Voiture_ENT = "Z_ENT";
	private static final int Voiture_ENT_NUM = 1;
	
	private static final String Voiture_OPT = "Z_OPT";
	private static final int Voiture_OPT_NUM = 2;
	
	private static final String Voiture_ENGINE = "ZENGINE";
	private static final int Voiture_ENGINE_NUM = 3;
	
	private static final String Voiture_GB = "ZGEARBOX";
	private static final int Voiture_GB_NUM = 4;
	
	private static final String Voiture_MARK = "ZMARK";
	private static final int Voiture_MARK_NUM = 5;
	
	private static final String Voiture_POWER = "ZPOWER";
	private static final int Voiture_POWER_NUM = 6;
	
	private static final String Voiture_TYPE = "ZTYPE";
	private static final int Voiture_TYPE_NUM = 7;
	
	private static final String Voiture_WEIGHT = "ZWEIGHT";
	private static final int Voiture_WEIGHT_NUM = 8;
	
	private static final String Voiture_CONSO = "ZCONSOMMATION";
	private static final int Voiture_CONSO_NUM = 9;
	
	private static final String Voiture_MODEL = "ZMODEL";
	private static final int Voiture_MODEL_NUM = 10;
	
	

	@Override
	public GenericSQLiteHelper getSQLiteHelper(Context context, String name, int version) {
		return null;
	}

	public ArgusBaseHelper(Context context) {
		// The second argument names the local database file and the third the packaged asset.
		super(context, StaticTest.LOCAL_DATA_BASE, "file:///android_asset/Argus_db.sqlite");

	}
	
	/**
	 * Doubles the given quote character so that the value can be embedded in a quoted SQL literal.
	 */
	private static String escape(String value, String quote){
		// Example: escape("A'B", "'") gives "A''B". A null value comes back as null and is
		// concatenated into the query as the text null.
		return value == null ? null : value.replace(quote, quote + quote);
	}
	
	/**
	 * Return the list of the mark of vehicle in data base
	 * 
	 * @return array list of mark
	 */
	public ArrayList<VehicleInfoItem> getMark(){
		VehicleInfoItem vehicule;
		ArrayList<VehicleInfoItem> result = new ArrayList<VehicleInfoItem>();
		// Implicit join of vehicles to marks. GROUP BY ZINDEX leaves one row per mark that has at
		// least one vehicle, so marks without vehicles are left out.
		String query = 	"SELECT "+ INDEX +", "+ VALUE+" FROM "+ TABLE_Voiture + ", "+ TABLE_MARK + 
						" WHERE "+ INDEX + "="+ Voiture_MARK +
						" GROUP BY "+ INDEX + ";";
		Cursor c = executeQuery(query);
		if (c != null){
			if (c.moveToFirst()){
				do{
					vehicule = new VehicleInfoItem();
					vehicule.setName(c.getString(1));
					vehicule.setId(""+ c.getInt(0));
					result.add(vehicule);
				}while(c.moveToNext());
			}
			c.close();
		}
		// An empty or missing result gives an empty list, never null.
		return result;
	}
	
	/** 
	 * Return the model of vehicle asked
	 * 
	 * @param marque Index of the mark select
	 * @return model of the vehicle
	 */
	public ArrayList<VehicleInfoItem> getModel(int marque){
		VehicleInfoItem vehicule;
		ArrayList<VehicleInfoItem> result = new ArrayList<VehicleInfoItem>();
		// The model is returned as text, and callers pass that text back as the model argument of
		// the later queries.
		String query = "SELECT "+ Voiture_MODEL + " FROM " + TABLE_Voiture + 
						" WHERE " + Voiture_MARK + "=" + marque +
						" GROUP BY "+ Voiture_MODEL +";";
		Cursor c = executeQuery(query);
		if (c != null){
			if (c.moveToFirst()){
				do{
					vehicule = new VehicleInfoItem();
					vehicule.setName(c.getString(0));
					result.add(vehicule);
				}while(c.moveToNext());
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * Return the engine caracteristic of the car asked
	 * 
	 * @param marque Index of the mark select
	 * @param model String of the model 
	 * @return array list of the engine available
	 */
	public ArrayList<VehicleInfoItem> getEngine(int marque, String model){
		VehicleInfoItem engine;
		ArrayList<VehicleInfoItem> result = new ArrayList<VehicleInfoItem>();
		// The model sits in single quotes here, so single quotes are doubled. The later queries
		// use double quotes and escape those instead.
		String query = "SELECT "+ INDEX +", "+ VALUE+" FROM "+ TABLE_Voiture + ", "+ TABLE_ENGINE +
						" WHERE  " + Voiture_MARK +"=" + marque +
							" AND "+Voiture_MODEL +  "='" + escape(model, "'") +
							"' AND "+Voiture_ENGINE +  "="+ INDEX +
							" GROUP BY "+ INDEX +";";
		Cursor c = executeQuery(query);
		if (c != null){
			if (c.moveToFirst()){
				do{
					engine = new VehicleInfoItem();
					engine.setName(c.getString(1));
					engine.setId(""+ c.getInt(0));
					result.add(engine);
				}while(c.moveToNext());
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * Return the power of the car select 
	 * 
	 * @param marque Index of the mark select
	 * @param model String of the model 
	 * @param engine Int of the engine
	 * 
	 * @return array list of the power available
	 */
	public ArrayList<VehicleInfoItem> getPower(int marque, String model, String engine){
		VehicleInfoItem puissance;
		ArrayList<VehicleInfoItem> result = new ArrayList<VehicleInfoItem>();
		// engine is inserted unquoted, so it must be a numeric engine index, such as the id
		// returned by getEngine.
		String query = "SELECT "+ Voiture_POWER +" FROM "+ TABLE_Voiture + 
						" WHERE  " + Voiture_MARK +"=" + marque +
							" AND "+Voiture_MODEL +  "='" + escape(model, "'") +"'"+
							" AND "+Voiture_ENGINE +  "=" + engine+
							" GROUP BY "+Voiture_POWER+";";
		Cursor c = executeQuery(query);
		if (c != null){
			if (c.moveToFirst()){
				do{
					puissance = new VehicleInfoItem();
					// Power is read as an integer and returned as text, for use as the power
					// argument of getGB.
					String power = ""+ c.getInt(0);
					puissance.setName(power);
					result.add(puissance);
				}while(c.moveToNext());
			}
			c.close();
		}
		return result;
	}
	/**
	 * Return the gear box of the car select 
	 * 
	 * @param marque Index of the mark select
	 * @param model String of the model 
	 * @param engine Int of the engine
	 * @param power Int of the power
	 * 
	 * @return array list of the gear box
	 */
	public ArrayList<VehicleInfoItem> getGB(int marque, String model, String engine, String power){
		VehicleInfoItem gb;
		ArrayList<VehicleInfoItem> result = new ArrayList<VehicleInfoItem>();
		// engine and power are inserted unquoted and must be numeric. The returned id is the
		// gearbox index that getVehicle expects as bv.
		String query = "SELECT "+ INDEX+", "+ VALUE +
						" FROM "+ TABLE_GB+ ",  "+ TABLE_Voiture+ 
						" WHERE "+Voiture_MARK +  "="+ marque+ 
								" AND "+Voiture_MODEL +  "=\""+ escape(model, "\"") + "\"" +
								" AND "+Voiture_ENGINE +  "="+ engine+
								" AND "+ Voiture_POWER+ "="+ power+
								" AND  "+Voiture_GB+ "="+ INDEX+
								" GROUP BY "+INDEX+";";
		Cursor c = executeQuery(query);
		System.out.println(query);
		if (c != null){
			if (c.moveToFirst()){
				do{
					gb = new VehicleInfoItem();
					gb.setName(c.getString(1));
					gb.setId(""+ c.getInt(0));
					result.add(gb);
				}while(c.moveToNext());
			}
			c.close();
		}
		return result;
	}

	
	/**
	 * Return the car select by the user
	 * 
	 * @param marque Index of the mark select
	 * @param model String of the model select
	 * @param puissance Int of the puissance
	 * @param bv String of the gear box select
	 * @param energie Int of the engine
	 * @return list of the matching vehicles
	 */
	public List<Vehicle> getVehicle(int marque, String model, String puissance, 
			String energie, String bv){
		
		// Column order sets the cursor positions read below: 0 power, 1 consumption, 2 weight, 3
		// model, 4 type name, 5 gearbox name, 6 mark name, 7 engine name, 8 type index. ZVALUE and
		// ZINDEX appear in several tables, so they are qualified.
		String query = "SELECT "+ Voiture_POWER +" , "+ Voiture_CONSO +" , "+Voiture_WEIGHT+
				" , "+Voiture_MODEL+" , "+TABLE_TYPE+"."+VALUE+" , "+TABLE_GB+"."+VALUE+
				" , "+TABLE_MARK+"."+VALUE+" , "+TABLE_ENGINE+"."+VALUE+" , "+TABLE_TYPE+"."+INDEX+" FROM "+
						TABLE_Voiture +" , "+TABLE_TYPE+" , "+TABLE_ENGINE+" , "+TABLE_MARK+
						" , "+TABLE_GB+" WHERE "+ Voiture_MARK +" = "+ marque+
						" AND "+ Voiture_MODEL+" = \"" + escape(model, "\"")+"\" AND "+ Voiture_GB+" = "+ bv+
						" AND "+ Voiture_POWER+" = "+ puissance+
						" AND "+ Voiture_ENGINE+" = "+ energie+
						" AND "+Voiture_MARK+" = "+TABLE_MARK+"."+INDEX+
						" AND "+Voiture_ENGINE+" = "+TABLE_ENGINE+"."+INDEX+
						" AND "+ Voiture_GB+" = "+TABLE_GB+"."+INDEX+
						" AND "+ Voiture_ENGINE+" = "+TABLE_ENGINE+"."+INDEX + 
						" AND "+ Voiture_TYPE+" =  "+TABLE_TYPE+"."+INDEX+" ;";
		Cursor c = executeQuery(query);
		System.out.println(query);
		List<Vehicle> Voitures = new ArrayList<Vehicle>();
		if (c != null){
			if (c.moveToFirst()){
				do{
					Vehicle Voiture = new Vehicle();
					Voiture.setMarque(c.getString(6));
					Voiture.setCarMass(""+c.getInt(2));
					Voiture.setModel(c.getString(3));
					Voiture.setMotorisation(c.getString(7));
					Voiture.setPuissance(""+ c.getInt(0));
					Voiture.setCarPower(""+ c.getInt(0));
					Voiture.setBoiteVitesse(c.getString(5));
					Voiture.setMasse(""+c.getInt(2));
					// Consumption is read as a float, so a stored 5 becomes "5.0".
					Voiture.setConsommation(""+ c.getFloat(1));
					Voiture.setCarConsumption(""+ c.getFloat(1));
					Voiture.setType(c.getString(4));
					Voiture.setCarTypeIndex(""+ c.getInt(8));
					Voitures.add(Voiture);
				} while(c.moveToNext());
			}
			c.close();
		}
		return Voitures;
	}
	
	public String getEngineFromIndex(int index){
		// The index is numeric and is inserted unquoted.
		String query = "SELECT * FROM "+ TABLE_ENGINE + " WHERE "+ INDEX+" = "+ index+  ";";
		Cursor c = executeQuery(query);
		return cursorToString(c);		
	}
	
	public int getIndexFromEngine(String engine){
		String query = "SELECT * FROM "+TABLE_ENGINE +" WHERE "+ VALUE+" = \""+escape(engine, "\"")+"\";";
		Cursor c = executeQuery(query);		
		return cursorToInt(c);
	}
	
	
	public String getMarkFromIndex(int index){
		String query = "SELECT * FROM "+ TABLE_MARK + " WHERE "+ INDEX+" = "+ index+  ";";
		Cursor c = executeQuery(query);		
		return cursorToString(c);	
	}
	
	public int getIndexFromMark(String marque){
		String query = "SELECT * FROM "+TABLE_MARK +" WHERE "+ VALUE+" = \""+escape(marque, "\"")+"\";";
		Cursor c = executeQuery(query);		
		return cursorToInt(c);
	}
	
	
	public String getTypeFromIndex(int index){
		String query = "SELECT * FROM "+ TABLE_TYPE + " WHERE "+ INDEX+" = "+ index+  ";";
		Cursor c = executeQuery(query);		
		return cursorToString(c);
	}
	
	
	public int getIndexFromType(String type){
		String query = "SELECT * FROM "+TABLE_TYPE +" WHERE "+ VALUE+" = \""+escape(type, "\"")+"\";";
		Cursor c = executeQuery(query);		
		return cursorToInt(c);
	}
	
	
	public String getGBFromIndex(int index){
		String query = "SELECT * FROM "+ TABLE_GB + " WHERE "+ INDEX+" = "+ index+  ";";
		Cursor c = executeQuery(query);	
		return cursorToString(c);
	}
	
	public int getIndexFromGB(String gb){
		String query = "SELECT * FROM "+TABLE_GB +" WHERE "+ VALUE+" = \""+escape(gb, "\"")+"\";";
		Cursor c = executeQuery(query);		
		return cursorToInt(c);
	}
	
	
	public String cursorToString(Cursor c){
		String l = "";
		if (c != null){
			if (c.moveToFirst()){
				// Only the first row is read. No match gives an empty string.
				l = c.getString(VALUE_NUM);
			}
			c.close();
		}
		return l;
	}
	
	public int cursorToInt(Cursor c){
		int l = 0;
		if (c != null){
			if (c.moveToFirst()){
				// No match gives 0.
				l = c.getInt(INDEX_NUM);
			}
			c.close();
		}
		return l;
	}
	
	private boolean isValidDataBase(){
		try{
			open();
			// A missing table or unreadable file throws here and marks the database invalid. LIMIT
			// 2 keeps the check small.
			String query = "SELECT * FROM " + TABLE_Voiture + " limit 2 ;";
			database.rawQuery(query, null);
		}catch (Exception e){
			return false;
		}finally{
			close();
		}
		return true;
	}
}
