/*
 * Stores one trip as a row of the ORMLite table "trip", and each annotated field becomes a column
 * that is read and written through plain getters and setters. The database assigns id when the row
 * is inserted, so a new object has no id until it is saved. Scores, emissions, classes, speed and
 * ring indexes are stored as numbers. The three wording fields, title, date, pathFile and trajId
 * are stored as text. Implementing Serializable lets a whole Trip be written and read as one
 * object with Java serialization.
 */
package fr.galrovik.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="trip")
public class Trip implements Serializable
{
	
	/**
	 * Fixed stream version for Java serialization. If it changes, Trip objects serialized earlier
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4823134112380090536L;
	
	/**
	 * generatedId makes the database fill this value on insert. It is a boxed Integer, so an
	 * unsaved Trip holds null rather than 0.
	 */
	@DatabaseField(generatedId=true)
	private Integer id;

	@DatabaseField
	private double score;
	
	@DatabaseField
	private double distance;
	
	@DatabaseField
	private String pathFile;
	
	@DatabaseField
	private String title;
	
	@DatabaseField
	private String date;
	
	@DatabaseField
	private int acceleration;
	
	@DatabaseField
	private int maintien;

	@DatabaseField
	private int deceleration;
	
	@DatabaseField
	private double emissionCO2Trajet;
	
	@DatabaseField
	private double emissionCO2Optimale;
	
	@DatabaseField
	private double classeEnergetiqueOptimale;
	
	@DatabaseField
	private double classeEnergetiqueTrajet;
	
	@DatabaseField
	private double vitesseMoyenneTrajet;
	
	@DatabaseField
	private int indexAnneauPetit;
	
	@DatabaseField
	private int indexAnneauGrand;
	
	
	@DatabaseField
	private String wordingNoteAccelTrip;
	
	@DatabaseField
	private String wordingNoteMainTrip;
	
	@DatabaseField
	private String wordingNoteDecelTrip;

	
	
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

	public String getTrajId() {
		return trajId;
	}

	public void setTrajId(String trajId) {
		this.trajId = trajId;
	}


	/**
	 * This is still a column even though it is declared after the accessors, because ORMLite finds
	 * annotated fields wherever they sit in the class.
	 */
	@DatabaseField
	private String trajId;
	
	/**
	 * Builds a key by joining title and date with no separator. Title "ab" with date "c" gives
	 * "abc", the same result as title "a" with date "bc". A null part appears as the text "null".
	 */
	public String getTemporaryId()
	{
		return title+date;
	}

	/**
	 * Unboxes id, so calling this before the row has been inserted or loaded throws
	 * NullPointerException.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Takes a primitive int, so this setter can give id any int value but cannot set it back to
	 * null.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getPathFile() {
		return pathFile;
	}

	public void setPathFile(String pathFile) {
		this.pathFile = pathFile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(int acceleration) {
		this.acceleration = acceleration;
	}

	public int getMaintien() {
		return maintien;
	}

	public void setMaintien(int maintien) {
		this.maintien = maintien;
	}

	public int getDeceleration() {
		return deceleration;
	}

	public void setDeceleration(int deceleration) {
		this.deceleration = deceleration;
	}

	public double getEmissionCO2Trajet() {
		return emissionCO2Trajet;
	}

	public void setEmissionCO2Trajet(double emissionCO2Trajet) {
		this.emissionCO2Trajet = emissionCO2Trajet;
	}

	public double getEmissionCO2Optimale() {
		return emissionCO2Optimale;
	}

	public void setEmissionCO2Optimale(double emissionCO2Optimale) {
		this.emissionCO2Optimale = emissionCO2Optimale;
	}

	public double getClasseEnergetiqueOptimale() {
		return classeEnergetiqueOptimale;
	}

	public void setClasseEnergetiqueOptimale(double classeEnergetiqueOptimale) {
		this.classeEnergetiqueOptimale = classeEnergetiqueOptimale;
	}

	public double getClasseEnergetiqueTrajet() {
		return classeEnergetiqueTrajet;
	}

	public void setClasseEnergetiqueTrajet(double classeEnergetiqueTrajet) {
		this.classeEnergetiqueTrajet = classeEnergetiqueTrajet;
	}

	public double getVitesseMoyenneTrajet() {
		return vitesseMoyenneTrajet;
	}

	public void setVitesseMoyenneTrajet(double vitesseMoyenneTrajet) {
		this.vitesseMoyenneTrajet = vitesseMoyenneTrajet;
	}

	public int getIndexAnneauPetit() {
		return indexAnneauPetit;
	}

	public void setIndexAnneauPetit(int indexAnneauPetit) {
		this.indexAnneauPetit = indexAnneauPetit;
	}

	public int getIndexAnneauGrand() {
		return indexAnneauGrand;
	}

	public void setIndexAnneauGrand(int indexAnneauGrand) {
		this.indexAnneauGrand = indexAnneauGrand;
	}

}
