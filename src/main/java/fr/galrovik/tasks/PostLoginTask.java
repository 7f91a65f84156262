/*
 * Checks the login and password with the web service on a worker thread and acts on the text reply
 * on the UI thread. A reply of "true" (case ignored) stores the password and login in the GecoApp
 * singleton, clears the back stack and shows TutorialCreateProfileFragment. A reply of "false"
 * shows a dialog built from R.string.signin. Any other reply, null included, shows a server-error
 * dialog. Subclasses reuse the fields and doInBackground and override only onPostExecute.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.tutorial.TutorialCreateProfileFragment;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

/**
 * Script de connexion de l'utilisateur!
 */

public class PostLoginTask extends AsyncTask<Void, Void, String> {

    /**
     * Package-private, so the subclasses in this package read act, login and passwd directly.
     */
    GecoActivity act;

    String login;
    String passwd;

    public PostLoginTask(GecoActivity activity, String login, String passwd) {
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

            // The null check comes first, so a null reply falls through to the last branch instead
            // of throwing.
            if (response != null && response.equalsIgnoreCase("true")) {

                // The credentials are stored before the fragment switch, so they are already in
                // GecoApp when the new screen is created.
                GecoApp.getInstance().setPasswd(passwd);
                GecoApp.getInstance().setEmail(login); // ajout mail dans variable Appli

                act.clearBackStackFragment();
                act.replaceFragment(new TutorialCreateProfileFragment(), "profile", false);



            } else if (response != null && response.equalsIgnoreCase("false")) {

                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.signin, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
                act.showDialogInPage(dialog);

                // Mauvais couple login mdp
            } else

            {

                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.messageerrorserver, R.string.ok, 0, new View.OnClickListener() {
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
