/*
 * Pairs a status string with one TripDetail; its package-private fields have getters but no
 * setters.
 */
package fr.galrovik.objects;

import java.io.Serializable;

public class TripDataResponse implements Serializable {

	private static final long serialVersionUID = -393756782318142275L;
	
	public String getStatus() {
		return status;
	}
	public TripDetail getData() {
		return data;
	}
	String status;
	TripDetail data;

}
