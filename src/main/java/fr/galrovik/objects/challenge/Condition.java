/*
 * Pairs a statistic name with the threshold value that statistic must reach.
 */
package fr.galrovik.objects.challenge;

/**
 * A condition of a challenge: the statistic named by fieldName must reach value.
 */
public class Condition {

    private String fieldName;

    private double value;

    public String getFieldName() {
        return fieldName;
    }

    public double getValue() {
        return value;
    }
}
