/*
 * Mutable record of one driver's standing in a challenge, identified by driver, challenge and
 * group strings. It carries two DriverSynthesis values side by side, a score, two integer ranks, a
 * conditions flag and a list of Notification objects. Every field is read and written through its
 * own accessor, with no checks and no derived values, so keeping the fields consistent is up to
 * whoever fills the object.
 */
package fr.galrovik.objects.challenge;

import fr.galrovik.objects.DriverSynthesis;

import java.util.List;

public class ChallengeDriverStats {

    private String driver;

    private String challengeId;

    private String groupId;

    private DriverSynthesis initialSynthesis;

    private DriverSynthesis challengeSynthesis;

    /**
     * Unset primitives keep Java defaults: score reads 0.0, both ranks read 0 and conditionsFilled
     * reads false until a setter runs.
     */
    private double score;

    private int rank;

    private int rankGroup;

    private boolean conditionsFilled;

    private List<Notification> notifications;

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public DriverSynthesis getInitialSynthesis() {
        return initialSynthesis;
    }

    public void setInitialSynthesis(DriverSynthesis initialSynthesis) {
        this.initialSynthesis = initialSynthesis;
    }

    public DriverSynthesis getChallengeSynthesis() {
        return challengeSynthesis;
    }

    public void setChallengeSynthesis(DriverSynthesis challengeSynthesis) {
        this.challengeSynthesis = challengeSynthesis;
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

    public int getRankGroup() {
        return rankGroup;
    }

    public void setRankGroup(int rankGroup) {
        this.rankGroup = rankGroup;
    }

    public boolean isConditionsFilled() {
        return conditionsFilled;
    }

    public void setConditionsFilled(boolean conditionsFilled) {
        this.conditionsFilled = conditionsFilled;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getNotifications; null is accepted as is.
     */
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }
}
