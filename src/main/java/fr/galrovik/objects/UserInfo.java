/*
 * ORMLite row with the trip id, a date and a link to its Ranking.
 */
package fr.galrovik.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The server's reply to a trip upload or an info request. Each saved reply is a new row with its
 * own Ranking, which makes the ranking history.
 */
@DatabaseTable(tableName = "userinfo")
public class UserInfo {

	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String trajId;
	@DatabaseField
	private long date;
	/**
	 * foreignAutoCreate inserts the Ranking when the UserInfo is created. foreignAutoRefresh loads
	 * it back whenever a UserInfo is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Ranking ranking;

	public String getTrajId() {
		return trajId;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public Ranking getRanking() {
		return ranking;
	}
}
