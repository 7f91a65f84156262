/*
 * Mutable holder pairing a challenge name with a group name; both start null and change only
 * through the plain setters.
 */
package fr.galrovik.objects.challenge;

public class ChallengeDriver {
    private String challengeName;
    private String groupName;

    public String getChallengeName() {
        return challengeName;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
