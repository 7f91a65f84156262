/*
 * Hosts the profile screen and leads from it to the driver and vehicle screens or back home.
 * ProfileFragment is added without a back-stack entry. Leaving through the left header button or
 * back re-enables the footer's profile button and restarts HomeActivity with homestate set and
 * CLEAR_TOP.
 */
package fr.galrovik.activities;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import fr.galrovik.fragments.profile.ProfileFragment;
import fr.galrovik.utils.GecoStatic;

public class ProfileActivity extends GecoActivity {

    private static final String PROFILE_FRAGMENT_TAG = "profilefragmenttag";
    @Override
    protected void createPage() {
        replaceFragment(new ProfileFragment(), PROFILE_FRAGMENT_TAG, false);
        setUpHeader(GecoStatic.HOME_POSITION);
        setUpFooter(GecoStatic.REGULAR_POSITION_PROFIL_UNSELECTED);
    }

    public void profileDriverOnClick(View view){
        Intent intent= new Intent(this, ProfileDriverActivity.class);
        startActivity(intent);
    }

    public void profileVehiculeOnClick(View view){
        Intent intent= new Intent(this, ProfileVehicleActivity.class);
        startActivity(intent);
    }

    /**
     * Left empty, so the profile footer button does nothing while this screen is open.
     */
    @Override
    public void profilOnClick(View v) {

    }

    @Override
    public void leftHeaderButtonOnClick(View v) {
        footerview.getProfileImageButton().setEnabled(true);
        Intent intent= new Intent(this, HomeActivity.class);
        intent.putExtra("homestate",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void rightHeaderButtonOnClick(View v) {

    }

    /**
     * Back first closes a visible dialog, then pops fragments while more than one entry is on the
     * stack, and only after that returns home.
     */
    @Override
    public void onBackPressed() {
        FragmentManager man = getSupportFragmentManager();
        if(dialogLayout.getVisibility()==View.VISIBLE){
            hideDialogOfPage();
        }
        else if(man.getBackStackEntryCount()>1){
            man.popBackStackImmediate();
        }
        else {
            footerview.getProfileImageButton().setEnabled(true);
            Intent intent= new Intent(this, HomeActivity.class);
            intent.putExtra("homestate",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
