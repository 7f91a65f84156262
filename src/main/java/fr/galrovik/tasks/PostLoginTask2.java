/*
 * Sends the same login request as PostLoginTask. On success it stores the credentials in GecoApp
 * and hands control to the activity's back handling instead of opening a new fragment. A reply of
 * "false" shows the sign-in dialog. Any other reply, null included, shows the server-error dialog.
 * Both dialogs get disablenegative before they are shown.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class PostLoginTask2 extends AsyncTask<Void, Void, String> {

    GecoActivity act;

    String login;
    String passwd;

    public PostLoginTask2(GecoActivity activity, String login, String passwd) {
        this.act = activity;
        this.login = login;
        this.passwd = passwd;
    }

    @Override
    protected String doInBackground(Void... params) {
        return IOWebService.getInstance().postLogin(login, passwd);
    }

    @Override
    protected void onPostExecute(String response) {
        if (act != null) {

            if (response != null && response.equalsIgnoreCase("true")) {

                GecoApp.getInstance().setPasswd(passwd);
                GecoApp.getInstance().setEmail(login); // ajout mail dans variable Appli

                // Nothing here clears the back stack, so the screen that follows is whatever the
                // activity's back handling produces.
                act.onBackPressed();


            } else if (response != null && response.equalsIgnoreCase("false")) {

                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.signin, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
                dialog.disablenegative();
                act.showDialogInPage(dialog);

                // Mauvais couple login mdp
            } else

            {

                // Reached on a null reply or on any text other than true or false.
                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.messageerrorserver, R.string.ok, 0, new View.OnClickListener() {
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
