/*
 * Updates the signed-in driver's account on a background thread. It first calls
 * IOWebService.postLogin with the email and password GecoApp already holds, then sends the new
 * login, password and pseudo through updateDriver. Only the updateDriver reply drives
 * onPostExecute: on "true", ignoring case, it stores the new password and email, sets the
 * activity's back flag and goes back. On "false" it shows the signup dialog, and on any other
 * reply the network error dialog.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class PostDriverTask3 extends AsyncTask<Void, Void, String> {

    String login,password, pseudo,response;

    GecoActivity act;

    public PostDriverTask3(String login, String password, String pseudo, GecoActivity act) {
        this.login = login;
        this.password = password;
        this.pseudo = pseudo;
        this.act = act;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The login uses the old stored credentials, and its return value is not checked before
        // updateDriver runs.
        IOWebService.getInstance().postLogin(GecoApp.getInstance().getEmail(), GecoApp.getInstance().Passwd());
        return IOWebService.getInstance().updateDriver(login, password, pseudo);
    }

    @Override
    protected void onPostExecute(String response) {

        if (act != null) {
            if (response != null  && response.equalsIgnoreCase("true")) {
                // The pseudo is not stored in GecoApp here, unlike in the signup tasks.
                GecoApp.getInstance().setPasswd(password);
                GecoApp.getInstance().setEmail(login);
                act.back=true;

                act.onBackPressed();

            } else if(response != null && response.equalsIgnoreCase("false")){
                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.signup, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
                dialog.disablenegative();
                act.showDialogInPage(dialog);
            }
            else {
                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.messageerrornetwork, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
                dialog.disablenegative();
                act.showDialogInPage(dialog);

            }

        }
    }
}
