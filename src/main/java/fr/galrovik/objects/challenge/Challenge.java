/*
 * Read-only description of a challenge. It holds the texts, the type, the dates and the
 * participant count. It also holds the score key, an objective with its start value, a community
 * synthesis and the conditions to meet. Only getters exist, and nothing in the class sets the
 * fields.
 */
package fr.galrovik.objects.challenge;

import fr.galrovik.objects.CommunitySynthesis;

import java.util.Date;
import java.util.List;

/**
 * One challenge as the server describes it. type is 0 to 3; rankKey names the score used
 * (energy, nb_brake or nb_brake_UR).
 */
public class Challenge {

    private String title;

    private String description;

    /**
     * Free text of the conditions, kept apart from the structured conditions list.
     */
    private String conditionsDescription;

    private int type;

    private Date startDate;

    private Date endDate;

    /**
     * The participant count as sent, not computed from any list held here.
     */
    private int nbParticipant;

    private String rankKey;

    private double objective;

    private double startValue;

    private CommunitySynthesis synthesis;

    private List<Condition> conditions;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConditionsDescription() {
        return conditionsDescription;
    }

    public int getType() {
        return type;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getNbParticipant() {
        return nbParticipant;
    }

    public String getRankKey() {
        return rankKey;
    }

    public double getObjective() {
        return objective;
    }

    public double getStartValue() {
        return startValue;
    }

    public CommunitySynthesis getSynthesis() {
        return synthesis;
    }

    public List<Condition> getConditions() {
        return conditions;
    }
}
