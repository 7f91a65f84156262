/*
 * Sends the given Android id to the server through IOWebService.postDevice on a background thread;
 * onPostExecute is empty, so the returned string is ignored.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import fr.galrovik.utils.IOWebService;

public class PostDeviceTask extends AsyncTask<Void, Void, String> {

    private String androidId;

    public PostDeviceTask(String androidId){

        this.androidId = androidId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return IOWebService.getInstance().postDevice(androidId);

    }

    @Override
    protected void onPostExecute(String response) {
    }


}
