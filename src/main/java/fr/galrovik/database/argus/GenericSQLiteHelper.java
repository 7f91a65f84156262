/*
 * A minimal SQLiteOpenHelper with no cursor factory and empty lifecycle callbacks.
 */
package fr.galrovik.database.argus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for a GenericSQLiteDatabase. The database comes ready-made from the assets, so
 * there is nothing to create or upgrade.
 */
public class GenericSQLiteHelper extends SQLiteOpenHelper {

	public GenericSQLiteHelper(Context context, String name, int version) {
		// null selects the default cursor factory.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
