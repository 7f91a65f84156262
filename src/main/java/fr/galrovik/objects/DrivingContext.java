/*
 * Holds the results for one driving context of a trip: distance and duration, efficiency, driver
 * and safety scores, accel, main and decel scores, CO2, fuel and energy figures, and counts of
 * adherence, acceleration and deceleration events in several forms. It is a plain container whose
 * accessors only store and return values, so no field is derived from another here. Several
 * quantities have more than one field, such as distance and distanceM or co2Mass and co2, and
 * setting one never updates its companion.
 */
package fr.galrovik.objects;

public class DrivingContext {

	 private double distance;					//Distance (km)
	 private double duration;					//Duration
	 private double efficiencyScore;			//Efficiency score
	 /**
	  * Plain int key for the context with no range check. It defaults to 0, and callers cannot
	  * tell that apart from an unset id.
	  */
	 private int contextId;
	 /**
	  * These three doubles sit beside the int counts nbValidAccel, nbValidMain and nbValidDecel
	  * further down. Each is stored separately, so a score can be set without its count.
	  */
	 private double scoreAccel;
	 private double scoreMain;
	 private double scoreDecel;
	 /**
	  * Event counts come in three int groups: the plain nbAdh, nbAccel and nbDecel here, and the
	  * Km and Crit variants below. This class uses Decel where the synthesis classes use Brake.
	  */
	 private int nbAdh;
	 private int nbAccel;
	 private int nbDecel;
	 private double safetyScore;
	 private double co2Mass;
	 private double co2Emission;
	 private double fuelVolume;
	 private double fuelConsumption;
	 private double energy;
	 private double energyOpti;
	 /**
	  * Kept apart from distance and duration above. Nothing converts or synchronises them, so code
	  * reading one must know which setter the code that filled it used.
	  */
	 private double distanceM;
	 private double durationS;
	 /**
	  * co2 and co2Opti are separate from co2Mass and co2Emission above, just as energy and
	  * energyOpti are, so the caller must fill each measured and optimal pair together.
	  */
	 private double co2;
	 private double co2Opti;
	 private int nbSubdisp;
	 private double driverScore;
	 private int nbValidDecel;
	 private int nbValidAccel;
	 private int nbValidMain;
	 /**
	  * Held as an int, so the caller must round or truncate any fractional value before it can be
	  * stored here.
	  */
	 private int nbAdhKm;
	 private int nbAccelKm;
	 private int nbDecelKm;
	 private int nbAdhCrit;
	 private int nbAccelCrit;
	 private int nbDecelCrit;
		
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
	
	public double getEfficiencyScore() {
		return efficiencyScore;
	}
	
	public void setEfficiencyScore(double efficiencyScore) {
		this.efficiencyScore = efficiencyScore;
	}
	
	public int getContextId() {
		return contextId;
	}
	
	public void setContextId(int contextId) {
		this.contextId = contextId;
	}
	public double getScoreAccel() {
		return scoreAccel;
	}
	public void setScoreAccel(double scoreAccel) {
		this.scoreAccel = scoreAccel;
	}
	public double getScoreMain() {
		return scoreMain;
	}
	public void setScoreMain(double scoreMain) {
		this.scoreMain = scoreMain;
	}
	public double getScoreDecel() {
		return scoreDecel;
	}
	public void setScoreDecel(double scoreDecel) {
		this.scoreDecel = scoreDecel;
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
	public int getNbDecel() {
		return nbDecel;
	}
	public void setNbDecel(int nbDecel) {
		this.nbDecel = nbDecel;
	}
	public double getSafetyScore() {
		return safetyScore;
	}
	public void setSafetyScore(double safetyScore) {
		this.safetyScore = safetyScore;
	}
	public double getCo2Mass() {
		return co2Mass;
	}
	public void setCo2Mass(double co2Mass) {
		this.co2Mass = co2Mass;
	}
	public double getCo2Emission() {
		return co2Emission;
	}
	public void setCo2Emission(double co2Emission) {
		this.co2Emission = co2Emission;
	}
	public double getFuelVolume() {
		return fuelVolume;
	}
	public void setFuelVolume(double fuelVolume) {
		this.fuelVolume = fuelVolume;
	}
	public double getFuelConsumption() {
		return fuelConsumption;
	}
	public void setFuelConsumption(double fuelConsumption) {
		this.fuelConsumption = fuelConsumption;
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
	public double getDistanceM() {
		return distanceM;
	}
	public void setDistanceM(double distanceM) {
		this.distanceM = distanceM;
	}
	public double getDurationS() {
		return durationS;
	}
	public void setDurationS(double durationS) {
		this.durationS = durationS;
	}
	public double getCo2() {
		return co2;
	}
	public void setCo2(double co2) {
		this.co2 = co2;
	}
	public double getCo2Opti() {
		return co2Opti;
	}
	public void setCo2Opti(double co2Opti) {
		this.co2Opti = co2Opti;
	}
	public int getNbSubdisp() {
		return nbSubdisp;
	}
	public void setNbSubdisp(int nbSubdisp) {
		this.nbSubdisp = nbSubdisp;
	}
	public double getDriverScore() {
		return driverScore;
	}
	public void setDriverScore(double driverScore) {
		this.driverScore = driverScore;
	}
	public int getNbValidDecel() {
		return nbValidDecel;
	}
	public void setNbValidDecel(int nbValidDecel) {
		this.nbValidDecel = nbValidDecel;
	}
	public int getNbValidAccel() {
		return nbValidAccel;
	}
	public void setNbValidAccel(int nbValidAccel) {
		this.nbValidAccel = nbValidAccel;
	}
	public int getNbValidMain() {
		return nbValidMain;
	}
	public void setNbValidMain(int nbValidMain) {
		this.nbValidMain = nbValidMain;
	}
	public int getNbAdhKm() {
		return nbAdhKm;
	}
	public void setNbAdhKm(int nbAdhKm) {
		this.nbAdhKm = nbAdhKm;
	}
	public int getNbAccelKm() {
		return nbAccelKm;
	}
	public void setNbAccelKm(int nbAccelKm) {
		this.nbAccelKm = nbAccelKm;
	}
	public int getNbDecelKm() {
		return nbDecelKm;
	}
	public void setNbDecelKm(int nbDecelKm) {
		this.nbDecelKm = nbDecelKm;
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
	public int getNbDecelCrit() {
		return nbDecelCrit;
	}
	public void setNbDecelCrit(int nbDecelCrit) {
		this.nbDecelCrit = nbDecelCrit;
	}
	
}
