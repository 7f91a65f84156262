/*
 * Shows the update screen and, when its button is tapped, opens this app's own store page by
 * package name.
 */
package fr.galrovik.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;

/**
 * Shown when the installed version is below the server's minimum: the only way on is the store.
 */
public class UpdateFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update, container, false);
        // The fragment itself handles the button tap, through onClick.
        v.findViewById(R.id.update_button).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        String appPackageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
