/*
 * Carries the results of one trip as plain mutable state: measured distance and speed, scores and
 * their spreads, fuel and CO2 figures, vehicle parameters, weather and day flags, text fields and
 * event counts. No method computes anything; each getter returns its field and each setter
 * overwrites it, with no range or null checks. An instance is filled either by the long positional
 * constructor or by the no-argument one followed by setters, and some fields can only be set the
 * second way. Related values, such as counts and per-km counts or the String and Date forms of the
 * date, are stored independently, and this class never keeps them in step.
 */
package fr.galrovik.objects;

import java.util.Date;

public class Itinary {

	/**
	 * Public, static and not final, so any code can reassign it, and the new value is then seen by
	 * every reader loaded by the same class loader.
	 */
	public static int SHORT_DISTANCE_LIMIT = 1000;

	/**
	 * Neither constructor sets id, so it stays null until setId is called. date is a String kept
	 * apart from the Date realDate.
	 */
	private String id,trajLabel,sonProfil,date;
	/**
	 * With the no-argument constructor every one of these starts at 0.0, so a zero score or
	 * consumption looks the same as one that was never set.
	 */
	private double dVehTripMesM,vVehMoyTripMesKmh,NoteTot,NoteTrip,NoteAccelTrip,NoteMainTrip,
		NoteDecelTrip,consoMesTripGkm,consoOptiTripGkm,Note_Conduite,
		carConsumption,carMass,carPower,standardDeviationAccel,standardDeviationMain,
		standardDeviationDecel;
	/**
	 * The wordingRoadCondition, wordingMainComment, wordingPositiveComment and wordingAdvice
	 * fields are ints, unlike the three wordingNote* fields below, which are Strings.
	 */
	private int carPassengers,
		classeMesTrip,classeOptiTrip,ringMinTrip,ringMaxTrip,carEngineIndex,carGearboxIndex,
		carTypeIndex,meteo,wordingRoadCondition,wordingMainComment,
		wordingPositiveComment,wordingAdvice,nbAdh,nbAccel,nbBrake;

	/**
	 * No constructor parameter feeds these, so they stay 0.0 unless their setters are called.
	 */
	private double DSAGain,DSAGainSlow,DSAAddedTime;

	/**
	 * Stored exactly as given; nothing checks that the two percentages add up or that the driving
	 * and idling durations match tripDuration.
	 */
	private double drivingDuration, idlingDuration, drivingPercentage, idlingPercentage,
		co2Mass, co2Emission, fuelVolume, fuelConsumption,
		idleFuelVolume, idleFuelPercentage, driverScore;

	/**
	 * day is the only one of these three flags that the positional constructor sets.
	 */
	private boolean valid, day, engineCold;

	private String wordingNoteAccelTrip,wordingNoteMainTrip,wordingNoteDecelTrip;

	private double speedMean;
	
	/**
	 * The initializer gives the same value as Java's default and runs before either constructor
	 * body.
	 */
	private boolean geco=false;
	
	/**
	 * Of these five, only tripDuration is a constructor parameter; the others stay 0.0 until set.
	 */
	private double tripDuration, distance, idleFuelConsumption, idleCo2Emission,idleCO2Mass;
	
	/**
	 * Only setters reach these fields, and they default to 0.0.
	 */
	private double driverScoreStandardDeviation, safetyScore, nbAdhKm, nbAccelKm;

	private double nbBrakeKm;

	private double coldFuelVolume;

	private int subdispNb;

	/**
	 * Date is mutable and both getters return the stored object itself, so a caller that changes a
	 * returned Date also changes this trip's value.
	 */
	private Date expireAt,realDate;

	private int percentDataLoss;

	private int nbDataLoss;

	private int nbAdhCrit;

	private int nbAccelCrit;

	private int nbBrakeCrit;

	private int routeCode;

	/**
	 * Null until setDrivingContext runs. The array is stored and returned as the same reference,
	 * so element changes made through getDrivingContext show up here.
	 */
	private DrivingContext[] drivingContext;

	/**
	 * Leaves every field at its Java default: null references, zero numbers and false flags.
	 */
	public Itinary() {}

	/**
	 * Arguments are positional, and many neighbours share a type, for example noteTrip,
	 * noteAccelTrip, noteMainTrip and noteDecelTrip, so swapping two still compiles and silently
	 * stores wrong values. The constructor leaves id, expireAt, valid, engineCold, the DSA values,
	 * speedMean, distance, the idle consumption and CO2 extras, the per-km and critical counts,
	 * the data-loss figures, coldFuelVolume, subdispNb, routeCode and drivingContext at their
	 * defaults.
	 */
	public Itinary(String trajLabel, String sonProfil, double dVehTripMesM, double vVehMoyTripMesKmh, double noteTot,
			double noteTrip, double noteAccelTrip, double noteMainTrip, double noteDecelTrip, int carPassengers,
			double consoMesTripGkm, double consoOptiTripGkm, int classeMesTrip, int classeOptiTrip, int ringMinTrip,
			int ringMaxTrip, String wordingNoteAccelTrip, String wordingNoteMainTrip, String wordingNoteDecelTrip,
			double carConsumption, int carEngineIndex, int carGearboxIndex, double carMass, double carPower,
			int carTypeIndex, double note_Conduite, String date, Date realDate, int meteo, boolean day, double tripDuration,
			double drivingDuration, double idlingDuration, double drivingPercentage, double idlingPercentage,
			double co2Mass, double co2Emission, double fuelVolume, double fuelConsumption, double idleFuelVolume,
			double idleFuelPercentage, double driverScore, int wordingRoadCondition, int wordingMainComment,
			int wordingPositiveComment, int wordingAdvice, double standardDeviationAccel, double standardDeviationMain,
			double standardDeviationDecel,int nbAdh, int nbAccel, int nbBrake) {
		super();
		this.trajLabel = trajLabel;
		this.sonProfil = sonProfil;
		this.dVehTripMesM = dVehTripMesM;
		this.vVehMoyTripMesKmh = vVehMoyTripMesKmh;
		// Upper-case fields such as NoteTot need no "this." because the parameter noteTot differs
		// by case. Renaming either one to match would turn this line into a self-assignment and
		// leave the field at 0.0.
		NoteTot = noteTot;
		NoteTrip = noteTrip;
		NoteAccelTrip = noteAccelTrip;
		NoteMainTrip = noteMainTrip;
		NoteDecelTrip = noteDecelTrip;
		this.carPassengers = carPassengers;
		this.consoMesTripGkm = consoMesTripGkm;
		this.consoOptiTripGkm = consoOptiTripGkm;
		this.classeMesTrip = classeMesTrip;
		this.classeOptiTrip = classeOptiTrip;
		this.ringMinTrip = ringMinTrip;
		this.ringMaxTrip = ringMaxTrip;
		this.wordingNoteAccelTrip = wordingNoteAccelTrip;
		this.wordingNoteMainTrip = wordingNoteMainTrip;
		this.wordingNoteDecelTrip = wordingNoteDecelTrip;
		this.carConsumption = carConsumption;
		this.carEngineIndex = carEngineIndex;
		this.carGearboxIndex = carGearboxIndex;
		this.carMass = carMass;
		this.carPower = carPower;
		this.carTypeIndex = carTypeIndex;
		Note_Conduite = note_Conduite;
		this.date = date;
		this.realDate = realDate;
		this.meteo = meteo;
		this.day = day;
		this.tripDuration = tripDuration;
		this.drivingDuration = drivingDuration;
		this.idlingDuration = idlingDuration;
		this.drivingPercentage = drivingPercentage;
		this.idlingPercentage = idlingPercentage;
		this.co2Mass = co2Mass;
		this.co2Emission = co2Emission;
		this.fuelVolume = fuelVolume;
		this.fuelConsumption = fuelConsumption;
		this.idleFuelVolume = idleFuelVolume;
		this.idleFuelPercentage = idleFuelPercentage;
		this.driverScore = driverScore;
		this.wordingRoadCondition = wordingRoadCondition;
		this.wordingMainComment = wordingMainComment;
		this.wordingPositiveComment = wordingPositiveComment;
		this.wordingAdvice = wordingAdvice;
		this.standardDeviationAccel = standardDeviationAccel;
		this.standardDeviationMain = standardDeviationMain;
		this.standardDeviationDecel = standardDeviationDecel;
		this.nbAdh = nbAdh;
		this.nbAccel = nbAccel;
		this.nbBrake = nbBrake;

	}

	/**
	 * Returns null for objects built by either constructor until setExpireAt is called.
	 */
	public java.util.Date getExpireAt() {
		return expireAt;
	}

	public void setExpireAt(java.util.Date date) {
		expireAt=date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id=id;
	}

	public String getTrajLabel() {
		return trajLabel;
	}

	public void setTrajLabel(String trajLabel) {
		this.trajLabel = trajLabel;
	}

	public String getSonProfil() {
		return sonProfil;
	}

	public void setSonProfil(String sonProfil) {
		this.sonProfil = sonProfil;
	}

	public double getdVehTripMesM() {
		return dVehTripMesM;
	}

	public void setdVehTripMesM(double dVehTripMesM) {
		this.dVehTripMesM = dVehTripMesM;
	}

	/**
	 * Separate from speedMean; each is set on its own, and neither is derived from the other.
	 */
	public double getvVehMoyTripMesKmh() {
		return vVehMoyTripMesKmh;
	}

	public void setvVehMoyTripMesKmh(double vVehMoyTripMesKmh) {
		this.vVehMoyTripMesKmh = vVehMoyTripMesKmh;
	}

	public double getNoteTot() {
		return NoteTot;
	}

	public void setNoteTot(double noteTot) {
		NoteTot = noteTot;
	}

	public double getNoteTrip() {
		return NoteTrip;
	}

	public void setNoteTrip(double noteTrip) {
		NoteTrip = noteTrip;
	}

	public double getNoteAccelTrip() {
		return NoteAccelTrip;
	}

	public void setNoteAccelTrip(double noteAccelTrip) {
		NoteAccelTrip = noteAccelTrip;
	}

	public double getNoteMainTrip() {
		return NoteMainTrip;
	}

	public void setNoteMainTrip(double noteMainTrip) {
		NoteMainTrip = noteMainTrip;
	}

	public double getNoteDecelTrip() {
		return NoteDecelTrip;
	}

	public void setNoteDecelTrip(double noteDecelTrip) {
		NoteDecelTrip = noteDecelTrip;
	}

	public int getCarPassengers() {
		return carPassengers;
	}

	public void setCarPassengers(int carPassengers) {
		this.carPassengers = carPassengers;
	}

	public double getConsoMesTripGkm() {
		return consoMesTripGkm;
	}

	public void setConsoMesTripGkm(double consoMesTripGkm) {
		this.consoMesTripGkm = consoMesTripGkm;
	}

	public double getConsoOptiTripGkm() {
		return consoOptiTripGkm;
	}

	public void setConsoOptiTripGkm(double consoOptiTripGkm) {
		this.consoOptiTripGkm = consoOptiTripGkm;
	}

	public int getClasseMesTrip() {
		return classeMesTrip;
	}

	public void setClasseMesTrip(int classeMesTrip) {
		this.classeMesTrip = classeMesTrip;
	}

	public int getClasseOptiTrip() {
		return classeOptiTrip;
	}

	public void setClasseOptiTrip(int classeOptiTrip) {
		this.classeOptiTrip = classeOptiTrip;
	}

	public int getRingMinTrip() {
		return ringMinTrip;
	}

	public void setRingMinTrip(int ringMinTrip) {
		this.ringMinTrip = ringMinTrip;
	}

	public int getRingMaxTrip() {
		return ringMaxTrip;
	}

	public void setRingMaxTrip(int ringMaxTrip) {
		this.ringMaxTrip = ringMaxTrip;
	}

	public String getWordingNoteAccelTrip() {
		return wordingNoteAccelTrip;
	}

	public void setWordingNoteAccelTrip(String wordingNoteAccelTrip) {
		this.wordingNoteAccelTrip = wordingNoteAccelTrip;
	}

	public String getWordingNoteMainTrip() {
		return wordingNoteMainTrip;
	}

	public void setWordingNoteMainTrip(String wordingNoteMainTrip) {
		this.wordingNoteMainTrip = wordingNoteMainTrip;
	}

	public String getWordingNoteDecelTrip() {
		return wordingNoteDecelTrip;
	}

	public void setWordingNoteDecelTrip(String wordingNoteDecelTrip) {
		this.wordingNoteDecelTrip = wordingNoteDecelTrip;
	}

	public double getCarConsumption() {
		return carConsumption;
	}

	public void setCarConsumption(double carConsumption) {
		this.carConsumption = carConsumption;
	}

	public int getCarEngineIndex() {
		return carEngineIndex;
	}

	public void setCarEngineIndex(int carEngineIndex) {
		this.carEngineIndex = carEngineIndex;
	}

	public int getCarGearboxIndex() {
		return carGearboxIndex;
	}

	public void setCarGearboxIndex(int carGearboxIndex) {
		this.carGearboxIndex = carGearboxIndex;
	}

	public double getCarMass() {
		return carMass;
	}

	public void setCarMass(double carMass) {
		this.carMass = carMass;
	}

	public double getCarPower() {
		return carPower;
	}

	public void setCarPower(double carPower) {
		this.carPower = carPower;
	}

	public int getCarTypeIndex() {
		return carTypeIndex;
	}

	public void setCarTypeIndex(int carTypeIndex) {
		this.carTypeIndex = carTypeIndex;
	}

	public double getNote_Conduite() {
		return Note_Conduite;
	}

	public void setNote_Conduite(double note_Conduite) {
		Note_Conduite = note_Conduite;
	}

	/**
	 * Independent of realDate: setDate does not update realDate, and setRealDate does not update
	 * this string.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public java.util.Date getRealDate() {
		return realDate;
	}

	public void setRealDate(java.util.Date realDate) {
		this.realDate = realDate;
	}

	public int getMeteo() {
		return meteo;
	}

	public void setMeteo(int meteo) {
		this.meteo = meteo;
	}

	public boolean isDay() {
		return day;
	}

	public void setDay(boolean day) {
		this.day = day;
	}

	public double getFuelConsumption() {
		return fuelConsumption;
	}

	public void setFuelConsumption(double fuelConsumption) {
		this.fuelConsumption = fuelConsumption;
	}

	public double getTripDuration() {
		return tripDuration;
	}

	public void setTripDuration(double tripDuration) {
		this.tripDuration = tripDuration;
	}

	public double getDrivingDuration() {
		return drivingDuration;
	}

	public void setDrivingDuration(double drivingDuration) {
		this.drivingDuration = drivingDuration;
	}

	public double getIdlingDuration() {
		return idlingDuration;
	}

	public void setIdlingDuration(double idlingDuration) {
		this.idlingDuration = idlingDuration;
	}

	public double getDrivingPercentage() {
		return drivingPercentage;
	}

	public void setDrivingPercentage(double drivingPercentage) {
		this.drivingPercentage = drivingPercentage;
	}

	public double getIdlingPercentage() {
		return idlingPercentage;
	}

	public void setIdlingPercentage(double idlingPercentage) {
		this.idlingPercentage = idlingPercentage;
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

	public double getIdleFuelVolume() {
		return idleFuelVolume;
	}

	public void setIdleFuelVolume(double idleFuelVolume) {
		this.idleFuelVolume = idleFuelVolume;
	}

	public double getIdleFuelPercentage() {
		return idleFuelPercentage;
	}

	public void setIdleFuelPercentage(double idleFuelPercentage) {
		this.idleFuelPercentage = idleFuelPercentage;
	}

	public double getDriverScore() {
		return driverScore;
	}

	public void setDriverScore(double driverScore) {
		this.driverScore = driverScore;
	}

	public int getWordingRoadCondition() {
		return wordingRoadCondition;
	}

	public void setWordingRoadCondition(int wordingRoadCondition) {
		this.wordingRoadCondition = wordingRoadCondition;
	}

	public int getWordingMainComment() {
		return wordingMainComment;
	}

	public void setWordingMainComment(int wordingMainComment) {
		this.wordingMainComment = wordingMainComment;
	}

	public int getWordingPositiveComment() {
		return wordingPositiveComment;
	}

	public void setWordingPositiveComment(int wordingPositiveComment) {
		this.wordingPositiveComment = wordingPositiveComment;
	}

	public int getWordingAdvice() {
		return wordingAdvice;
	}
	public double getStandardDeviationAccel() {
		return standardDeviationAccel;
	}

	public void setStandardDeviationAccel(double standardDeviationAccel) {
		this.standardDeviationAccel = standardDeviationAccel;
	}

	public double getStandardDeviationMain() {
		return standardDeviationMain;
	}

	public void setStandardDeviationMain(double standardDeviationMain) {
		this.standardDeviationMain = standardDeviationMain;
	}

	public double getStandardDeviationDecel() {
		return standardDeviationDecel;
	}

	public void setStandardDeviationDecel(double standardDeviationDecel) {
		this.standardDeviationDecel = standardDeviationDecel;
	}

	/**
	 * A raw count kept apart from nbAdhKm and nbAdhCrit; setNbAdh changes neither of them.
	 */
	public int getNbAdh() {
		return nbAdh;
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

	public double getDSAGain() {
		return DSAGain;
	}

	public void setDSAGain(double dSAGain) {
		DSAGain = dSAGain;
	}

	public double getDSAGainSlow() {
		return DSAGainSlow;
	}

	public void setDSAGainSlow(double dSAGainSlow) {
		DSAGainSlow = dSAGainSlow;
	}

	public double getDSAAddedTime() {
		return DSAAddedTime;
	}

	public void setDSAAddedTime(double dSAAddedTime) {
		DSAAddedTime = dSAAddedTime;
	}

	public void setWordingAdvice(int wordingAdvice) {
		this.wordingAdvice = wordingAdvice;
	}

	
	public void setNbAdh(int nbAdh) {
		this.nbAdh = nbAdh;
	}

	

	public void setNbBrake(int nbBrake) {
		this.nbBrake = nbBrake;
	}
	
	public double getSpeedMean() {
		return speedMean;
	}
	
	public void setSpeedMean(double speedMean) {
		this.speedMean=speedMean;
	}

	public void setDistance(double distance) {
		this.distance=distance;
	}
	
	/**
	 * Separate from dVehTripMesM; setDistance leaves dVehTripMesM untouched, and setdVehTripMesM
	 * leaves this value untouched.
	 */
	public double getDistance() {
		return distance;
	}

	public double getDriverScoreStandardDeviation() {
		return driverScoreStandardDeviation;
	}

	public void setDriverScoreStandardDeviation(double driverScoreStandardDeviation) {
		this.driverScoreStandardDeviation=driverScoreStandardDeviation;
	}
	
	public double getSafetyScore() {
		return safetyScore;

	}
	public void setSafetyScore(double safetyScore) {
		this.safetyScore=safetyScore;

	}

	public DrivingContext[] getDrivingContext() {
		return drivingContext;
	}

	public void setDrivingContext(DrivingContext[] drivingContext) {
		this.drivingContext = drivingContext;
	}

	public boolean isGeco() {
		return geco;
	}

	public void setGeco(boolean geco) {
		this.geco = geco;
	}

	/**
	 * Stored as given, not computed from nbAdh and distance, so changing the count or the distance
	 * leaves this value stale until it is set again.
	 */
	public double getNbAdhKm() {
		return nbAdhKm;
	}

	public void setNbAdhKm(double nbAdhKm) {
		this.nbAdhKm = nbAdhKm;
	}

	public double getNbAccelKm() {
		return nbAccelKm;
	}

	public void setNbAccelKm(double nbAccelKm) {
		this.nbAccelKm = nbAccelKm;
	}

	public double getNbBrakeKm() {
		return nbBrakeKm;
	}

	public void setNbBrakeKm(double nbBrakeKm) {
		this.nbBrakeKm = nbBrakeKm;
	}

	public boolean isEngineCold() {
		return engineCold;
	}

	public void setEngineCold(boolean engineCold) {
		this.engineCold = engineCold;
	}

	public double getIdleFuelConsumption() {
		return idleFuelConsumption;
	}

	public void setIdleFuelConsumption(double idleFuelConsumption) {
		this.idleFuelConsumption = idleFuelConsumption;
	}

	public double getIdleCo2Emission() {
		return idleCo2Emission;
	}

	public void setIdleCo2Emission(double idleCo2Emission) {
		this.idleCo2Emission = idleCo2Emission;
	}
	
	public double getIdleCO2Mass() {
		return idleCO2Mass;
	}

	public void setIdleCO2Mass(double idleCO2Mass) {
		this.idleCO2Mass = idleCO2Mass;
	}

	public int getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(int routeCode) {
		this.routeCode = routeCode;
	}

	/**
	 * False for every freshly built object, since neither constructor sets valid; a true result
	 * means setValid(true) was called.
	 */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public int getSubdispNb() {
		return subdispNb;
	}

	public void setSubdispNb(int subdispNb) {
		this.subdispNb = subdispNb;
	}

	/**
	 * Separate from fuelVolume and idleFuelVolume; setting it changes neither of them.
	 */
	public double getColdFuelVolume() {
		return coldFuelVolume;
	}

	public void setColdFuelVolume(double coldFuelVolume) {
		this.coldFuelVolume = coldFuelVolume;
	}

	/**
	 * Because this is an int, any fractional percentage has to be rounded or truncated by the
	 * caller before setPercentDataLoss.
	 */
	public int getPercentDataLoss() {
		return percentDataLoss;
	}

	public void setPercentDataLoss(int percentDataLoss) {
		this.percentDataLoss = percentDataLoss;
	}

	/**
	 * nbDataLoss and percentDataLoss are set separately, and nothing here keeps the percentage
	 * consistent with the count.
	 */
	public int getNbDataLoss() {
		return nbDataLoss;
	}

	public void setNbDataLoss(int nbDataLoss) {
		this.nbDataLoss = nbDataLoss;
	}

	/**
	 * The critical counts are independent of nbAdh, nbAccel and nbBrake, and no code here ties one
	 * to the other.
	 */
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
