/*
 * Registers a driver through IOWebService.postDriver, like PostDriverTask, but on a "true" reply
 * it returns to the previous screen with onBackPressed instead of opening the profile tutorial.
 * The credentials and pseudo are still stored in GecoApp, and a Driver row is written before
 * navigating. A "false" reply shows the signup dialog, and any other reply, null included, shows
 * the network error dialog. disablenegative is called on both dialogs before they are shown.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.objects.Driver;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class PostDriverTask2 extends AsyncTask<Void, Void, String> {

    String login, password, pseudo;

    GecoActivity act;

    public PostDriverTask2(String login, String password, String pseudo, GecoActivity act) {
        this.login = login;
        this.password = password;
        this.pseudo = pseudo;
        this.act = act;
    }

    @Override
    protected String doInBackground(Void... params) {
        return IOWebService.getInstance().postDriver(login, password, pseudo);
    }

    @Override
    protected void onPostExecute(String response) {

        // Without an activity the reply is dropped and nothing is stored.
        if (act != null) {


            // The comparison ignores case, so "TRUE" also counts as success; the credentials are
            // saved before the screen changes.
            if (response != null  && response.equalsIgnoreCase("true")) {
                GecoApp.getInstance().setPasswd(password);
                GecoApp.getInstance().setEmail(login);
                GecoApp.getInstance().setPseudo(pseudo);
                Driver driver= new Driver(pseudo,null,null);
                GecoApp.getInstance().getDbhelper().getDriverDao().createOrUpdate(driver); //We insert into the local database the pseudo of the new user

                act.onBackPressed();


            } else if(response != null  &&  response.equalsIgnoreCase("false") ){
                final DialogAlert dialog = new DialogAlert(act);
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
