/*
 * Asks the server to reset the password for an address. On the UI thread the current dialog is
 * always hidden, then either a confirmation toast is shown or the forgot-password dialog is
 * reopened with an error toast.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.utils.IOWebService;
import fr.galrovik.views.ForgetPasswordDialogAlert;

public class ForgetpasswordTask extends AsyncTask<Void, Void, String>{
    private String mail;
    private GecoActivity activity;

    public ForgetpasswordTask(GecoActivity activity,String mail){
        this.activity = activity;
        this.mail = mail;
    }

    @Override
    protected String doInBackground(Void... params) {
        return IOWebService.getInstance().lostPassword(mail);
    }

    @Override
    protected void onPostExecute(String result) {
        // Only the exact reply "true" counts as success; null or any other text reopens the dialog
        // so the address can be typed again.
        if (result!= null && result.equals("true")){
            activity.hideDialogOfPage();
            Toast.makeText(activity, activity.getString(R.string.new_password), Toast.LENGTH_SHORT).show();
        }else{
            activity.hideDialogOfPage();
            activity.showDialogInPage(new ForgetPasswordDialogAlert(activity));
            Toast.makeText(activity, activity.getString(R.string.wrong_mail), Toast.LENGTH_SHORT).show();
        }

    }
}
