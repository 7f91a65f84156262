/*
 * Subscribes the login under the given pseudo on the worker thread, skipping an empty login; the
 * reply is discarded and nothing runs on the UI thread.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import fr.galrovik.utils.IOWebService;

public class NewsletterSubscriptionTask extends AsyncTask<Void, Void, Void> {

    private String login;
    private String pseudo;

    public NewsletterSubscriptionTask(String login, String pseudo){
        this.login = login;
        this.pseudo = pseudo;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Only the empty string is skipped; a null login is still sent.
        if (!"".equals(login)) {
            IOWebService.getInstance().subscribeNewsletter(login, pseudo);
        }

        return null;
    }
}
