/*
 * Logs in with the stored credentials, then fetches the challenge list as JSON on the worker
 * thread. The login reply is discarded. On the UI thread the JSON is parsed into
 * GetChallengeResponse objects and handed to the listener.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import fr.galrovik.GecoApp;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;
import fr.galrovik.utils.IOWebService;

import java.lang.reflect.Type;
import java.util.List;

public class GetChallengeTask extends AsyncTask<Void,Void,String>  {
    private String challengeName;// ce paramètre n'est pas utilisé dans la requête
    private Listener listener;

    //constructeur
    public GetChallengeTask(String challengeName,Listener listener){
        this.challengeName = challengeName;
        this.listener = listener;
    }


    @Override
    protected String doInBackground(Void... params) {
        IOWebService.getInstance().postLogin(GecoApp.getInstance().getEmail(),GecoApp.getInstance().Passwd());
        return IOWebService.getInstance().getChallenge();
    }

    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
        // A null from the web service reaches the listener as null, and so does a reply that
        // cannot be parsed.
        if (json == null) {
            listener.getChallengeTaskResponse(null);
        }else {

            // The quoted 'Z' is matched as a literal letter, so times are read in the device's
            // default time zone, not UTC.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").create();
            // The anonymous TypeToken subclass keeps the generic element type, which List.class
            // cannot carry, so Gson builds GetChallengeResponse items.
            Type listType = new TypeToken<List<GetChallengeResponse>>(){}.getType();
            List<GetChallengeResponse> response;
            try {
                    response = gson.fromJson(json, listType);

                listener.getChallengeTaskResponse(response);
            } catch (Exception e){
                e.printStackTrace();
                // A parse failure, or an exception thrown by the listener itself, leads to a call
                // with null.
                listener.getChallengeTaskResponse(null);
            }
        }
    }


    /**
     * Receives the parsed list, or null when nothing was returned or parsing failed.
     */
    public interface Listener{
        void getChallengeTaskResponse(List<GetChallengeResponse> response);


    }
}
