/*
 * ORMLite row for the driver's pseudo, ville and picture path.
 */
package fr.galrovik.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.galrovik.utils.GecoStatic;

/**
 * The local driver profile. There is a single row: the id is always GecoStatic.DRIVER_ID, so
 * createOrUpdate on a new Driver replaces that row.
 */
@DatabaseTable(tableName = "driver")
public class Driver {

	/**
	 * The id is preset on every instance, so a Driver built with either constructor maps to the
	 * same row.
	 */
	@DatabaseField(id = true)
	private Integer id = GecoStatic.DRIVER_ID;
	@DatabaseField
	private String pseudo;
	@DatabaseField
	private String ville;
	@DatabaseField
	private String picturePath;

	/**
	 * No-argument constructor that ORMLite needs to build objects from rows read from the table.
	 */
	public Driver() {
	}

	public Driver(String pseudo, String ville, String picturePath) {
		this.pseudo = pseudo;
		this.ville = ville;
		this.picturePath = picturePath;
	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public String getVille() {
		return ville;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}
}
