/*
 * Fetches a driver's group number from the server for the given login and password and hands it to
 * a listener supplied by the caller. doInBackground calls IOWebService.postGetDrivergroup.
 * onPostExecute, on the main thread, parses a numeric reply and passes it to
 * GetGroupListener.getGroup; otherwise it shows the signup dialog for "false" and the network
 * error dialog for anything else.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.view.View;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;


public class PostGetDriverGroup extends AsyncTask<Void, Void, String> {

    String login,password;

    GecoActivity act;

    /**
     * Called only on a numeric reply, and it must be non-null at that point.
     */
    public GetGroupListener listener;



    public PostGetDriverGroup( String login, String password, GecoActivity act, GetGroupListener listener) {

        this.act = act;
        this.login = login;
        this.password = password;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {

        return IOWebService.getInstance().postGetDrivergroup(login,password);
    }

    @Override
    protected void onPostExecute(String response) {

        if (act != null) {

            // A decimal integer, spaces or a line break around it ignored, is the group, so "3"
            // gives group 3. Any other reply but "false" shows the network error.
            if (response != null && response.trim().matches("-?\\d+")) {
                // A leading minus passes the pattern, so "-1" reaches the listener as -1.
                int group = Integer.valueOf(response.trim());

                listener.getGroup(group);
            } else if(response != null  &&  response.trim().equalsIgnoreCase("false") ){
                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.signup, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
                act.showDialogInPage(dialog);

            } else {
                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.messageerrornetwork, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
                act.showDialogInPage(dialog);


            }

        }
    }

    /**
     * Callers implement this to receive the parsed group; it is invoked on the main thread from
     * onPostExecute.
     */
    public interface GetGroupListener {
        void getGroup(int group);
    }
}
