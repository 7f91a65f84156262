/*
 * Carries the figures of one road class within a community summary: distance, duration, measured
 * and optimal energy, driving and safety scores, and counts of ordinary and critical overflows.
 * Values are only stored and returned through getters and setters, with no checks or computation,
 * so each field holds what the caller last set and unset ones stay at 0. CommunitySynthesis keeps
 * a list of these in its roadClasses field.
 */
package fr.galrovik.objects;

public class CommunityClassesSynthesis {

	/**
	 * Identifies the road class as a bare int with no range check, so the code that fills it and
	 * the code that reads it must agree on its values.
	 */
	private int roadType;
	private double distance;
	private double duration;
	private double energy;
	/**
	 * Held beside energy so that measured and optimal values can be compared; nothing here keeps
	 * the two in step.
	 */
	private double energyOpti;
	private double drivingScore;
	private double safetyScore;
	private int nbAdh;						//Number of adherence overflow (longitudinal)
	private int nbAccel;					//Number of acceleration overflow (longitudinal)
	private int nbBrake;					//Number of brake overflow (longitudinal)
	/**
	 * Critical counts are separate fields from the plain counts above. No relation between them is
	 * enforced here, such as one never exceeding the other.
	 */
	private int nbAdhCrit;					//Number of critical adherence overflow (longitudinal)
	private int nbAccelCrit;				//Number of critical acceleration overflow (longitudinal)
	private int nbBrakeCrit;				//Number of critical brake overflow (longitudinal)
	
	public int getRoadType() {
		return roadType;
	}
	public void setRoadType(int roadType) {
		this.roadType = roadType;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getDuration() {
		return duration;
	}
	public void setDuration(double duration) {
		this.duration = duration;
	}
	public double getEnergy() {
		return energy;
	}
	public void setEnergy(double energy) {
		this.energy = energy;
	}
	public double getEnergyOpti() {
		return energyOpti;
	}
	public void setEnergyOpti(double energyOpti) {
		this.energyOpti = energyOpti;
	}
	public double getDrivingScore() {
		return drivingScore;
	}
	public void setDrivingScore(double drivingScore) {
		this.drivingScore = drivingScore;
	}
	public double getSafetyScore() {
		return safetyScore;
	}
	public void setSafetyScore(double safetyScore) {
		this.safetyScore = safetyScore;
	}
	public int getNbAdh() {
		return nbAdh;
	}
	public void setNbAdh(int nbAdh) {
		this.nbAdh = nbAdh;
	}
	public int getNbAccel() {
		return nbAccel;
	}
	public void setNbAccel(int nbAccel) {
		this.nbAccel = nbAccel;
	}
	public int getNbBrake() {
		return nbBrake;
	}
	public void setNbBrake(int nbBrake) {
		this.nbBrake = nbBrake;
	}
	public int getNbAdhCrit() {
		return nbAdhCrit;
	}
	public void setNbAdhCrit(int nbAdhCrit) {
		this.nbAdhCrit = nbAdhCrit;
	}
	public int getNbAccelCrit() {
		return nbAccelCrit;
	}
	public void setNbAccelCrit(int nbAccelCrit) {
		this.nbAccelCrit = nbAccelCrit;
	}
	public int getNbBrakeCrit() {
		return nbBrakeCrit;
	}
	public void setNbBrakeCrit(int nbBrakeCrit) {
		this.nbBrakeCrit = nbBrakeCrit;
	}
}
