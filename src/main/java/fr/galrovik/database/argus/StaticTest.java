/*
 * Constants naming the local database file and a databases directory path.
 */
package fr.galrovik.database.argus;

public class StaticTest {
	
	public static final String LOCAL_DATA_BASE = "Argus_db.db";
	public static final String BASES_DIR_PATH = "/data/data/fr.galmezo.database/databases/";

}
