/*
 * Deletes a trip. When it has a server trajId and both credentials are present, the server is
 * asked to delete it and the local row is removed. Otherwise only the local row is removed and the
 * result counts as success. On the UI thread a true result goes back from the activity, and a
 * false one shows an error dialog.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.DialogAlert;

/**
 * AsyncTask used to connect to server and delete specific trip from user account and then from local db
 */
public class DeleteTripTask extends AsyncTask<Void, Void, Boolean> {

    String email;
    String passwd;
    Trip trip;
    GecoActivity activity;

    public DeleteTripTask(String email, String passwd, Trip trip, GecoActivity activity)
    {
        this.email = email;
        this.passwd = passwd;
        this.trip = trip;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        // If any one of trajId, email or password is empty, only the local delete runs.
        if(!TextUtils.isEmpty(this.trip.getTrajId()) && !TextUtils.isEmpty(this.email) && !TextUtils.isEmpty(this.passwd))
        {
            String response = IOWebService.getInstance().suppressTrip(this.trip.getTrajId(), this.email, this.passwd);
            // Only the exact reply "true" gives success; any other reply, null included, returns
            // false.
            if("true".equals(response))
            {
                GecoApp.getInstance().getDbhelper().getTripDao().delete(this.trip);
                result = true;
            }
            // Suppress data anyway
            GecoApp.getInstance().getDbhelper().getTripDao().delete(this.trip);
        }else
        {
            GecoApp.getInstance().getDbhelper().getTripDao().delete(this.trip);
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // With a null activity the result is not shown.
        if(this.activity != null)
        {
            if (result) {
                this.activity.onBackPressed();
            } else {
                DialogAlert dialog = new DialogAlert(this.activity);
                dialog.build(R.string.supression_problem, R.string.ok, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.hideDialogOfPage();
                    }
                });
                // The dialog gets 0 as its negative label and disablenegative is called before it
                // is shown.
                dialog.disablenegative();
                this.activity.showDialogInPage(dialog);
            }
        }
    }
}
