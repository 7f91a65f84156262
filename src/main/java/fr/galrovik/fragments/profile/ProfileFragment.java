/*
 * Shows the profile screen with the driver's picture and a switch for the background service. The
 * switch gets its listener before setChecked, so a saved state that differs from the switch's
 * current one also passes through SwitchChangedListener. Each onResume reloads the picture from
 * the stored driver and disables the footer's profile button.
 */
package fr.galrovik.fragments.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.utils.SwitchChangedListener;
import fr.galrovik.views.ProfilImageView;
import fr.galrovik.views.SwitchAvenirBold;

public class ProfileFragment extends GecoFragment {

    private ProfilImageView driverView;
    private SwitchAvenirBold switchBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        driverView = (ProfilImageView)v.findViewById(R.id.page_profil_picto_conducteur);

        switchBackground = (SwitchAvenirBold)v.findViewById(R.id.switch_background_service);

        if(switchBackground != null){
            switchBackground.setOnCheckedChangeListener(new SwitchChangedListener(getActivity()));
            switchBackground.setChecked(isCheckBoxChecked());
        }

        return v;
    }

    @Override
    public void onResume(){
        super.onResume();

        Driver driver = GecoApp.getInstance().getDbhelper().getDriverDao().queryForId(GecoStatic.DRIVER_ID);
        if(driver != null) driverView.setDriverPicture(driver.getPicturePath());
        // The footer's profile button stays disabled while this screen is shown.
        getGecoActivity().getFooterView().getProfileImageButton().setEnabled(false);
    }

    private boolean isCheckBoxChecked(){
        SharedPreferences preferences = getActivity().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
        // If the key was never saved, the default is true. False comes only from a saved false or
        // a null preferences object.
        return (preferences != null) ?  preferences.getBoolean("ischeckedpreference", true) : false;
    }
}
