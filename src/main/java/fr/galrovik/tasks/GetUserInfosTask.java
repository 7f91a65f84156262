/*
 * Fetches user info for one of two screens; the constructor used sets only its own activity field
 * and leaves the other null. On the UI thread, a home-screen request that reports an exception
 * shows a connection error dialog, and otherwise any user info received is given to the screen
 * that asked.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.StatsActivity;
import fr.galrovik.objects.UserResponse;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

public class GetUserInfosTask extends AsyncTask<Void, Void, UserResponse> {

    private GecoActivity gecoAct;
    private StatsActivity statsAct;

    public GetUserInfosTask(GecoActivity act) {
        this.gecoAct = act;
    }

    public GetUserInfosTask(StatsActivity act) {
        this.statsAct = act;
    }

    @Override
    protected UserResponse doInBackground(Void... params) {
        // Both fields are passed and one of them is null.
        return IOWebService.getInstance().getUserInfo(gecoAct, statsAct);
    }

    @Override
    protected void onPostExecute(UserResponse response) {
        if (response != null) {
            // The exception is checked only for the GecoActivity case; for the stats screen, user
            // info is applied whenever present.
            if (gecoAct != null && response.getException() != null) {
                DialogAlert dialog = new DialogAlert(gecoAct);
                dialog.build(R.string.no_internet_connect_error, R.string.ok);
                gecoAct.showDialogInPage(dialog);
            } else if (response.getUserInfos() != null) {
                if (gecoAct != null) {
                    gecoAct.setUserInfo(response.getUserInfos());
                } else {
                    if (statsAct != null) {
                        statsAct.setUserInfo(response.getUserInfos());
                    }
                }
            }
        }
    }
}
