/*
 * Mutable record of one group's result in a challenge: group and challenge ids, a
 * CommunitySynthesis, a score, a rank, a participant count and a maximum group size. Accessors
 * only store and return values, and nothing ties nbParticipant to maxGroupSize.
 */
package fr.galrovik.objects.challenge;

import fr.galrovik.objects.CommunitySynthesis;

public class ChallengeGroupStats {

    private String groupId;

    private String challengeId;

    private CommunitySynthesis synthesis;

    /**
     * Primitive fields default to 0, so an unfilled instance reports score 0.0, rank 0 and no
     * participants.
     */
    private double score;

    private int rank;

    private int nbParticipant;

    private int maxGroupSize;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public CommunitySynthesis getSynthesis() {
        return synthesis;
    }

    public void setSynthesis(CommunitySynthesis synthesis) {
        this.synthesis = synthesis;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNbParticipant() {
        return nbParticipant;
    }

    public void setNbParticipant(int nbParticipant) {
        this.nbParticipant = nbParticipant;
    }

    public int getMaxGroupSize() {
        return maxGroupSize;
    }

    public void setMaxGroupSize(int maxGroupSize) {
        this.maxGroupSize = maxGroupSize;
    }
}
