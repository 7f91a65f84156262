/*
 * Results panel for a group challenge: the user's rank, score, distance, duration and trip count
 * next to the best participant's score and the totals for the whole challenge. After the base
 * class builds the tabs, it inflates the result layout into the results frame, fills both stat
 * blocks from the controller's current response and opens on the results tab.
 */
package fr.galrovik.fragments.challenge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;
import fr.galrovik.utils.ChallengeKeyConverter;

public class ChallengeGroupFragment extends ChallengeFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is true, so the new children become part of view and the findViewById calls
        // below can reach them.
        inflater.inflate(R.layout.challenge_result, results, true);
        initUserStats(view,controller.getCurrentGetChallengeResponse());
        initChallengeStats(view, controller.getCurrentGetChallengeResponse());

        // No tab is selected yet after view creation, so this passes the guard and shows the
        // results panel.
        displayResults();
        return view;
    }

    private void initUserStats(View view, GetChallengeResponse challengeResponse) {
        TextView challengeRanking = (TextView) view.findViewById(R.id.challenge_ranking);
        TextView scoreTitle = (TextView) view.findViewById(R.id.score_title);
        TextView scoreValue = (TextView) view.findViewById(R.id.challenge_score);

        TextView userKm = (TextView) view.findViewById(R.id.user_challenge_km);
        TextView userDuration = (TextView) view.findViewById(R.id.user_challenge_duration);
        TextView userNbTrip = (TextView) view.findViewById(R.id.user_challenge_nbtrip);

        // A rank of zero or less is shown as "-"; otherwise it is rank over participant count,
        // e.g. rank 3 of 25 gives "3/25".
        if(challengeResponse.getChallengeDriverStats().getRank() > 0) {
            String ranking = challengeResponse.getChallengeDriverStats().getRank() + "/" + challengeResponse.getChallenge().getNbParticipant();
            challengeRanking.setText(ranking);
        }else{
            challengeRanking.setText("-");
        }

        scoreTitle.setText(ChallengeKeyConverter.getScoreKeyTitle(challengeResponse.getChallenge().getRankKey()));
        // The displayed score is the converter's value for the challenge's rank key followed by
        // that key's unit, computed from the driver's synthesis and score.
        String score = ChallengeKeyConverter.getScoreKeyValue(challengeResponse.getChallenge().getRankKey(),challengeResponse.getChallengeDriverStats().getChallengeSynthesis(),challengeResponse.getChallengeDriverStats().getScore()) + ChallengeKeyConverter.getScoreKeyUnit(challengeResponse.getChallenge().getRankKey());
        scoreValue.setText(score);

        // Math.round rounds the distance to the nearest whole number, so 12.6 gives "13km".
        String km = Math.round(challengeResponse.getChallengeDriverStats().getChallengeSynthesis().getDistance()) + "km";
        String duration = ChallengeKeyConverter.convertHourToString(challengeResponse.getChallengeDriverStats().getChallengeSynthesis().getDuration());
        // The trip count is followed by the fixed French label " trajets".
        String nb = String.valueOf(challengeResponse.getChallengeDriverStats().getChallengeSynthesis().getNumberTrip()) + " trajets";

        userKm.setText(km);
        userDuration.setText(duration);
        userNbTrip.setText(nb);
    }

    private void initChallengeStats(View view, GetChallengeResponse challengeResponse) {
        TextView challengeScore = (TextView) view.findViewById(R.id.community_challenge_score);

        TextView challengeKm = (TextView) view.findViewById(R.id.challenge_km);
        TextView challengeDuration = (TextView) view.findViewById(R.id.challenge_duration);
        TextView challengeNbTrip = (TextView) view.findViewById(R.id.challenge_nbtrip);


        // When there is no best participant the score shows "-"; the totals below are filled
        // either way.
        if(challengeResponse.getBestChallengeDriverStats() != null) {
            String score = ChallengeKeyConverter.getScoreKeyValue(challengeResponse.getChallenge().getRankKey(),challengeResponse.getBestChallengeDriverStats().getChallengeSynthesis(),challengeResponse.getBestChallengeDriverStats().getScore()) + ChallengeKeyConverter.getScoreKeyUnit(challengeResponse.getChallenge().getRankKey());
            challengeScore.setText(score);
        }else{
            challengeScore.setText("-");
        }

        // These figures come from the challenge's own synthesis, not from a single driver's.
        String km = Math.round(challengeResponse.getChallenge().getSynthesis().getDistance()) + "km";
        String duration = ChallengeKeyConverter.convertHourToString(challengeResponse.getChallenge().getSynthesis().getDuration());
        String nb = String.valueOf(challengeResponse.getChallenge().getSynthesis().getNumberTrip()) + " trajets";

        challengeKm.setText(km);
        challengeDuration.setText(duration);
        challengeNbTrip.setText(nb);
    }
}
