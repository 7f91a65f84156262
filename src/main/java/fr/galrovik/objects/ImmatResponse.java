/*
 * Holds the vehicle field of the plate look-up reply.
 */
package fr.galrovik.objects;

/**
 * Reply of the plate look-up: the vehicle found, or null.
 */
public class ImmatResponse {

	private ImmatVehicle vehicle;

	public ImmatVehicle getVehicle() {
		return vehicle;
	}
}
