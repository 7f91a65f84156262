/*
 * Registers a driver together with a Facebook id, reusing PostDriverTask's fields and constructor
 * but replacing both steps. doInBackground calls IOWebService.postDriverFacebook. onPostExecute
 * treats "true", "false" and other replies as the parent does, except that a successful signup
 * writes no local Driver row and passes true as the third argument of replaceFragment.
 */
package fr.galrovik.tasks;

import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.tutorial.TutorialCreateProfileFragment;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class PostDriverTaskGalrovik extends PostDriverTask {

    /**
     * Extra id, passed only to postDriverFacebook.
     */
    private String facebookId;

    public PostDriverTaskGalrovik(String login, String password, String pseudo, String facebookId, GecoActivity act) {
        super(login, password, pseudo, act);
        this.facebookId = facebookId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return IOWebService.getInstance().postDriverFacebook(login, password, pseudo, facebookId);
    }

    @Override
    protected void onPostExecute(String response) {

        if (act != null) {
            // Null or any text other than "true" or "false", compared ignoring case, falls through
            // to the network error dialog.
            if (response != null && response.equalsIgnoreCase("true")) {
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
