/*
 * Bundles everything returned about one challenge: the Challenge itself, a driver's and a group's
 * statistics, a second pair of the same stat types for the best driver and best group, a
 * bestParticipantInGroup count, a list of Itinary trips, a signin flag and a separate challenge
 * id. Accessors simply store and return references, with no validation and no derived values.
 */
package fr.galrovik.objects.challenge.network;

import fr.galrovik.objects.Itinary;
import fr.galrovik.objects.challenge.Challenge;
import fr.galrovik.objects.challenge.ChallengeDriverStats;
import fr.galrovik.objects.challenge.ChallengeGroupStats;

import java.util.List;

public class GetChallengeResponse {

    private Challenge challenge;

    private ChallengeDriverStats challengeDriverStats;

    private ChallengeGroupStats challengeGroupStats;

    /**
     * Uses the same ChallengeDriverStats type as challengeDriverStats, so the caller's own entry
     * and the best entry can be compared field by field, for example by score or rank.
     */
    private ChallengeDriverStats bestChallengeDriverStats;

    private ChallengeGroupStats bestChallengeGroupStats;

    private int bestParticipantInGroup;

    /**
     * setTrips stores the given list reference, so later edits to that list are visible through
     * getTrips.
     */
    private List<Itinary> trips;

    private boolean signin;

    /**
     * Kept apart from the challenge field; no code here keeps this id equal to any id inside the
     * Challenge or the stats objects.
     */
    private String challengeId;

    public boolean isSignin() {
        return signin;
    }

    public void setSignin(boolean signin) {
        this.signin = signin;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public Challenge getChallenge() {
        return challenge;
    }

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    public ChallengeDriverStats getChallengeDriverStats() {
        return challengeDriverStats;
    }

    public void setChallengeDriverStats(ChallengeDriverStats challengeDriverStats) {
        this.challengeDriverStats = challengeDriverStats;
    }

    public ChallengeGroupStats getChallengeGroupStats() {
        return challengeGroupStats;
    }

    public void setChallengeGroupStats(ChallengeGroupStats challengeGroupStats) {
        this.challengeGroupStats = challengeGroupStats;
    }

    public List<Itinary> getTrips() {
        return trips;
    }

    public void setTrips(List<Itinary> trips) {
        this.trips = trips;
    }

    public ChallengeDriverStats getBestChallengeDriverStats() {
        return bestChallengeDriverStats;
    }

    public void setBestChallengeDriverStats(ChallengeDriverStats bestChallengeDriverStats) {
        this.bestChallengeDriverStats = bestChallengeDriverStats;
    }

    public ChallengeGroupStats getBestChallengeGroupStats() {
        return bestChallengeGroupStats;
    }

    public void setBestChallengeGroupStats(ChallengeGroupStats bestChallengeGroupStats) {
        this.bestChallengeGroupStats = bestChallengeGroupStats;
    }

    public int getBestParticipantInGroup() {
        return bestParticipantInGroup;
    }

    public void setBestParticipantInGroup(int bestParticipantInGroup) {
        this.bestParticipantInGroup = bestParticipantInGroup;
    }
}
