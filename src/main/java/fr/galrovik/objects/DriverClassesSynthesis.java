/*
 * Stores one road class's figures for a single driver: distance, duration, measured and optimal
 * energy, and for efficiency, accel, decel, main, driving and safety a value paired with a
 * standard deviation, plus ordinary and critical safety overflow counts. Nothing is computed here;
 * the caller sets each mean and its deviation separately, so they are only as consistent as the
 * code that fills them. DriverSynthesis keeps a list of these as its roadClasses.
 */
package fr.galrovik.objects;

public class DriverClassesSynthesis {

	/**
	 * Plain int with no range check; it stays 0 unless the int constructor or setRoadType sets it.
	 */
	private int roadType;									//Son type de route
	private double distance;
	private double duration;
	private double energy;
	private double energyOpti;
	/**
	 * Each mean in this block has a stdDev partner with its own setter, and updating one never
	 * touches the other.
	 */
	private double efficiency;
	private double accel;
	private double stdDevAccel;
	private double decel;
	private double stdDevDecel;
	private double main;
	private double stdDevMain;
	private double stdDevEfficiency;		
	private double driving;
	private double stdDevDriving;
	private double safety;
	private double stdDevSafety;
	/**
	 * These carry a Safety prefix, as in CommunitySynthesis, whereas DriverSynthesis and
	 * CommunityClassesSynthesis use nbAdh, nbAccel and so on for the same kinds of count.
	 */
	private int nbSafetyAdh;						//Number of adherence overflow (longitudinal)
	private int nbSafetyAccel;					//Number of acceleration overflow (longitudinal)
	private int nbSafetyBrake;					//Number of brake overflow (longitudinal)
	private int nbSafetyAdhCrit;					//Number of critical adherence overflow (longitudinal)
	private int nbSafetyAccelCrit;				//Number of critical acceleration overflow (longitudinal)
	private int nbSafetyBrakeCrit;				//Number of critical brake overflow (longitudinal)
	
	/**
	 * Declared because adding the int constructor removes Java's implicit no-argument one. It
	 * leaves roadType and every other field at 0.
	 */
	public DriverClassesSynthesis() {
		super();
	}
	
	/**
	 * Sets only roadType; the other figures stay at 0 until their setters are called. An entry
	 * created here and never filled reads as a road class with no distance and no events.
	 */
	public DriverClassesSynthesis(int roadType) {
		super();
		this.roadType = roadType;
	}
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
	public double getEfficiency() {
		return efficiency;
	}
	public void setEfficiency(double efficiency) {
		this.efficiency = efficiency;
	}
	public double getAccel() {
		return accel;
	}
	public void setAccel(double accel) {
		this.accel = accel;
	}
	public double getDecel() {
		return decel;
	}
	public void setDecel(double decel) {
		this.decel = decel;
	}
	public double getMain() {
		return main;
	}
	public void setMain(double main) {
		this.main = main;
	}
	public double getStdDevAccel() {
		return stdDevAccel;
	}
	public void setStdDevAccel(double stdDevAccel) {
		this.stdDevAccel = stdDevAccel;
	}
	public double getStdDevDecel() {
		return stdDevDecel;
	}
	public void setStdDevDecel(double stdDevDecel) {
		this.stdDevDecel = stdDevDecel;
	}
	public double getStdDevMain() {
		return stdDevMain;
	}
	public void setStdDevMain(double stdDevMain) {
		this.stdDevMain = stdDevMain;
	}
	public double getStdDevEfficiency() {
		return stdDevEfficiency;
	}
	public void setStdDevEfficiency(double stdDevEfficiency) {
		this.stdDevEfficiency = stdDevEfficiency;
	}
	public double getEnergyOpti() {
		return energyOpti;
	}
	public void setEnergyOpti(double energyOpti) {
		this.energyOpti = energyOpti;
	}
	public int getNbSafetyAdh() {
		return nbSafetyAdh;
	}
	public void setNbSafetyAdh(int nbSafetyAdh) {
		this.nbSafetyAdh = nbSafetyAdh;
	}
	public int getNbSafetyAccel() {
		return nbSafetyAccel;
	}
	public void setNbSafetyAccel(int nbSafetyAccel) {
		this.nbSafetyAccel = nbSafetyAccel;
	}
	public int getNbSafetyBrake() {
		return nbSafetyBrake;
	}
	public void setNbSafetyBrake(int nbSafetyBrake) {
		this.nbSafetyBrake = nbSafetyBrake;
	}
	public double getDriving() {
		return driving;
	}
	public void setDriving(double driving) {
		this.driving = driving;
	}
	public double getStdDevDriving() {
		return stdDevDriving;
	}
	public void setStdDevDriving(double stdDevDriving) {
		this.stdDevDriving = stdDevDriving;
	}
	public double getSafety() {
		return safety;
	}
	public void setSafety(double safety) {
		this.safety = safety;
	}
	public double getStdDevSafety() {
		return stdDevSafety;
	}
	public void setStdDevSafety(double stdDevSafety) {
		this.stdDevSafety = stdDevSafety;
	}
	public int getNbSafetyAdhCrit() {
		return nbSafetyAdhCrit;
	}
	public void setNbSafetyAdhCrit(int nbSafetyAdhCrit) {
		this.nbSafetyAdhCrit = nbSafetyAdhCrit;
	}
	public int getNbSafetyAccelCrit() {
		return nbSafetyAccelCrit;
	}
	public void setNbSafetyAccelCrit(int nbSafetyAccelCrit) {
		this.nbSafetyAccelCrit = nbSafetyAccelCrit;
	}
	public int getNbSafetyBrakeCrit() {
		return nbSafetyBrakeCrit;
	}
	public void setNbSafetyBrakeCrit(int nbSafetyBrakeCrit) {
		this.nbSafetyBrakeCrit = nbSafetyBrakeCrit;
	}
}
