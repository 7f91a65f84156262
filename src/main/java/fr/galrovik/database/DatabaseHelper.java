/*
 * Opens the app's OrmLite SQLite database, creates the vehicle, driver, trip, ranking and
 * user-info tables on first use, and seeds vehicles from a bundled JSON resource. Android runs
 * onCreate or onUpgrade when the database is first opened after construction, so the context set
 * in the constructor is already there for both. Callers reach each table through a getter that
 * builds its DAO on first request and keeps it for later calls. Errors during table creation,
 * seeding and the version-1 upgrade are logged and not passed on.
 */
package fr.galrovik.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import fr.galrovik.R;
import fr.galrovik.objects.Driver;
import fr.galrovik.objects.Ranking;
import fr.galrovik.objects.Trip;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.objects.Vehicle;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * OrmLite database classes manager.
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "geco_db.db";

    private static final int DATABASE_VERSION = 3; // upgrade from 2 to 3 : update Citadine
                                                  // consumption.

    // Android context
    private Context context;
    // Data access objects
    private RuntimeExceptionDao<Vehicle, Integer> vehicleDao = null;
    private RuntimeExceptionDao<Driver, Integer> driverDao = null;
    private RuntimeExceptionDao<Trip, Integer> tripDao = null;
    private RuntimeExceptionDao<Ranking, Integer> rankingDao = null;
    private RuntimeExceptionDao<UserInfo, Integer> userInfoDao = null;


    public DatabaseHelper(Context context) {
        // The last argument points OrmLite at the raw table-configuration resource, whose name
        // matches the file DatabaseConfigUtil writes, so table setup can read that file instead of
        // the entity annotations.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.geco_db_config);
        setContext(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // create all tables
            Log.i("geco", "onCreate database database");

            TableUtils.createTable(connectionSource, Vehicle.class);
            TableUtils.createTable(connectionSource, Driver.class);
            TableUtils.createTable(connectionSource, Trip.class);
            TableUtils.createTable(connectionSource, Ranking.class);
            TableUtils.createTable(connectionSource, UserInfo.class);

            // Seeding has to come after table creation because it writes through the vehicle DAO.
            addDefaultVehicles();

        } catch (SQLException e) {
            // create failed
            Log.e("geco", "Can't create database", e);
            e.printStackTrace();
        } catch (Exception e) {
            // The checked java.sql.SQLException that TableUtils declares ends up here, because the
            // catch above takes only Android's unchecked SQLException; in both cases the error is
            // only logged.
            Log.d("geco", "Exception " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        // A version-1 database is rebuilt from scratch, so all stored rows are lost and the
        // default vehicles are seeded again; such databases never reach the Citadine branch below.
        if (oldVersion == 1) { // update from version 1 to 2,3 ...
            try {
                // drop all tables
                TableUtils.dropTable(connectionSource, Trip.class, true);
                // Passing true makes dropTable ignore errors such as a missing table, so the
                // remaining drops still run.
                TableUtils.dropTable(connectionSource, Vehicle.class, true);
                TableUtils.dropTable(connectionSource, Driver.class, true);
                TableUtils.dropTable(connectionSource, Ranking.class, true);
                TableUtils.dropTable(connectionSource, UserInfo.class, true);
                onCreate(db, connectionSource);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        } else if (oldVersion == 2) {
            // upgrade version 2 to 3 update the "Citadine" consumption.
            List<Vehicle> vehicles = getVehicleDao().queryForAll();
            for (Vehicle vehicle : vehicles) {
                // Vehicles are matched by comparing their marque with the localized citadine
                // string, so only rows whose stored marque equals that resource text are updated.
                if (context.getString(R.string.citadine).equals(vehicle.getMarque())) {
                    // Both consumption fields get the same value, as ArgusBaseHelper also fills
                    // both when it builds a Vehicle.
                    vehicle.setCarConsumption("4.5");
                    vehicle.setConsommation("4.5");
                    // save the vehicle
                    getVehicleDao().createOrUpdate(vehicle);
                }
            }
        }
    }

    /**
     * Returns the Database Access Object (DAO) for Vehicle
     */
    public RuntimeExceptionDao<Vehicle, Integer> getVehicleDao() {
        // The DAO is built on the first call and kept in the field for later calls;
        // getRuntimeExceptionDao wraps it so its calls throw unchecked exceptions instead of
        // SQLException. The other DAO getters work the same way.
        if (vehicleDao == null) {
            vehicleDao = getRuntimeExceptionDao(Vehicle.class);
        }
        return vehicleDao;
    }

    /**
     * Returns the Database Access Object (DAO) for Driver
     */
    public RuntimeExceptionDao<Driver, Integer> getDriverDao() {
        if (driverDao == null) {
            driverDao = getRuntimeExceptionDao(Driver.class);
        }
        return driverDao;
    }

    /**
     * Returns the Database Access Object (DAO) for Trip
     */
    public RuntimeExceptionDao<Trip, Integer> getTripDao() {
        if (tripDao == null) {
            tripDao = getRuntimeExceptionDao(Trip.class);
        }
        return tripDao;
    }

    /**
     * Returns the Database Access Object (DAO) for Ranking
     */
    public RuntimeExceptionDao<Ranking, Integer> getRankingDao() {
        if (rankingDao == null) {
            rankingDao = getRuntimeExceptionDao(Ranking.class);
        }
        return rankingDao;
    }

    /**
     * Returns the Database Access Object (DAO) for UserInfo
     */
    public RuntimeExceptionDao<UserInfo, Integer> getUserInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = getRuntimeExceptionDao(UserInfo.class);
        }
        return userInfoDao;
    }

    /**
     * populate vehicle table with default vehicles.
     */
    @SuppressWarnings("unchecked")
    protected void addDefaultVehicles() {
        try {
            // load the default vehicles resource & insert them in the dabatase.
            InputStream is = context.getResources().openRawResource(R.raw.vehicle_default_db);
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String flux = new String(buffer);
            // A null or empty resource leaves the table unseeded and skips parsing.
            if (!TextUtils.isEmpty(flux)) {
                // An anonymous TypeToken subclass keeps the generic List<Vehicle> type, so Gson
                // builds Vehicle objects rather than untyped maps.
                Type classType = new TypeToken<List<Vehicle>>() {
                }.getType();
                Gson gson = new Gson();

                List<Vehicle> vehicles = gson.fromJson(flux, classType);
                Log.d("geco", " vehicles " + vehicles);

                // Gson returns null for blank JSON input, so this guard covers content that is
                // only whitespace.
                if (vehicles != null) {
                    for (Vehicle vehicle : vehicles) {
                        // createOrUpdate updates an existing row with the same id instead of
                        // inserting, so duplicate ids in the JSON do not add extra rows.
                        getVehicleDao().createOrUpdate(vehicle);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("geco", "Exception " + e);
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
