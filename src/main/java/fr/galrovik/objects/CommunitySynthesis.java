/*
 * Gathers community-wide totals: driver and trip counts, distance, duration, measured and optimal
 * CO2 mass, acceleration, deceleration and constant-speed figures, driving and safety scores,
 * safety overflow counts, and a list of per-road-class entries. Fields are only set and read
 * through accessors, with no derived values or validation, so any consistency between the totals
 * and the per-class list depends on whoever fills the object. The per-class entries name their
 * counts nbAdh, nbAccel and so on, while the matching totals here are nbSafetyAdh, nbSafetyAccel
 * and so on, so copying between them means mapping the names by hand.
 */
package fr.galrovik.objects;

import java.util.List;

public class CommunitySynthesis {

	/**
	 * Exposed through get_id and set_id, which follow the field name. DriverSynthesis instead
	 * exposes its _id through getId and setId.
	 */
	private String _id;
	private int numberDrivers;		//Number of drivers in the community
	private int numberTrip;			//Number of trips
	private double distance;
	private double duration;
	private double CO2MassMes;
	private double CO2MassOpti;
	/**
	 * Kept as a double beside the int counts below; the two forms are stored independently and
	 * nothing derives one from the other.
	 */
	private double accel;					//Nb of 100s of positive accels
	private double decel;					//Nb of 100s of negatives accels
	private double maintain;				//Nb of 100s of constant speeds
	private int numberAccel;				//Number of positive accels
	private int numberDecel;				//Number of negatives accels
	private int numberMain;				//Number of constant speeds
	/**
	 * Null until setRoadClasses is called. Both accessors pass the same list reference, so a
	 * caller that changes the returned list changes this object's contents.
	 */
	private List<CommunityClassesSynthesis> roadClasses;		//Synthesis for each road classes
	private double drivingScore;
	private double safetyScore;
	private int nbSafetyAdh;						//Number of adherence overflow (longitudinal)
	private int nbSafetyAccel;					//Number of acceleration overflow (longitudinal)
	private int nbSafetyBrake;					//Number of brake overflow (longitudinal)
	private int nbSafetyAdhCrit;					//Number of critical adherence overflow (longitudinal)
	private int nbSafetyAccelCrit;				//Number of critical acceleration overflow (longitudinal)
	private int nbSafetyBrakeCrit;				//Number of critical brake overflow (longitudinal)
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public int getNumberDrivers() {
		return numberDrivers;
	}
	public void setNumberDrivers(int numberDrivers) {
		this.numberDrivers = numberDrivers;
	}
	public int getNumberTrip() {
		return numberTrip;
	}
	public void setNumberTrip(int numberTrip) {
		this.numberTrip = numberTrip;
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
	public double getCO2MassMes() {
		return CO2MassMes;
	}
	/**
	 * The parameter's lower-case first letter is what lets this bare assignment reach the field.
	 * Renaming the parameter to CO2MassMes would assign it to itself and leave the field
	 * unchanged.
	 */
	public void setCO2MassMes(double cO2MassMes) {
		CO2MassMes = cO2MassMes;
	}
	public double getCO2MassOpti() {
		return CO2MassOpti;
	}
	public void setCO2MassOpti(double cO2MassOpti) {
		CO2MassOpti = cO2MassOpti;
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
	public double getMaintain() {
		return maintain;
	}
	public void setMaintain(double maintain) {
		this.maintain = maintain;
	}
	public int getNumberAccel() {
		return numberAccel;
	}
	public void setNumberAccel(int numberAccel) {
		this.numberAccel = numberAccel;
	}
	public int getNumberDecel() {
		return numberDecel;
	}
	public void setNumberDecel(int numberDecel) {
		this.numberDecel = numberDecel;
	}
	public int getNumberMain() {
		return numberMain;
	}
	public void setNumberMain(int numberMain) {
		this.numberMain = numberMain;
	}
	public List<CommunityClassesSynthesis> getRoadClasses() {
		return roadClasses;
	}
	public void setRoadClasses(List<CommunityClassesSynthesis> roadClasses) {
		this.roadClasses = roadClasses;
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
