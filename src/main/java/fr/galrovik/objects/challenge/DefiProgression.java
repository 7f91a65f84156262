/*
 * Holds one period's progress entry: a text score, a numeric score, a distance and a progression
 * code, with four int constants offered for that code.
 */
package fr.galrovik.objects.challenge;

public class DefiProgression {
	public static final int IN_PROGRESS=0;
	public static final int STEADY=1;
	public static final int DECREASE=2;
	public static final int UNKNOWN=4;
	private String period;
	/**
	 * The text score and scoreValue are set separately and never synchronised.
	 */
	private String score;
	/**
	 * setProgression accepts any int; nothing limits it to the constants above.
	 */
	private int progression;
	private double scoreValue;
	private int distance;
	
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public int getProgression() {
		return progression;
	}
	public void setProgression(int progression) {
		this.progression = progression;
	}
	public double getScoreValue() {
		return scoreValue;
	}
	public void setScoreValue(double scoreValue) {
		this.scoreValue = scoreValue;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}

}
