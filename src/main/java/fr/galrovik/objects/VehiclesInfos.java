/*
 * Groups seven lists of VehicleInfoItem, one per vehicle attribute, in a Serializable bean.
 * Accessors hand out and store the list references themselves without copying, so a caller that
 * adds to a returned list changes this object's contents. No list is created by default, so each
 * getter returns null until its setter has run.
 */
package fr.galrovik.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class VehiclesInfos implements Serializable {
	
	private static final long serialVersionUID = -4897257297264647865L;
	
	/**
	 * Package-private, so classes in fr.galrovik.objects can read or replace these lists without
	 * the accessors.
	 */
	ArrayList<VehicleInfoItem> Marque;
	ArrayList<VehicleInfoItem> Type;
	ArrayList<VehicleInfoItem> Motorisation;
	ArrayList<VehicleInfoItem> BoiteVitesse;
	ArrayList<VehicleInfoItem> Masse;
	ArrayList<VehicleInfoItem> Puissance;
	ArrayList<VehicleInfoItem> Consommation;
	
	public ArrayList<VehicleInfoItem> getMarque() {
		return Marque;
	}
	public void setMarque(ArrayList<VehicleInfoItem> marque) {
		Marque = marque;
	}
	public ArrayList<VehicleInfoItem> getType() {
		return Type;
	}
	public void setType(ArrayList<VehicleInfoItem> type) {
		Type = type;
	}
	public ArrayList<VehicleInfoItem> getMotorisation() {
		return Motorisation;
	}
	public void setMotorisation(ArrayList<VehicleInfoItem> motorisation) {
		Motorisation = motorisation;
	}
	public ArrayList<VehicleInfoItem> getBoiteVitesse() {
		return BoiteVitesse;
	}
	public void setBoiteVitesse(ArrayList<VehicleInfoItem> boiteVitesse) {
		BoiteVitesse = boiteVitesse;
	}
	public ArrayList<VehicleInfoItem> getMasse() {
		return Masse;
	}
	public void setMasse(ArrayList<VehicleInfoItem> masse) {
		Masse = masse;
	}
	public ArrayList<VehicleInfoItem> getPuissance() {
		return Puissance;
	}
	public void setPuissance(ArrayList<VehicleInfoItem> puissance) {
		Puissance = puissance;
	}
	public ArrayList<VehicleInfoItem> getConsommation() {
		return Consommation;
	}
	public void setConsommation(ArrayList<VehicleInfoItem> consommation) {
		Consommation = consommation;
	}
	/**
	 * Each non-null list prints through ArrayList.toString, which calls toString on every element.
	 * Consommation comes last with no trailing separator, so a lone empty Type list gives
	 * "VehiclesInfos [Type=[], ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VehiclesInfos [");
		if (Marque != null)
			builder.append("Marque=").append(Marque).append(", ");
		if (Type != null)
			builder.append("Type=").append(Type).append(", ");
		if (Motorisation != null)
			builder.append("Motorisation=").append(Motorisation).append(", ");
		if (BoiteVitesse != null)
			builder.append("BoiteVitesse=").append(BoiteVitesse).append(", ");
		if (Masse != null)
			builder.append("Masse=").append(Masse).append(", ");
		if (Puissance != null)
			builder.append("Puissance=").append(Puissance).append(", ");
		if (Consommation != null)
			builder.append("Consommation=").append(Consommation);
		builder.append("]");
		return builder.toString();
	}

	
	
	

}
