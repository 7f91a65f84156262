/*
 * Checks the stored credentials against the server in the background and reacts on the UI thread.
 * A "false" reply clears the app's email and password, starts a logout task and asks whether to
 * open the driver profile. "unlog", returned locally when either credential is empty, only starts
 * the logout, and any other reply does nothing.
 */
package fr.galrovik.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.ProfileDriverActivity;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class CheckLoginTask extends AsyncTask<Void, Void, String>{

    private GecoActivity act;
    private String login;
    private String passwd;

    public CheckLoginTask(GecoActivity act,String login, String passwd){
        this.act = act;
        this.login = login;
        this.passwd = passwd;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Only empty strings are caught here; a null login or password is passed to postLogin.
        if (!"".equals(login) && !"".equals(passwd)) {
            return IOWebService.getInstance().postLogin(login, passwd);
        }
        // Local marker for missing credentials; a server reply of the same text would be handled
        // the same way.
        return "unlog";
    }

    @Override
    protected void onPostExecute(String response) {

        // Compared ignoring case, and a null reply is ignored.
        if((response != null) && (response.equalsIgnoreCase("false"))) {
            GecoApp.getInstance().setEmail("");
            GecoApp.getInstance().setPasswd("");
            PostLogoutTask plt = new PostLogoutTask();
            plt.execute();
            DialogAlert dialog = new DialogAlert(act);
            dialog.build(R.string.pwd_change, R.string.oui, R.string.non, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons hide the dialog first; only the positive one opens the profile
                    // screen.
                    act.hideDialogOfPage();
                    Intent intent = new Intent(act, ProfileDriverActivity.class);
                    act.startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.hideDialogOfPage();
                }
            });
            act.showDialogInPage(dialog);
        }else if("unlog".equals(response)){
            PostLogoutTask plt = new PostLogoutTask();
            plt.execute();
        }
    }
}
