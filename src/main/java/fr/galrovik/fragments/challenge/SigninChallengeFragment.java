/*
 * Shows one challenge's details and lets the user sign up before it starts. onCreateView binds the
 * views, then fills the title, date range, description, conditions list and conditions text from
 * the controller's current challenge response. If the user has already signed in, the sign-up
 * button is hidden and a countdown to the start date rewrites the waiting-time text every second.
 * Otherwise the button is shown and a click calls controller.signinChallenge. The timer is kept in
 * a field so onDestroyView can cancel it when the view goes away.
 */
package fr.galrovik.fragments.challenge;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.adapters.ChallengeDescriptionConditionAdapter;
import fr.galrovik.controller.ChallengeController;
import fr.galrovik.fragments.GecoFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SigninChallengeFragment extends GecoFragment {
    private ChallengeController controller;

    private TextView challengeNameTextView;
    private TextView challengeDescriptionTextView;
    private Button challengeSignin;
    private RecyclerView challengeConditions;
    private TextView conditionTitle;

    private TextView challengeDate;
    private TextView waitingTime;
    private LinearLayout counterLayout;
    private CountDownTimer timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_signin_challenge, container, false);
        challengeNameTextView = (TextView) view.findViewById(R.id.challenge_name);
        challengeDescriptionTextView = (TextView) view.findViewById(R.id.challenge_description);
        challengeSignin = (Button) view.findViewById(R.id.challenge_signin);
        challengeConditions = (RecyclerView) view.findViewById(R.id.challenge_conditions);
        conditionTitle = (TextView) view.findViewById(R.id.condition_title);
        challengeDate = (TextView) view.findViewById(R.id.challenge_date);
        waitingTime = (TextView) view.findViewById(R.id.waiting_time);
        counterLayout = (LinearLayout) view.findViewById(R.id.counter_layout);

        // The controller is stored in a field because the click listener and initTimer use it
        // after this method returns.
        controller = ChallengeController.getInstance((ChallengeActivity) getActivity());
        challengeNameTextView.setText(controller.getCurrentGetChallengeResponse().getChallenge().getTitle());
        // The quoted slashes are literal, so each date prints as a two-digit day and month and a
        // four-digit year separated by slashes; the start and end dates are joined with " - ".
        DateFormat formatter = new SimpleDateFormat("dd'/'MM'/'yyyy");
        String dateText = formatter.format(controller.getCurrentGetChallengeResponse().getChallenge().getStartDate()) + " - " + formatter.format(controller.getCurrentGetChallengeResponse().getChallenge().getEndDate());
        challengeDate.setText(dateText);
        challengeDescriptionTextView.setText(controller.getCurrentGetChallengeResponse().getChallenge().getDescription());

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        challengeConditions.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        challengeConditions.setLayoutManager(linearLayoutManager);

        // specify an adapter
        ChallengeDescriptionConditionAdapter adapter = new ChallengeDescriptionConditionAdapter(ChallengeController.getInstance((ChallengeActivity) getActivity()).getCurrentGetChallengeResponse());
        challengeConditions.setAdapter(adapter);

        TextView conditionsDescription = (TextView) view.findViewById(R.id.conditions_description);

        conditionsDescription.setText(ChallengeController.getInstance((ChallengeActivity) getActivity()).getCurrentGetChallengeResponse().getChallenge().getConditionsDescription());

        // The sign-in state picks between the countdown and the sign-up button; only one of the
        // two is made visible.
        if(controller.getCurrentGetChallengeResponse().isSignin()) {
            challengeSignin.setVisibility(View.GONE);
            counterLayout.setVisibility(View.VISIBLE);
            initTimer();
        } else {
            challengeSignin.setVisibility(View.VISIBLE);
            challengeSignin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler only asks the controller to sign in and changes nothing on this
                    // screen itself.
                    controller.signinChallenge();
                }
            });
        }
        return view;
    }

    private void initTimer() {
        Calendar cal = Calendar.getInstance();
        // This is the time left until the start in milliseconds, measured from the moment the view
        // is created; if the start has already passed, the value is zero or negative.
        long diffms = controller.getCurrentGetChallengeResponse().getChallenge().getStartDate().getTime() - cal.getTimeInMillis();
        // Android's CountDownTimer calls onTick about every 1000 ms with the time remaining, and
        // if the duration is not positive it goes straight to onFinish.
        timer = new CountDownTimer(diffms, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                waitingTime.setText(convertMsToH(millisUntilFinished));
            }

            // onFinish does nothing, so the waiting-time text keeps whatever the last tick wrote.
            @Override
            public void onFinish() {
            }

            // Whole days, hours, minutes and seconds are peeled off in turn by integer division,
            // so any partial second is dropped; for example, 93784000 ms gives 93784 s, which is 1
            // day with 7384 s left, then 2 h with 184 s left, then 3 min and 4 s, returned as "1j
            // 02h 03min 04s". Hours, minutes and seconds are padded to two digits, but days are
            // not.
            private String convertMsToH(long millis) {
                long seconds = millis / 1000;
                long day = seconds / (3600 * 24);
                long hour = (seconds - (day * 86400)) / 3600;
                long min = (seconds - (hour * 3600) - day * 86400) / 60;
                long sec = seconds - (min * 60) - (hour * 3600) - day * 86400;
                String hourString = String.valueOf(hour);
                if(hour < 10) {
                    hourString = "0" + hour;
                }
                String minString = String.valueOf(min);
                if(min < 10) {
                    minString = "0" + min;
                }
                String secString = String.valueOf(sec);
                if(sec < 10) {
                    secString = "0" + sec;
                }
                return day + "j " + hourString + "h " + minString + "min " + secString + "s";
            }
        };
        timer.start();
    }

    /**
     * The countdown started with the view stops with it; a new view starts its own.
     */
    @Override
    public void onDestroyView() {
        // The timer is null when the user had not signed in, because initTimer never ran.
        if (timer != null)
            timer.cancel();
        super.onDestroyView();
    }
}
