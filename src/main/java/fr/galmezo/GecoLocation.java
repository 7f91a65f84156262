/*
 * Holds one trip point: position, time, motion values and the see array of per-point outputs.
 * latitude, longitude and time are public, so they can be set directly or through the setters. The
 * see array comes in one of two ways. Either the one-argument constructor hands it in whole, or
 * setNote creates it lazily. setNote is how a point that only carries a sub-trip note gets an
 * array that readers of index 24 can use. Being Serializable, a point is written out together with
 * its see array.
 */
package fr.galmezo;

import java.io.Serializable;

/**
 * One recorded point of a trip, with the SEE outputs computed at that point (see). A point decoded
 * from the server has no SEE outputs, only the note of its sub-trip: setNote stores it at index 24
 * of see, where the map and the upload read a point's sub-trip note.
 */
public class GecoLocation implements Serializable {

	/**
	 * Fixed so that serialized points stay readable after the class changes, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 2716375004620528497L;

	/**
	 * Index in see of the note of the current sub-trip.
	 */
	private static final int NOTE_INDEX = 24;

	public double latitude;
	public double longitude;
	public double time;
	private double altitude;
	private double speedEst_km;
	private float accuracy;
	private float bearing;
	private double subdispnb;
	private double dispinprogress;
	private int color;
	private double[] see;

	public GecoLocation() {
	}

	/**
	 * Keeps the caller's array itself, not a copy, so writes through setNote and through the
	 * caller show in both.
	 */
	public GecoLocation(double[] see) {
		this.see = see;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getSpeedEst_km() {
		return speedEst_km;
	}

	public void setSpeedEst_km(double speedEst_km) {
		this.speedEst_km = speedEst_km;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public double getSubdispnb() {
		return subdispnb;
	}

	public void setSubdispnb(double subdispnb) {
		this.subdispnb = subdispnb;
	}

	public double getDispinprogress() {
		return dispinprogress;
	}

	public void setDispinprogress(double dispinprogress) {
		this.dispinprogress = dispinprogress;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public double[] getSee() {
		return see;
	}

	/**
	 * With no array yet, allocates NOTE_INDEX + 1 = 25 zeros and sets only the last. An array
	 * given to the constructor must hold at least 25 entries, or the write throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setNote(double note) {
		if (see == null)
			see = new double[NOTE_INDEX + 1];
		see[NOTE_INDEX] = note;
	}
}
