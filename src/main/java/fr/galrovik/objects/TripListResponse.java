/*
 * Wraps a status string and a TripData list, exposed only through getters; getTrajets returns the
 * list itself, possibly null.
 */
package fr.galrovik.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class TripListResponse implements Serializable {

	private static final long serialVersionUID = 5806698208455454394L;
	String status;
	public String getStatus() {
		return status;
	}
	public ArrayList<TripData> getTrajets() {
		return trajets;
	}
	ArrayList<TripData> trajets;
	
}
