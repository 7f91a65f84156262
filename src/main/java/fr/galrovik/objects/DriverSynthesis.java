/*
 * Holds one driver's summary: identifier, trip count, distance, duration, rank, measured and
 * optimal CO2 mass, days since first use, last trip date, comparison with the community, eco
 * classes, scores, overflow counts and a list of per-road-class entries. Every member is a plain
 * accessor except setDaySinceDriver, which takes the first trip date and turns it into a whole
 * number of days at call time. The values are only as consistent as whoever fills them.
 */
package fr.galrovik.objects;

import java.util.Date;
import java.util.List;

public class DriverSynthesis {

	/**
	 * Exposed as getId and setId rather than under names that follow the field.
	 */
	private String _id;
	private double distance;
	private double duration;
	private int numberTrip; 					// Nombre de trajets
	private int rank; 							// Rang par rapport à un groupe d'utilisateurs
	private double CO2MassMes; 					// Masse CO2 cumulée
	private double CO2MassOpti; 				// Masse CO2 cumulée optimale
	/**
	 * Null until set. Both accessors share the list reference, so changes made through the
	 * returned list show up here.
	 */
	private List <DriverClassesSynthesis> roadClasses; 	// Classes pour chaque type de route
	/**
	 * Not set directly: setDaySinceDriver derives it from a date, and the number stays fixed until
	 * that setter runs again.
	 */
	private int daySinceDriver; 				// Nombre de jours depuis la première utilisation
	private Date lastTripDate; 					// Date du dernier trajet
	private int betterThanCommunity; 			// Meilleur que % de la communauté
	private double ecoClassMes; 				// Régime moyen conducteur
	private double ecoClassOpti; 				// Régime moyen optimal
	private double drivingScore;
	private double safetyScore;
	private int nbAdh;						//Number of adherence overflow (longitudinal)
	private int nbAccel;					//Number of acceleration overflow (longitudinal)
	private int nbBrake;					//Number of brake overflow (longitudinal)
	private int nbAdhCrit;					//Number of critical adherence overflow (longitudinal)
	private int nbAccelCrit;				//Number of critical acceleration overflow (longitudinal)
	private int nbBrakeCrit;				//Number of critical brake overflow (longitudinal)
	
	public String getId() {
		return _id;
	}

	public void setId(String _id) {
		this._id = _id;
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

	public int getNumberTrip() {
		return numberTrip;
	}

	public void setNumberTrip(int numberTrip) {
		this.numberTrip = numberTrip;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public double getCO2MassMes() {
		return CO2MassMes;
	}

	public void setCO2MassMes(double cO2MassMes) {
		CO2MassMes = cO2MassMes;
	}

	public double getCO2MassOpti() {
		return CO2MassOpti;
	}

	public void setCO2MassOpti(double cO2MassOpti) {
		CO2MassOpti = cO2MassOpti;
	}

	public List <DriverClassesSynthesis> getRoadClasses() {
		return roadClasses;
	}

	public void setRoadClasses(List <DriverClassesSynthesis> roadClasses) {
		this.roadClasses = roadClasses;
	}

	public int getDaySinceDriver() {
		return daySinceDriver;
	}

	/**
	 * Subtracts the first trip time from the current clock and divides by 86,400,000 ms per day.
	 * Long division truncates, so a first trip 36 hours ago gives 129,600,000 / 86,400,000 = 1
	 * day. A null date leaves the previous value, which is 0 if it was never set, and a date more
	 * than a day in the future gives a negative count.
	 */
	public void setDaySinceDriver(Date firstTripDate) {
		if (firstTripDate != null){
			Date now = new Date();
			// The product 1000*60*60*24 fits in an int. The subtraction is done in long, and the
			// cast to int comes only after the division.
			this.daySinceDriver = (int) ((now.getTime()-firstTripDate.getTime())/(1000*60*60*24));	
		}
	}

	public Date getLastTripDate() {
		return lastTripDate;
	}

	/**
	 * Stores the caller's Date object itself, and the getter returns that same object, so changing
	 * it from outside alters this summary.
	 */
	public void setLastTripDate(Date lastTripDate) {
		this.lastTripDate = lastTripDate;
	}

	public int getBetterThanCommunity() {
		return betterThanCommunity;
	}

	public void setBetterThanCommunity(int betterThanCommunity) {
		this.betterThanCommunity = betterThanCommunity;
	}

	public double getEcoClassMes() {
		return ecoClassMes;
	}

	public void setEcoClassMes(double ecoClassMes) {
		this.ecoClassMes = ecoClassMes;
	}

	public double getEcoClassOpti() {
		return ecoClassOpti;
	}

	public void setEcoClassOpti(double ecoClassOpti) {
		this.ecoClassOpti = ecoClassOpti;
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
