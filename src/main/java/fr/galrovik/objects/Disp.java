/*
 * Pairs a score with a route end index, both held as strings, in a Serializable object. @Expose on
 * each field keeps both when Gson is set to exclude unannotated fields.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Disp implements Serializable
{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8543491296767638366L;

	@Expose
	private String score;

	/**
	 * This is the routeDispEndIndex
	 */
	@Expose
	private String routeDispEndIndex;

	public Disp(String score, String routeDispEndIndex)
	{
		this.score = score;
		this.routeDispEndIndex = routeDispEndIndex;
	}

	public String getScore()
	{
		return score;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public String getRouteDispEndIndex()
	{
		return routeDispEndIndex;
	}

	public void setRouteDispEndIndex(String routeDispEndIndex)
	{
		this.routeDispEndIndex = routeDispEndIndex;
	}
}
