/*
 * Shows the splash layout and nothing else.
 */
package fr.galrovik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;

/**
 * Shown at a cold start while the version check runs.
 */
public class SplashScreen extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to its container.
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
