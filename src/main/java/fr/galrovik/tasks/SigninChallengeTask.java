/*
 * Logs in and then asks for the sign-in response of a named challenge, both within one background
 * run. The result goes to a Listener on the UI thread. Gson parses the JSON reply into a
 * SigninChallengeResponse, and a null reply is passed on as null.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import com.google.gson.Gson;

import fr.galrovik.objects.challenge.network.SigninChallengeResponse;
import fr.galrovik.utils.IOWebService;

public class SigninChallengeTask extends AsyncTask<Void, Void, String> {

    public interface Listener {
        void signinChallengeResponse(SigninChallengeResponse challengeResponse);
    }

    private String challengeName;
    private Listener listener;
    private String login;
    private String passwd;

    public SigninChallengeTask(String challengeName, String login, String passwd,Listener listener) {
        this.challengeName = challengeName;
        this.listener = listener;
        this.login = login;
        this.passwd = passwd;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the same worker thread just before the challenge request, and its reply is not
        // read.
        IOWebService.getInstance().postLogin(login, passwd);
        return IOWebService.getInstance().getSigninChallengeresponse(challengeName);
    }

    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
        // Both branches call the listener, so it must be non-null.
        if (json == null)
            listener.signinChallengeResponse(null);
        else {
            Gson gson = new Gson();
            SigninChallengeResponse response = gson.fromJson(json, SigninChallengeResponse.class);
            listener.signinChallengeResponse(response);
        }
    }
}
