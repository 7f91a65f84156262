/*
 * Settings screen with one switch for the background location service. Its state is read from the
 * "ischeckedpreference" entry of "gecoprefs", and changes go to a SwitchChangedListener. The
 * header and footer are set once when the view is created, not on each resume.
 */
package fr.galrovik.fragments.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.utils.SwitchChangedListener;
import fr.galrovik.views.SwitchAvenirBold;

public class LocalisationServFragment extends GecoFragment {


    private SwitchAvenirBold switchBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.fragment_localisation, container, false);
        GecoActivity act = getGecoActivity();

        switchBackground = (SwitchAvenirBold) mainview.findViewById(R.id.switch_background_service);
        if (switchBackground != null) {
            // The listener is attached before setChecked, so restoring a state that differs from
            // the layout's initial state also notifies the listener.
            switchBackground.setOnCheckedChangeListener(new SwitchChangedListener(getActivity()));
            switchBackground.setChecked(isCheckBoxChecked());
        }

        // Uses the activity fetched above; this assumes the fragment is attached to a GecoActivity
        // when its view is built.
        setUpHeader(GecoStatic.HOME_HELP_POSITION);
        setUpFooter(GecoStatic.REGULAR_POSITION);

        act.displayHeader(true);
        act.displayFooter(true);

        return mainview;
    }

    // Vérifie le status de la préférence
    private boolean isCheckBoxChecked(){
        boolean isChecked = false;
        SharedPreferences preferences = getActivity().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
        if (preferences != null) {
            // A missing entry reads as true, so the switch starts on until the user turns it off.
            // false is returned without reading only when preferences is null.
            isChecked = preferences.getBoolean("ischeckedpreference",true);
        }
        return isChecked;
    }

}
