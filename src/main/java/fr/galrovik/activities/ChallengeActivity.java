/*
 * Hosts every challenge screen in the page area, one at a time under a single fragment tag.
 * createPage shows the waiting screen, then asks ChallengeController for the challenges. The
 * controller, holding this activity, later calls one of the public display methods to swap in the
 * list, the sign-in, the error or a challenge view. Back leaves the whole flow for HomeActivity
 * instead of walking back through the screens.
 */
package fr.galrovik.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import fr.galrovik.controller.ChallengeController;
import fr.galrovik.fragments.challenge.ChallengeConditionFragment;
import fr.galrovik.fragments.challenge.ChallengeErrorFragment;
import fr.galrovik.fragments.challenge.ChallengeGroupFragment;
import fr.galrovik.fragments.challenge.ChallengeIndividualFragment;
import fr.galrovik.fragments.challenge.ChallengeInterGroupFragment;
import fr.galrovik.fragments.challenge.ChallengeListFragment;
import fr.galrovik.fragments.challenge.ChallengeSynchronizationFragment;
import fr.galrovik.fragments.challenge.SigninChallengeFragment;
import fr.galrovik.utils.GecoStatic;

/**
 * Challenge screens. The list is fetched on start; ChallengeController then picks the screen to
 * show through the display methods. Home was finished when this opened, so leaving goes back to it.
 */
public class ChallengeActivity extends GecoActivity {

    /**
     * Shared by all screens, so each replace drops whichever challenge fragment was shown before.
     */
    private static final String CHALLENGE_FRAGMENT_TAG = "challengefragmenttag";

    @Override
    protected void createPage() {
        // Header in home mode and no footer for the whole flow; nothing in this class shows the
        // footer again.
        setUpHeader(GecoStatic.HOME_POSITION);
        displayFooter(false);
        // Shown before the request so the page is not empty while the challenges load.
        displaySynchronizationFragment();
        ChallengeController.getInstance(this).getChallenge(null);
    }

    /**
     * Not added to the back stack, so back never returns to an earlier challenge screen.
     */
    private void display(Fragment fragment) {
        replaceFragment(fragment, CHALLENGE_FRAGMENT_TAG, false);
    }

    public void displayErrorFragment() {
        display(new ChallengeErrorFragment());
    }

    public void displaySynchronizationFragment() {
        display(new ChallengeSynchronizationFragment());
    }

    public void displayChallengeListFragment() {
        display(new ChallengeListFragment());
    }

    public void displaySigninChallengeFragment() {
        display(new SigninChallengeFragment());
    }

    public void displayChallengeFragment() {
        display(new ChallengeGroupFragment());
    }

    public void displayChallengeConditionsFragment() {
        display(new ChallengeConditionFragment());
    }

    public void displayChallengeInterGroupFragment() {
        display(new ChallengeInterGroupFragment());
    }

    public void displayChallengeIndividualFragment() {
        display(new ChallengeIndividualFragment());
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP closes anything stacked above an existing HomeActivity in the task. finish
        // removes this screen either way.
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("homestate", true);
        startActivity(i);
        finish();
    }
}
