/*
 * Sends a notification id for the given login and password to the web service on a worker thread.
 * There is no onPostExecute override, so the reply string is dropped and the caller gets no
 * callback.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import fr.galrovik.utils.IOWebService;

public class PostNotificationId extends AsyncTask<Void, Void, String> {

    String login;
    String password;
    String notificationId;


    public PostNotificationId(String login, String password, String notificationId) {
        this.login = login;
        this.password = password;
        this.notificationId = notificationId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return IOWebService.getInstance().postDriverNotificationId(login, password, notificationId);
    }

}
