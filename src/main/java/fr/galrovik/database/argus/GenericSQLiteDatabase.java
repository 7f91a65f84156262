/*
 * Gives subclasses a read-only SQLiteDatabase, opened lazily and backed by a copy of an asset
 * file. open copies the asset into place the first time, and executeQuery opens on demand. close
 * drops the handle, so the next query opens again. All three methods synchronize on the instance.
 */
package fr.galrovik.database.argus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A read-only SQLite database shipped in the assets. On first open it is copied to the app's
 * database folder under localDbName; executeQuery opens it if needed.
 */
public abstract class GenericSQLiteDatabase {

	private static final String ASSET_PREFIX = "file:///android_asset/";

	protected SQLiteDatabase database;
	private Context context;
	private String localDbName;
	private String assetUrl;

	public GenericSQLiteDatabase(Context context, String localDbName, String assetUrl) {
		this.context = context;
		this.localDbName = localDbName;
		this.assetUrl = assetUrl;
	}

	public abstract GenericSQLiteHelper getSQLiteHelper(Context context, String name, int version);

	public synchronized void open() {
		File file = context.getDatabasePath(localDbName);
		// Only a missing file triggers the copy, so an existing copy is never refreshed from the
		// asset.
		if (!file.exists())
			copyAsset(file);
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public synchronized Cursor executeQuery(String sql) {
		if (database == null)
			open();
		return database.rawQuery(sql, null);
	}

	public synchronized void close() {
		if (database != null)
			database.close();
		database = null;
	}

	private void copyAsset(File file) {
		try {
			file.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(assetUrl.substring(ASSET_PREFIX.length()));
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			// Removes a half-written copy so the next open copies again instead of opening a
			// broken file.
			file.delete();
			throw new RuntimeException(e);
		}
	}
}
