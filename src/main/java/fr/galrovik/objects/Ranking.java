/*
 * ORMLite row holding rank, total and mean as strings.
 */
package fr.galrovik.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The driver's ranking as the server sends it, all values as text. One row is kept per saved
 * UserInfo, which gives the ranking history.
 */
@DatabaseTable(tableName = "ranking")
public class Ranking {

	/**
	 * Generated on insert, so every saved ranking is a new row, never an update.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String rank;
	@DatabaseField
	private String total;
	@DatabaseField
	private String mean;

	public String getRank() {
		return rank;
	}

	public String getTotal() {
		return total;
	}

	public String getMean() {
		return mean;
	}
}
