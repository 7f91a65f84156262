/*
 * Empties the local Trip table through the ORMLite connection source of GecoApp's database helper,
 * then calls the web service logout, both on a worker thread. If clearing the table throws a
 * SQLException, the stack trace is printed and the logout call still runs.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import fr.galrovik.GecoApp;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.IOWebService;

import java.sql.SQLException;

public class PostLogoutTask extends AsyncTask<Void, Void, Void> {
	
	String response;
	
	@Override
	protected Void doInBackground(Void... params) {

        ConnectionSource connection = GecoApp.getInstance().getDbhelper().getConnectionSource();

        try {
            TableUtils.clearTable(connection, Trip.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return IOWebService.getInstance().postLogout();
	}
	
	/**
	 * Does nothing on the UI thread once logout finishes.
	 */
	@Override
	protected void onPostExecute(Void result) {
		
		
	}

}
