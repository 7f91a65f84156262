/*
 * Renders the results screen of an inter-group challenge by extending the base challenge view and
 * inflating the inter-group layout into the inherited results container. It then fills three
 * blocks of text from the controller's current challenge response: the user's own rank and totals,
 * the user's group figures, and the challenge-wide best scores and totals. Only after all three
 * are filled does it call displayResults. In every block the score title, value and unit follow
 * the challenge's rank key through ChallengeKeyConverter, distance is a rounded km figure,
 * duration goes through convertHourToString, and trip count gets a " trajets" suffix. The results,
 * controller and displayResults members are inherited from ChallengeFragment and are used only
 * after super.onCreateView has returned.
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

public class ChallengeInterGroupFragment extends ChallengeFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated with attachToRoot true, so it is added to results at once and the
        // returned view is not needed; the init methods then look up its TextViews by id through
        // view.
        inflater.inflate(R.layout.challenge_inter_group, results, true);
        // One response object is read once and passed to all three init methods, so every block
        // shows data from the same snapshot.
        GetChallengeResponse challengeResponse = controller.getCurrentGetChallengeResponse();

        initUserStats(view, challengeResponse);

        initGroupStats(view, challengeResponse);

        initChallengeStats(view, challengeResponse);

        // Runs only after every TextView has its text, so whatever it reveals is already filled
        // in.
        displayResults();

        return view;
    }

    private void initUserStats(View view, GetChallengeResponse challengeResponse) {
        TextView userRanking = (TextView) view.findViewById(R.id.user_ranking);
        TextView scoreTitle = (TextView) view.findViewById(R.id.score_title);
        TextView userScore = (TextView) view.findViewById(R.id.user_score);

        TextView userKm = (TextView) view.findViewById(R.id.user_challenge_km);
        TextView userDuration = (TextView) view.findViewById(R.id.user_challenge_duration);
        TextView userNbTrip = (TextView) view.findViewById(R.id.user_challenge_nbtrip);

        // The rank is shown over the participant count; for example, rank 3 among 40 participants
        // gives "3/40".
        String ranking = challengeResponse.getChallengeDriverStats().getRank()
                + "/" + challengeResponse.getChallenge().getNbParticipant();
        userRanking.setText(ranking);
        scoreTitle.setText(ChallengeKeyConverter.getScoreKeyTitle(challengeResponse.getChallenge().getRankKey()));
        // The value comes from the rank key together with the driver's synthesis and raw score,
        // and the unit for the same key is appended, so title, value and unit always agree on one
        // key.
        String score =  ChallengeKeyConverter.getScoreKeyValue(challengeResponse.getChallenge().getRankKey(), challengeResponse.getChallengeDriverStats().getChallengeSynthesis(), challengeResponse.getChallengeDriverStats().getScore())
                        + ChallengeKeyConverter.getScoreKeyUnit(challengeResponse.getChallenge().getRankKey());
        userScore.setText(score);

        // Math.round drops the fraction to the nearest whole number before "km" is added; for
        // example, 12.6 becomes "13km".
        String km = Math.round(challengeResponse.getChallengeDriverStats().getChallengeSynthesis().getDistance())
                + "km";
        String duration
                = ChallengeKeyConverter.convertHourToString(challengeResponse.getChallengeDriverStats().getChallengeSynthesis().getDuration());
        String nb = String.valueOf(challengeResponse.getChallengeDriverStats().getChallengeSynthesis().getNumberTrip())
                + " trajets";

        userKm.setText(km);
        userDuration.setText(duration);
        userNbTrip.setText(nb);
    }

    private void initGroupStats(View view, GetChallengeResponse challengeResponse) {
        TextView groupParticipant = (TextView) view.findViewById(R.id.group_participant);
        TextView scoreTitle = (TextView) view.findViewById(R.id.group_score_title);
        TextView groupScore = (TextView) view.findViewById(R.id.group_score);

        TextView groupKm = (TextView) view.findViewById(R.id.group_km);
        TextView groupDuration = (TextView) view.findViewById(R.id.group_duration);
        TextView groupNbTrip = (TextView) view.findViewById(R.id.group_nbtrip);

        int nbParticipant = challengeResponse.getChallengeGroupStats().getNbParticipant();
        int maxGroupSize = challengeResponse.getChallengeGroupStats().getMaxGroupSize();

        String participants = "-";
        String score = "-";

        // Participants and score are shown only when both counts are positive and the group is not
        // over its maximum; 0 participants, a zero maximum, or 5 of 4 all leave both at "-".
        if(nbParticipant > 0 && maxGroupSize > 0 && maxGroupSize >= nbParticipant) {
            participants = nbParticipant + "/" + maxGroupSize;

            // Groups go through getChallengeScoreKeyValue with the group synthesis, unlike
            // drivers, which use getScoreKeyValue.
            score = ChallengeKeyConverter.getChallengeScoreKeyValue(challengeResponse.getChallenge().getRankKey(), challengeResponse.getChallengeGroupStats().getSynthesis(), challengeResponse.getChallengeGroupStats().getScore())
                            + ChallengeKeyConverter.getScoreKeyUnit(challengeResponse.getChallenge().getRankKey());
        }

        groupParticipant.setText(participants);
        // The title is set whether or not the guard passed, so it still appears above a "-" score.
        scoreTitle.setText(ChallengeKeyConverter.getScoreKeyTitle(challengeResponse.getChallenge().getRankKey()));
        groupScore.setText(score);

        // The group distance, duration and trips are filled even when the guard failed, so they
        // rely on getSynthesis returning an object.
        String km = Math.round(challengeResponse.getChallengeGroupStats().getSynthesis().getDistance())
                + "km";
        String duration = ChallengeKeyConverter.convertHourToString
                (challengeResponse.getChallengeGroupStats().getSynthesis().getDuration());
        String nb = String.valueOf(challengeResponse.getChallengeGroupStats().getSynthesis().getNumberTrip())
                + " trajets";

        groupKm.setText(km);
        groupDuration.setText(duration);
        groupNbTrip.setText(nb);
    }

    private void initChallengeStats(View view, GetChallengeResponse challengeResponse) {
        TextView bestDriverScore = (TextView) view.findViewById(R.id.best_driver_score);
        TextView bestGroupScore = (TextView) view.findViewById(R.id.best_group_score);

        TextView challengeKm = (TextView) view.findViewById(R.id.challenge_km);
        TextView challengeDuration = (TextView) view.findViewById(R.id.challenge_duration);
        TextView challengeNbTrip = (TextView) view.findViewById(R.id.challenge_nbtrip);

        // The best driver is formatted exactly as the user's own score, using the driver-style
        // converter call.
        String score =ChallengeKeyConverter.getScoreKeyValue(challengeResponse.getChallenge().getRankKey(), challengeResponse.getBestChallengeDriverStats().getChallengeSynthesis(), challengeResponse.getBestChallengeDriverStats().getScore())
                      + ChallengeKeyConverter.getScoreKeyUnit(challengeResponse.getChallenge().getRankKey());
        bestDriverScore.setText(score);
        // When there is no best-group entry, "-" is shown instead of reading scores from it.
        if (challengeResponse.getBestChallengeGroupStats() != null) {
            String bestGroup = ChallengeKeyConverter.getChallengeScoreKeyValue(challengeResponse.getChallenge().getRankKey(), challengeResponse.getBestChallengeGroupStats().getSynthesis(), challengeResponse.getBestChallengeGroupStats().getScore())
                    + ChallengeKeyConverter.getScoreKeyUnit(challengeResponse.getChallenge().getRankKey());
            bestGroupScore.setText(bestGroup);
        } else {
            bestGroupScore.setText("-");
        }
        // Challenge-wide totals come from the challenge's own synthesis, not from any driver or
        // group.
        String km = Math.round(challengeResponse.getChallenge().getSynthesis().getDistance())
                + "km";
        String duration
                = ChallengeKeyConverter.convertHourToString(challengeResponse.getChallenge().getSynthesis().getDuration());
        String nb = String.valueOf(challengeResponse.getChallenge().getSynthesis().getNumberTrip())
                + " trajets";

        challengeKm.setText(km);
        challengeDuration.setText(duration);
        challengeNbTrip.setText(nb);
    }
}
