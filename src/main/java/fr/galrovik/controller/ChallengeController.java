/*
 * Routes the challenge screen to the right fragment of a ChallengeActivity. getChallenge fetches
 * the challenge list in a task whose listener hands it to checkGetChallengeResponse, which shows
 * the error or list fragment or selects the challenge whose id matches and calls displayChallenge.
 * That call chooses a screen from the challenge type, the driver's signin flag, the current time
 * against the start and end dates, and whether the conditions are filled. signinChallenge
 * registers the driver and, on success, fetches again so the same routing runs on fresh data. The
 * single shared instance keeps the last list and the selected challenge between calls.
 */
package fr.galrovik.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.adapters.ChallengeDescriptionConditionAdapter;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;
import fr.galrovik.objects.challenge.network.SigninChallengeResponse;
import fr.galrovik.tasks.GetChallengeTask;
import fr.galrovik.tasks.SigninChallengeTask;

import java.util.Calendar;
import java.util.List;

public class ChallengeController {

    /**
     * One controller for the whole process; its state outlives the activity that first requested
     * it.
     */
    private static ChallengeController instance = null;

    /**
     * Latest list passed to checkGetChallengeResponse; null after a failed fetch.
     */
    private List<GetChallengeResponse> getChallengeResponse;
    private ChallengeActivity activity;
    /**
     * Set when a matching id is found or through the setter; displayChallenge, signinChallenge and
     * initChallengeRules dereference it, so one must be selected first.
     */
    private GetChallengeResponse currentGetChallengeResponse;

    /**
     * Held only for callers through its accessors; getChallenge and checkGetChallengeResponse use
     * their own parameter, not this field.
     */
    private String challengeName;


    private ChallengeController() {

    }

    public static ChallengeController getInstance(ChallengeActivity activity) {
        if (instance == null) {
            instance = new ChallengeController();
        }
        // The activity is replaced on every call, so task callbacks that finish later report to
        // the most recently passed activity.
        instance.activity = activity;

        return instance;
    }

    public void getChallenge(final String challengeName) {
        // The task reports back through this listener, which routes the result using the same name
        // the request was made with.
        GetChallengeTask getChallengeTask = new GetChallengeTask(challengeName, new GetChallengeTask.Listener() {
            @Override
            public void getChallengeTaskResponse(List<GetChallengeResponse> response) {
                checkGetChallengeResponse(response, challengeName);
            }
        });
        getChallengeTask.execute();
    }

    public void checkGetChallengeResponse(List<GetChallengeResponse> response, String challengeName) {
        getChallengeResponse = response;

        if (getChallengeResponse == null) {
            activity.displayErrorFragment();
        } else {
            // A null or empty name shows the list instead of a single challenge.
            if (challengeName == null || challengeName.isEmpty()) {
                activity.displayChallengeListFragment();
            } else {
                // The first challenge whose id equals the name is selected; if none matches,
                // nothing is displayed and the previous selection stays.
                for (GetChallengeResponse challengeResp: response) {
                    if (challengeName.equals(challengeResp.getChallengeId())) {
                        currentGetChallengeResponse = challengeResp;
                        displayChallenge();
                        break;
                    }
                }
            }
        }
    }

    public void displayChallenge() {
        // Types 0 and 1 share the group screens, 2 is inter-group and 3 individual; any other type
        // leaves the screen unchanged.
        switch (currentGetChallengeResponse.getChallenge().getType()) {
            case 0:
                displayGroupChallenge();
                break;
            case 1:
                displayGroupChallenge();
                break;
            case 2:
                displayInterGroupChallenge();
                break;
            case 3:
                displayIndividualChallenge();
                break;
            default:
                break;
        }
    }

    private void displayGroupChallenge() {
        Calendar cal = Calendar.getInstance();
        // A driver who is not signed in is shown signin. A signed-in driver sees signin before the
        // start date and the challenge fragment after the end date, whatever the conditions; in
        // between, the challenge fragment appears only once conditions are filled. For example, a
        // signed-in driver mid-challenge with unmet conditions sees the conditions fragment.
        if (currentGetChallengeResponse.isSignin()) {
            if (cal.getTime().before(currentGetChallengeResponse.getChallenge().getStartDate())) {
                activity.displaySigninChallengeFragment();
            } else if (cal.getTime().after(currentGetChallengeResponse.getChallenge().getEndDate())) {
                activity.displayChallengeFragment();
            } else if (currentGetChallengeResponse.getChallengeDriverStats().isConditionsFilled()) {
                activity.displayChallengeFragment();
            } else {
                activity.displayChallengeConditionsFragment();
            }
        } else {
            activity.displaySigninChallengeFragment();
        }
    }

    private void displayInterGroupChallenge() {
        Calendar cal = Calendar.getInstance();
        // Unlike the other types, signin status and the end date are not checked: from the start
        // date on, only the conditions flag decides.
        if (cal.getTime().before(currentGetChallengeResponse.getChallenge().getStartDate())) {
            activity.displaySigninChallengeFragment();
        } else {
            if (currentGetChallengeResponse.getChallengeDriverStats().isConditionsFilled()) {
                activity.displayChallengeInterGroupFragment();
            } else {
                activity.displayChallengeConditionsFragment();
            }
        }
    }

    private void displayIndividualChallenge() {
        Calendar cal = Calendar.getInstance();
        // Same routing as the group challenge, ending on the individual screen instead.
        if (currentGetChallengeResponse.isSignin()) {
            if (cal.getTime().before(currentGetChallengeResponse.getChallenge().getStartDate())) {
                activity.displaySigninChallengeFragment();
            } else if (cal.getTime().after(currentGetChallengeResponse.getChallenge().getEndDate())) {
                activity.displayChallengeIndividualFragment();
            } else if (currentGetChallengeResponse.getChallengeDriverStats().isConditionsFilled()) {
                activity.displayChallengeIndividualFragment();
            } else {
                activity.displayChallengeConditionsFragment();
            }
        } else {
            activity.displaySigninChallengeFragment();
        }
    }

    public List<GetChallengeResponse> getGetChallengeResponse() {
        return getChallengeResponse;
    }

    public void signinChallenge() {
        // The synchronization fragment stays shown until the listener replaces it with either the
        // error screen or the screen chosen by the refetch.
        activity.displaySynchronizationFragment();
        // The id comes from the selected challenge, and the email and password come from the app
        // singleton.
        SigninChallengeTask signinChallengeTask = new SigninChallengeTask(currentGetChallengeResponse.getChallengeId(), GecoApp.getInstance().getEmail(), GecoApp.getInstance().Passwd(), new SigninChallengeTask.Listener() {
            @Override
            public void signinChallengeResponse(SigninChallengeResponse response) {
                if (response == null || !response.isStatus()) {
                    activity.displayErrorFragment();
                } else {
                    // Subscribing to a topic named after the challenge id lets this device receive
                    // that challenge's push messages; the refetch then reruns
                    // checkGetChallengeResponse, so the new signin state picks the next screen.
                    FirebaseMessaging.getInstance().subscribeToTopic(currentGetChallengeResponse.getChallengeId());
                    getChallenge(currentGetChallengeResponse.getChallengeId());
                }
            }
        });
        signinChallengeTask.execute();
    }

    /**
     * The view must contain the description, conditions list and conditions description ids, since
     * each found view is used without a null check; the selected challenge supplies every value
     * shown.
     */
    public void initChallengeRules(View view) {
        TextView challengeDescriptionTextView = (TextView) view.findViewById(R.id.challenge_description);
        RecyclerView challengeConditions = (RecyclerView) view.findViewById(R.id.challenge_conditions);
        TextView conditionTitle = (TextView) view.findViewById(R.id.condition_title);
        TextView conditionsDescription = (TextView) view.findViewById(R.id.conditions_description);

        challengeDescriptionTextView.setText(getCurrentGetChallengeResponse().getChallenge().getDescription());
        challengeConditions.setHasFixedSize(true);
        // The conditions appear as a vertical list whose rows the adapter builds from the selected
        // challenge response.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        challengeConditions.setLayoutManager(linearLayoutManager);
        ChallengeDescriptionConditionAdapter adapter = new ChallengeDescriptionConditionAdapter(getCurrentGetChallengeResponse());
        challengeConditions.setAdapter(adapter);
        conditionsDescription.setText(getCurrentGetChallengeResponse().getChallenge().getConditionsDescription());
    }

    public String getChallengeName() {
        return challengeName;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public GetChallengeResponse getCurrentGetChallengeResponse() {
        return currentGetChallengeResponse;
    }

    public void setCurrentGetChallengeResponse(GetChallengeResponse currentGetChallengeResponse) {
        this.currentGetChallengeResponse = currentGetChallengeResponse;
    }
}
