/*
 * Registers a driver without a Facebook id. doInBackground is inherited, so the request is
 * PostDriverTask's postDriver call with login, password and pseudo. Only onPostExecute changes: a
 * "true" reply stores the credentials and pseudo in GecoApp but writes no local Driver row, then
 * clears the back stack and opens the profile tutorial with true as replaceFragment's third
 * argument. "false" and other replies show the signup or network error dialog.
 */
package fr.galrovik.tasks;

import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.tutorial.TutorialCreateProfileFragment;
import fr.galrovik.views.DialogAlert;

public class PostDrivertaskGalrovikNoFB extends PostDriverTask {


    public PostDrivertaskGalrovikNoFB(String login, String password, String pseudo, GecoActivity act) {
        super(login, password, pseudo, act);

    }

    @Override
    protected void onPostExecute(String response) {

        // Without an activity the reply is dropped and nothing is stored.
        if (act != null) {
            if (response != null  && response.equalsIgnoreCase("true")) {
                GecoApp.getInstance().setPasswd(password);
                GecoApp.getInstance().setEmail(login);
                GecoApp.getInstance().setPseudo(pseudo);

                act.clearBackStackFragment();
                act.replaceFragment(new TutorialCreateProfileFragment(), "profile", true);

            } else if (response != null  && response.equalsIgnoreCase("false")) {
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
}
