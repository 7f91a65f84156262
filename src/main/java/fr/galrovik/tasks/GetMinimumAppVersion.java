/*
 * Downloads the app setup JSON on the worker thread, parses it into SetupData and hands it to the
 * listener on the UI thread. The listener gets null when the download or parsing fails.
 */
package fr.galrovik.tasks;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.galrovik.objects.SetupData;
import fr.galrovik.utils.IOWebService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class GetMinimumAppVersion extends AsyncTask<Void, Void, Void> {

    private Listener listener;

    /**
     * Carries the parsed result from doInBackground to onPostExecute, since the task's result type
     * is Void.
     */
    private SetupData setupData = null;

    public GetMinimumAppVersion(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // setupData stays null when one of the listed exceptions is thrown, a body that is not
        // JSON included. A null body also parses to null.
        String resp = null;
        try {
            resp = IOWebService.getInstance().getStringFromURL("https://testservice.example/rest/appSetup.json");
            Gson gson = new Gson();
            setupData = gson.fromJson(resp, SetupData.class);
        } catch (IllegalStateException | JsonSyntaxException | IOException | URISyntaxException | UnrecoverableKeyException | KeyManagementException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Called in every case, with null on failure, so listener must not be null.
        listener.getVersion(setupData);
    }

    /**
     * Reads the stream line by line and appends a newline after each line. The stream is closed in
     * finally even if reading fails, and a read error returns the text read so far.
     */
    private static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    public interface Listener {
        void getVersion(SetupData response);
    }
}
