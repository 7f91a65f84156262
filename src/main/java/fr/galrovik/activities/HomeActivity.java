/*
 * Runs the entry screen and chooses what it shows first. createPage takes one of three paths. A
 * launch carrying a data URI shows only the conditions fragment. A normal launch shows a splash,
 * checks the app version against server setup data when a network is up, and hands off to
 * appVersionIsValid, which picks the tutorial or the home screen. A launch with the homestate
 * extra goes straight to HomeFragment. The last two paths also push saved data, load the stored
 * user, start push registration and subscribe to two messaging topics, while the header buttons
 * and back press move between fragments kept under fixed tags.
 */
package fr.galrovik.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.SplashScreen;
import fr.galrovik.fragments.UpdateFragment;
import fr.galrovik.fragments.home.CGUFragment;
import fr.galrovik.fragments.home.HomeFragment;
import fr.galrovik.fragments.home.InfosFragment;
import fr.galrovik.fragments.home.LocalisationServFragment;
import fr.galrovik.fragments.tutorial.TutorialMainFragment;
import fr.galrovik.gcm.RegistrationIntentService;
import fr.galrovik.objects.Driver;
import fr.galrovik.objects.SetupData;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.tasks.CheckLoginTask;
import fr.galrovik.tasks.GetMinimumAppVersion;
import fr.galrovik.tasks.GetUserInfosTask;
import fr.galrovik.tasks.PostSaveDataTask;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;

import java.util.List;

public class HomeActivity extends GecoActivity {

    /**
     * Fragments are stored under these tags so that setUserInfo, leftHeaderButtonOnClick and
     * onBackPressed can find them again with findFragmentByTag. UpdateFragment and both tutorial
     * entry points share TUTORIAL_FRAGMENT_TAG.
     */
    private static final String HOME_FRAGMENT_TAG = "homefragmenttag";
    private static final String INFOS_FRAGMENT_TAG = "infosfragmenttag";
    private static final String CGU_FRAGMENT_TAG = "cgufragmenttag";
    private static final String TUTORIAL_FRAGMENT_TAG = "tutorialfragmenttag";
    private static final String SPLASHSCREEN_TAG = "splashscreentag";

    @Override
    protected void createPage() {

        FacebookSdk.sdkInitialize(this);

        // LiveActivity and ProfileActivity set this to true to come straight back home. It
        // defaults to false on a normal launch, which takes the splash and version-check path.
        boolean backToHome = getIntent().getBooleanExtra("homestate", false);
        Uri loginData = getIntent().getData();
        // A launch with a data URI only opens the conditions fragment, with header and footer
        // hidden. The save task, user loading, push registration and topic subscriptions below are
        // all skipped on this path.
        if (loginData != null) {
            clickConditionsGneralesHandler(null);

            displayHeader(false);
            displayFooter(false);

        } else {
            PostSaveDataTask tasksend = new PostSaveDataTask();
            tasksend.execute();

            if (!backToHome) {

                displayHeader(false);
                displayFooter(false);


                // The splash is added without a back-stack entry, so later fragments replace it
                // and back cannot return to it.
                replaceFragment(new SplashScreen(), SPLASHSCREEN_TAG, false);

                ConnectivityManager connMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // With no connected network the version check is skipped and the app is treated as
                // up to date.
                if (networkInfo != null && networkInfo.isConnected()) {

                    GetMinimumAppVersion task = new GetMinimumAppVersion(new GetMinimumAppVersion.Listener() {
                        @Override
                        public void getVersion(SetupData setupData) {
                            // A null setup result is treated the same as a valid version.
                            if (setupData != null) {
                                try {
                                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    // Example with versionCode 12: a minimum of 14 shows
                                    // UpdateFragment; a minimum of 10 and a current of 15 shows
                                    // the update dialog; a minimum of 10 and a current of 12 goes
                                    // straight on.
                                    int versionNumber = pinfo.versionCode;
                                    // Below the minimum version the app must be updated; below the current one an update is offered
                                    if (versionNumber < setupData.getGalrovik_android_min()) {
                                        // The update screen has no back-stack entry and
                                        // appVersionIsValid is not called on this path, so the
                                        // user cannot move past it.
                                        replaceFragment(new UpdateFragment(), TUTORIAL_FRAGMENT_TAG, false);
                                    } else if (versionNumber < setupData.getGalrovik_android_current()) {
                                        DialogAlert dialog = new DialogAlert(HomeActivity.this);
                                        dialog.build(R.string.new_app_version, R.string.oui, R.string.non, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hideDialogOfPage();
                                                String appPackageName = getPackageName();
                                                // The store app's market scheme is tried first; if
                                                // no activity handles it, the web page of the same
                                                // listing is opened instead. The activity finishes
                                                // in both cases.
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                                finish();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hideDialogOfPage();
                                                // Declining the update carries on exactly as if the
                                                // version were current.
                                                appVersionIsValid();
                                            }
                                        });
                                        showDialogInPage(dialog);
                                    } else
                                        appVersionIsValid();
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If the package lookup fails, only the stack trace is
                                    // printed, and neither the update screen nor appVersionIsValid
                                    // runs.
                                    e.printStackTrace();
                                }
                            } else
                                appVersionIsValid();
                        }
                    });
                    task.execute();
                } else {
                    appVersionIsValid();
                }


            } else {
                // This path shows HomeFragment on the back stack and refreshes user info. It skips
                // the version check, the tutorial and the login check that displayHomeScreen runs.
                replaceFragment(new HomeFragment(), HOME_FRAGMENT_TAG, true);
                GetUserInfosTask task = new GetUserInfosTask(this);
                task.execute();
            }

            // Only the first stored UserInfo row is used; a null or empty result leaves the home
            // fragment untouched.
            List<UserInfo> lu = GecoApp.getInstance().getDbhelper().getUserInfoDao().queryForAll();

            if (lu != null && lu.size() > 0) {
                UserInfo user = lu.get(0);
                this.setUserInfo(user);
            }

            if (checkPlayServices()) {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }

            FirebaseMessaging.getInstance().subscribeToTopic("general");
            FirebaseMessaging.getInstance().subscribeToTopic("challenge_general");

        }
    }

    /**
     * Shows the tutorial while the release flag is still true, or whenever no driver row exists
     * for GecoStatic.DRIVER_ID; otherwise it opens the home screen. The flag defaults to true, so
     * a fresh install sees the tutorial once even if a driver is stored.
     */
    private void appVersionIsValid() {
        SharedPreferences preferences = getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);

        boolean firstNewRelease = preferences.getBoolean("newreleasepreference", true);
        Driver driver = GecoApp.getInstance().getDbhelper().getDriverDao().queryForId(GecoStatic.DRIVER_ID);
        if (driver != null && !firstNewRelease)
            displayHomeScreen();
        else {
            // Example: the first launch reads true, stores false and shows the tutorial; the next
            // launch reads false and opens home if a driver exists. commit writes synchronously,
            // before the fragment is replaced.
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("newreleasepreference", false);
            edit.commit();
            replaceFragment(new TutorialMainFragment(), TUTORIAL_FRAGMENT_TAG, false);
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For an error the user can fix, the
     * platform's error dialog is shown, but the method still returns false, so registration is not
     * started on this launch.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Unlike the homestate path, this also runs CheckLoginTask with the email and password held by
     * GecoApp.
     */
    private void displayHomeScreen() {
        replaceFragment(new HomeFragment(), HOME_FRAGMENT_TAG, true);
        GetUserInfosTask task = new GetUserInfosTask(this);
        task.execute();

        CheckLoginTask checkLoginTask = new CheckLoginTask(this, GecoApp.getInstance().getEmail(),
                GecoApp.getInstance().Passwd());
        checkLoginTask.execute();
    }

    public void clickContactHandler(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "contact@company.example", null));
        startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

    public void clickLocationHandler(View view) {
        replaceFragment(new LocalisationServFragment(), INFOS_FRAGMENT_TAG, true);
    }

    public void clickConditionsGneralesHandler(View view) {
        replaceFragment(new CGUFragment(), CGU_FRAGMENT_TAG, true);
    }

    public void clickRecomanderApplicationHandler(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Bonjour,\n\nJe vous recommande l'application android Geco.\n"
                + "Il suffit de cliquer sur le lien ci-dessous pour la télécharger via play store.\n"
                + "https://play.google.com/store/apps/details?id=fr.galrovik");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void profilOnClick(View v) {
        Intent i = new Intent(this, ProfileActivity.class);
        startActivity(i);
    }

    /**
     * Finishes this activity after starting the vehicle screen with createvehicleextra set, so
     * home is no longer beneath it.
     */
    public void createVehicleOnClick(View v) {
        Intent intent = new Intent(this, ProfileVehicleActivity.class);
        intent.putExtra("createvehicleextra", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void leftHeaderButtonOnClick(View v) {
        // On the visible home fragment, the left header button opens the information fragment. On
        // any other fragment it acts as back, popping one back-stack entry at once.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG);
        if (currentFragment != null && currentFragment.isVisible()) {

            replaceFragment(new InfosFragment(), INFOS_FRAGMENT_TAG, true);
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void rightHeaderButtonOnClick(View v) {
        // The tutorial opened from the header is flagged as coming from home and is added to the
        // back stack. Header and footer stay hidden while it shows.
        TutorialMainFragment tutoFragment = new TutorialMainFragment();
        tutoFragment.setFromHome(true);
        replaceFragment(tutoFragment, TUTORIAL_FRAGMENT_TAG, true);
        displayHeader(false);
        displayFooter(false);
    }

    /**
     * User info is forwarded only when a HomeFragment is attached under its tag; otherwise the
     * call has no effect.
     */
    @Override
    public void setUserInfo(UserInfo userInfo) {
        HomeFragment f = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG);
        if (f != null) {
            f.setUserInfo(userInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the visible home fragment asks before quitting; anywhere else it uses the
        // default behaviour.
        HomeFragment f = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG);
        if (f != null && f.isVisible()) {

            DialogAlert dialog = new DialogAlert(HomeActivity.this);
            dialog.build(R.string.App_exit, R.string.oui, R.string.non, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                    // Before quitting, the background receiver and activity recognition are
                    // started through GecoApp. From Jelly Bean on, finishAffinity also closes the
                    // activities below this one in the task; older versions finish only this one.
                    // System.exit then ends the process.
                    GecoApp.getInstance().registerBackgroundReceiver();
                    GecoApp.getInstance().startActivityRecognitionAPI();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    } else {
                        finish();
                    }
                    System.exit(0);
                }
            });
            showDialogInPage(dialog);
        } else {
            super.onBackPressed();
        }
    }
}
