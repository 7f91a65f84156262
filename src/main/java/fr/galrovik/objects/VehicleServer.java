/*
 * Carries the six car* strings that share their names with Vehicle's fields, as a Serializable
 * bean. Each field has Gson's @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation
 * still serializes and deserializes all six. Accessors read and write the fields directly with no
 * checks, and any field may be null.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VehicleServer implements Serializable {

    private static final long serialVersionUID = 8613014779466687765L;

    @Expose private String carTypeIndex;
    @Expose  private String carGearboxIndex;
    @Expose  private String carEngineIndex;
    @Expose  private String carMass;
    @Expose  private String carConsumption;
    @Expose  private String carPower;


    public String getCarTypeIndex() {
	return carTypeIndex;
    }


    public void setCarTypeIndex(String carTypeIndex) {
	this.carTypeIndex = carTypeIndex;
    }


    public String getCarGearboxIndex() {
	return carGearboxIndex;
    }


    public void setCarGearboxIndex(String carGearboxIndex) {
	this.carGearboxIndex = carGearboxIndex;
    }


    public String getCarEngineIndex() {
	return carEngineIndex;
    }


    public void setCarEngineIndex(String carEngineIndex) {
	this.carEngineIndex = carEngineIndex;
    }


    public String getCarMass() {
	return carMass;
    }


    public void setCarMass(String carMass) {
	this.carMass = carMass;
    }


    public String getCarConsumption() {
	return carConsumption;
    }


    public void setCarConsumption(String carConsumption) {
	this.carConsumption = carConsumption;
    }


    public String getCarPower() {
	return carPower;
    }


    public void setCarPower(String carPower) {
	this.carPower = carPower;
    }    

}
