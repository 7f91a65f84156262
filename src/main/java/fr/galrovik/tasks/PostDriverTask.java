/*
 * Registers a new driver account on a background thread and reacts on the main thread to the
 * server's reply. doInBackground passes login, password and pseudo to IOWebService.postDriver, and
 * onPostExecute compares the reply, ignoring case, to "true" or "false". On "true" it keeps the
 * credentials in GecoApp, writes a local Driver row with the pseudo, clears the back stack and
 * opens the profile tutorial. On "false" it shows the signup dialog, and any other reply, null
 * included, shows the network error dialog. Subclasses reuse the package-private fields and
 * override one or both steps.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.tutorial.TutorialCreateProfileFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class PostDriverTask extends AsyncTask<Void, Void, String> {

    /**
     * Package-private so that subclasses in this package can read them in their own steps.
     */
    String login,password, pseudo,response;

    GecoActivity act;

    public PostDriverTask(String login, String password, String pseudo, GecoActivity act) {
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

        // Without an activity the reply is dropped and no state changes.
        if (act != null) {


            if (response != null  && response.equalsIgnoreCase("true")) {
                GecoApp.getInstance().setPasswd(password);
                GecoApp.getInstance().setEmail(login);
                GecoApp.getInstance().setPseudo(pseudo);
                Driver driver= new Driver(pseudo,null,null);
                // Only the pseudo is stored locally; the two other constructor arguments are null.
                GecoApp.getInstance().getDbhelper().getDriverDao().createOrUpdate(driver); //We insert into the local database the pseudo of the new user

                act.clearBackStackFragment();
                act.replaceFragment(new TutorialCreateProfileFragment(), "profile", false);

            } else if(response != null  &&  response.equalsIgnoreCase("false") ){
                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.signup, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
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
                act.showDialogInPage(dialog);


            }

        }
    }
}
