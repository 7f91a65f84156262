/*
 * Run as a standalone program to write the OrmLite table configuration file geco_db_config.txt.
 */
package fr.galrovik.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

/**
 * Database configuration
 * 
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws Exception {
        writeConfigFile("geco_db_config.txt");
    }

}
