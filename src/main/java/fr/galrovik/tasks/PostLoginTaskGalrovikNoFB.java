/*
 * Reuses PostLoginTask's login call and mirrors its reply handling, except that on success it
 * passes true as the last argument to replaceFragment. A reply of "false" shows the sign-in
 * dialog. Any other reply, null included, shows the server-error dialog. Unlike
 * PostLoginTaskGalrovik, a refused login starts no further request and stores no pseudo.
 */
package fr.galrovik.tasks;

import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.tutorial.TutorialCreateProfileFragment;
import fr.galrovik.views.DialogAlert;

/**
 * Script de connexion de l'utilisateur!
 */

public class PostLoginTaskGalrovikNoFB extends PostLoginTask {

    public PostLoginTaskGalrovikNoFB(GecoActivity activity, String login, String passwd) {
        super(activity, login, passwd);
    }

    @Override
    protected void onPostExecute(String response) {
        if (act != null) {

            if (response != null && response.equalsIgnoreCase("true")) {

                // The password and login reach GecoApp before the fragment changes, as in the
                // parent.
                GecoApp.getInstance().setPasswd(passwd);
                GecoApp.getInstance().setEmail(login); // ajout mail dans variable Appli

                act.clearBackStackFragment();
                act.replaceFragment(new TutorialCreateProfileFragment(), "profile", true);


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

                // Handles a null reply or any unrecognised text.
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
