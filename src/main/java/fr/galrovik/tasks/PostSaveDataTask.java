/*
 * Calls the web service's postSaveData on a worker thread and does nothing with the result
 * afterwards.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import fr.galrovik.utils.IOWebService;

public class PostSaveDataTask extends AsyncTask<Void, Void, Void> {
	
	@Override
	protected Void doInBackground(Void... params) {

        return IOWebService.getInstance().postSaveData();
	}

}
