/*
 * Holds one vehicle's descriptive values, all as strings, and is Serializable so instances can be
 * written with Java serialization. Type, engine, gearbox and model have getter and setter pairs,
 * and the other fields have getters only. The three index strings also have int views that parse
 * the text again on every call.
 */
package fr.galrovik.objects;

import java.io.Serializable;

public class ImmatVehicle implements Serializable {

	/**
	 * Changing this value makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1014028269216274861L;

	/**
	 * Package-private, and several fields have no setter, so those can only be assigned by code in
	 * fr.galrovik.objects or through reflection.
	 */
	String carBrand;
	String carGearBox;
	String carConsumption;
	String carEngineIndex;
	String carTypeIndex;
	String carModel;
	String carGearboxIndex;
	String carEngine;
	String carType;
	String carMass;
	String carPower;	
	
	public String getType() {
		return carType;
	}
	
	public void setType(String type) {
		this.carType=type;
	}

	public String getEngine() {
		return carEngine;
	}
	
	public void setEngine(String engine) {
		this.carEngine=engine;
	}

	public String getGearBox() {
		return carGearBox;
	}
	
	public void setGearBox(String gearBox) {
		this.carGearBox=gearBox;
	}

	public String getModel() {
		return carModel;
	}
	
	public void setModel(String model) {
		this.carModel=model;
	}

	public String getMarque() {
		return carBrand;
	}

	public String getMasse() {
		return carMass;
	}

	public String getPuissance() {
		return carPower;
	}

	public String getConsommation() {
		return carConsumption;
	}

	public String getTypeIndex() {
		return carTypeIndex;
	}

	public String getEngineIndex() {
		return carEngineIndex;
	}

	public String getGearboxIndex() {
		return carGearboxIndex;
	}
	
	
	/**
	 * Returns -1 when the text is null or not a plain base-10 int, because the exception is
	 * swallowed. For example, "2" gives 2, while " 2", "2.0" or "3000000000" give -1, so a stored
	 * "-1" cannot be told apart from a failure.
	 */
	public int gettypeIndexInt() {
		int typeIndex=-1;
		try {
			typeIndex=Integer.parseInt(carTypeIndex);
		}
		catch(Exception e) {}
		return typeIndex;
	}
	/**
	 * Same parsing rule and -1 fallback as gettypeIndexInt, applied to carEngineIndex.
	 */
	public int getcarEngineIndexInt() {
		int engineIndex=-1;
		try {
			engineIndex=Integer.parseInt(carEngineIndex);
		}
		catch(Exception e) {}
		return engineIndex;
	}
	public int getcarGearboxIndexInt() {
		int gearboxIndex=-1;
		try {
			gearboxIndex=Integer.parseInt(carGearboxIndex);
		}
		catch(Exception e) {}
		return gearboxIndex;
	}
	
	
}
