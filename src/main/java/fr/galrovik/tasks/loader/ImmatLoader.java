/*
 * Fetches an ImmatResponse from the web service using the request Bundle the loader was built
 * with. A null or empty Bundle returns null without making any network call.
 */
package fr.galrovik.tasks.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import fr.galrovik.objects.ImmatResponse;
import fr.galrovik.utils.IOWebService;

public class ImmatLoader extends AsyncTaskLoader<ImmatResponse> {

    private Bundle params;

    public ImmatLoader(Context context, Bundle params) {
        super(context);
        this.params = params;
    }

    @Override
    public ImmatResponse loadInBackground() {
        return params != null && !params.isEmpty() ? IOWebService.getInstance().getImmatResponse(params) : null;
    }

}
