/*
 * Inflates the info menu and, each time it comes back to the front, puts the header and footer in
 * the modes this menu needs.
 */
package fr.galrovik.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.utils.GecoStatic;

/**
 * Info menu opened from the home header. Its items call HomeActivity's click handlers through
 * android:onClick in fragment_infos.
 */
public class InfosFragment extends GecoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_infos, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        GecoActivity act = getGecoActivity();
        // Done in onResume rather than onCreateView, so the modes and visibility are restored
        // whenever the fragment returns, even if another screen hid or changed them.
        setUpHeader(GecoStatic.HOME_HELP_POSITION);
        setUpFooter(GecoStatic.REGULAR_POSITION);
        act.displayHeader(true);
        act.displayFooter(true);
    }
}
