/*
 * Sends the chosen group for the given login and password to the web service on a worker thread,
 * then reacts on the UI thread, and only when the activity reference is not null. A reply of
 * "true" (case ignored) stores the group in the default shared preferences under "group", clears
 * the back stack and shows HomeFragment. A reply of "false" shows a server-error dialog. Any other
 * reply, null included, shows a network-error dialog.
 */
package fr.galrovik.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.home.HomeFragment;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class PostGroupTask extends AsyncTask<Void, Void, String> {

    GecoActivity act;
    String login;
    String password;
    String response;
    int group;


    public PostGroupTask(String login, String password, int group, GecoActivity act) {
        this.login = login;
        this.password = password;
        this.act = act;
        this.group = group;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs off the main thread, and its string is passed unchanged to onPostExecute.
        return IOWebService.getInstance().postDriverGroup(login, password, group);
    }

    @Override
    protected void onPostExecute(String response) {
        if (act != null) {
            if (response != null && response.equalsIgnoreCase("true")) {

                // Modification de la preference du driverGroup
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("group", group);
                // commit writes synchronously, so the new group is saved before HomeFragment is
                // created below.
                editor.commit();

                act.clearBackStackFragment();
                act.replaceFragment(new HomeFragment(), "profile", false);


            } else if (response != null && response.equalsIgnoreCase("false")) {

                DialogAlert dialog = new DialogAlert(act);
                dialog.build(R.string.messageerrorserver, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.hideDialogOfPage();

                    }
                });
                act.showDialogInPage(dialog);

            } else {


                // Reached when the reply is null or any text other than true or false.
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
