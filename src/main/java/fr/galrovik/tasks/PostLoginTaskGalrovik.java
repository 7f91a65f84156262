/*
 * Extends PostLoginTask with a pseudo and a facebookId and reuses its background login call. On
 * "true" it also stores the pseudo in GecoApp and opens TutorialCreateProfileFragment, passing
 * true as the last argument. On "false" it starts PostDriverTaskGalrovik, so a refused login leads
 * to a second request. Any other reply shows the server-error dialog.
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

public class PostLoginTaskGalrovik extends PostLoginTask {

    /**
     * Not sent by the login request itself. It is used only on success and when starting the
     * follow-up task.
     */
    String pseudo;
    String facebookId;

    public PostLoginTaskGalrovik(GecoActivity activity, String login, String passwd, String pseudo, String facebookId) {
        super(activity, login, passwd);
        this.pseudo = pseudo;
        this.facebookId = facebookId;
    }


    @Override
    protected void onPostExecute(String response) {
        if (act != null) {

            if (response != null && response.equalsIgnoreCase("true")) {

                GecoApp.getInstance().setPasswd(passwd);
                GecoApp.getInstance().setEmail(login); // ajout mail dans variable Appli
                GecoApp.getInstance().setPseudo(pseudo);

                act.clearBackStackFragment();
                act.replaceFragment(new TutorialCreateProfileFragment(), "profile", true);


            } else if (response != null && response.equalsIgnoreCase("false")) {

                // A refused login shows no error. Instead, the same credentials plus pseudo and
                // facebookId go to PostDriverTaskGalrovik.
                PostDriverTaskGalrovik taskGalrovik = new PostDriverTaskGalrovik(login, passwd, pseudo, facebookId, act);
                // Started from onPostExecute, so on the UI thread, and it runs as its own separate
                // task.
                taskGalrovik.execute();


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
