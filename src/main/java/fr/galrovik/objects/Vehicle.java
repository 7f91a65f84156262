/*
 * Persists one vehicle as a row of the ORMLite table "vehicule", holding its attributes as strings
 * alongside a parallel set of car* fields. setFieldValueArgus and update write those car* fields;
 * setFieldValue writes only the descriptive fields. Callers can address attributes by Android
 * string resource ID through setFieldValue, setFieldValueArgus and getFieldValue, which route to
 * the same setters and getters. updated, marqueid, selected and index carry no @DatabaseField, so
 * ORMLite does not store them; they live only in memory and in Java serialization.
 */
package fr.galrovik.objects;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.galrovik.R;

import java.io.Serializable;

@DatabaseTable(tableName = "vehicule")
public class Vehicle implements Serializable {

	private static final long serialVersionUID = -164876908743732914L;

	@DatabaseField
	private String type;
	@DatabaseField
	private String marque;
	@DatabaseField
	private String motorisation;
	@DatabaseField
	private String puissance;
	@DatabaseField
	private String masse;
	@DatabaseField
	private String boiteVitesse;
	@DatabaseField
	private String consommation;
	@DatabaseField
	private String picture;
	
	/**
	 * ORMLite fills this when the row is created, so it is null on a new instance until then, and
	 * toString leaves it out while null.
	 */
	@DatabaseField(generatedId = true)
	private Integer ids;
	
	/**
	 * These car* fields share their names with VehicleServer's fields. setFieldValueArgus stores
	 * an index in carTypeIndex, carGearboxIndex and carEngineIndex, but the value itself in
	 * carMass, carConsumption and carPower.
	 */
	@DatabaseField 	private String carTypeIndex;
	@DatabaseField  private String carGearboxIndex;
	@DatabaseField  private String carEngineIndex;
	@DatabaseField  private String carMass;
	@DatabaseField  private String carConsumption;		
	@DatabaseField  private String carPower;
	@DatabaseField  private String name;
	
	/**
	 * Persisted, and true on a newly constructed instance.
	 */
	@DatabaseField private boolean isModifiable = true;
	
	/**
	 * In-memory dirty flag: setPicture always raises it, setName raises it when the name changes,
	 * and only setUpdated lowers it.
	 */
	private boolean updated = false;
	
	/**
	 * Not persisted; setFieldValueArgus fills it by parsing the index passed with the marque
	 * field.
	 */
	private int marqueid;
	
	@DatabaseField
	private String model;
	
	
	/**
	 * In-memory selection state, never stored by ORMLite, like index below.
	 */
	private boolean selected = false;
	
	private int index;

	public int getMarqueid() {
		return marqueid;
	}

	public void setMarqueid(int marqueid) {
		this.marqueid = marqueid;
	}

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

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
	
	
	/**
	 * Merges another vehicle into this one field by field: a value that TextUtils.isEmpty rejects
	 * (null or "") leaves the current value in place, and a null argument changes nothing.
	 * Puissance, masse and consommation are also copied into carPower, carMass and carConsumption.
	 * Example: if mVehicle has puissance "90" and an empty masse, puissance and carPower become
	 * "90" while masse and carMass keep their values. Through setPicture and setName, a non-empty
	 * picture always sets updated and a different name sets it too; ids, model and carTypeIndex
	 * are not merged.
	 */
	public void update(Vehicle mVehicle) {
		if (mVehicle != null) {
			if(!TextUtils.isEmpty(mVehicle.getCarEngineIndex()))this.setCarEngineIndex(mVehicle.getCarEngineIndex());
			if(!TextUtils.isEmpty(mVehicle.getCarGearboxIndex()))this.setCarGearboxIndex(mVehicle.getCarGearboxIndex());
			if(!TextUtils.isEmpty(mVehicle.getType()))this.setType(mVehicle.getType());			
			if(!TextUtils.isEmpty(mVehicle.getMarque()))this.setMarque(mVehicle.getMarque());
			if(!TextUtils.isEmpty(mVehicle.getMotorisation()))this.setMotorisation(mVehicle.getMotorisation());
			if(!TextUtils.isEmpty(mVehicle.getPuissance())) {
				this.setPuissance(mVehicle.getPuissance());
				this.setCarPower(mVehicle.getPuissance());
			}
			if(!TextUtils.isEmpty(mVehicle.getMasse())){
				this.setMasse(mVehicle.getMasse());
				this.setCarMass(mVehicle.getMasse());
			}
			if(!TextUtils.isEmpty(mVehicle.getBoiteVitesse()))this.setBoiteVitesse(mVehicle.getBoiteVitesse());
			if(!TextUtils.isEmpty(mVehicle.getConsommation())){
				this.setConsommation(mVehicle.getConsommation());
				this.setCarConsumption(mVehicle.getConsommation());
			}
			if(!TextUtils.isEmpty(mVehicle.getPicture()))this.setPicture(mVehicle.getPicture());
			if(!TextUtils.isEmpty(mVehicle.getName()))this.setName(mVehicle.getName());
		}
	}

	public Integer getIds() {
		return ids;
	}

	public void setId(Integer ids) {
		this.ids = ids;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMarque() {
		return marque;
	}

	public void setMarque(String marque) {
		this.marque = marque;
	}

	public String getMotorisation() {
		return motorisation;
	}

	public void setMotorisation(String motorisation) {
		this.motorisation = motorisation;
	}

	public String getPuissance() {
		return puissance;
	}

	public void setPuissance(String puissance) {
		this.puissance = puissance;
	}

	public String getMasse() {
		return masse;
	}

	public void setMasse(String masse) {
		this.masse = masse;
	}

	public String getBoiteVitesse() {
		return boiteVitesse;
	}

	public void setBoiteVitesse(String boiteVitesse) {
		this.boiteVitesse = boiteVitesse;
	}

	public String getConsommation() {
		return consommation;
	}

	public void setConsommation(String consommation) {
		this.consommation = consommation;
	}

	public String getPicture() {
		return picture;
	}

	/**
	 * Raises updated on every call, even when the picture is unchanged or null.
	 */
	public void setPicture(String picture) {
		updated = true;
		this.picture = picture;
	}
	
	
	public String getName() {
		return name;
	}
	
	/**
	 * Only a non-null name that differs from the current one raises updated; setName(null) clears
	 * the name without flagging. Example: with name "A", setName("A") leaves updated as it is and
	 * setName("B") sets it.
	 */
	public void setName(String name) {
		if(name != null && !name.equals(this.name)) {
			updated = true;
		}
		this.name = name;
	}
	
	
	/**
	 * Routes a value to the setter chosen by a string resource ID; IDs without a case, including
	 * R.string.model_vehicule, are ignored, and no car* field or marqueid is touched.
	 */
	public void setFieldValue(int field, String value) {
	    switch (field) {
		case R.string.marque_vehicule:
		    setMarque(value);
		    break;
		case R.string.type_vehicule:
		    setType(value);
		    break;
		case R.string.motorisation_vehicule:
		    setMotorisation(value);
		    break;
		case R.string.puissance_vehicule:
		    setPuissance(value);
		    break;
		case R.string.masse_vehicule:
		    setMasse(value);
		    break;
		case R.string.boite_vitesse_vehicle:
		    setBoiteVitesse(value);
		    break;
		case R.string.consommation_urbaine:
		    setConsommation(value);
		    break;
	    }
	}
	
	
	/**
	 * Like setFieldValue, but also records argusIndex. It is stored as an index for type,
	 * motorisation and boite vitesse. For marque it becomes marqueid and must be numeric, or
	 * Integer.parseInt throws NumberFormatException; a null index skips it. Example: marque with
	 * argusIndex "12" sets marqueid to 12. For puissance, masse and consommation the value itself
	 * is duplicated into the car* field. Model is handled here too.
	 */
	public void setFieldValueArgus(int field, String value, String argusIndex) {
	    switch (field) {
		case R.string.marque_vehicule:
		    setMarque(value);
		    if(argusIndex != null) {
		    	setMarqueid(Integer.parseInt(argusIndex));
		    }
		    break;
		case R.string.type_vehicule:
		    setType(value);
		    setCarTypeIndex(argusIndex);
		    break;
		case R.string.motorisation_vehicule:
		    setMotorisation(value);
		    setCarEngineIndex(argusIndex);
		    break;
		case R.string.puissance_vehicule:
		    setPuissance(value);
		    setCarPower(value);
		    break;
		case R.string.masse_vehicule:
		    setMasse(value);
		    setCarMass(value);
		    break;
		case R.string.boite_vitesse_vehicle:
		    setBoiteVitesse(value);
		    setCarGearboxIndex(argusIndex);
		    break;
		case R.string.consommation_urbaine:
		    setConsommation(value);
		    setCarConsumption(value);
		    break;
		case R.string.model_vehicule:
		    setModel(value);
		    break;
	    }
	}
	
	/**
	 * Reads back the descriptive field for a resource ID, including model; car* fields are never
	 * returned, and unknown IDs give null.
	 */
	public String getFieldValue(int field) {
	    switch (field) {
		case R.string.marque_vehicule:
		    return getMarque();
		case R.string.type_vehicule:
		    return getType();
		case R.string.motorisation_vehicule:
		    return getMotorisation();
		case R.string.puissance_vehicule:
		    return getPuissance();
		case R.string.masse_vehicule:
		    return getMasse();
		case R.string.boite_vitesse_vehicle:
		    return getBoiteVitesse();
		case R.string.consommation_urbaine:
		    return getConsommation();
		case R.string.model_vehicule:
		    return getModel();
		default:
		    return null;
	    }
	}

	public boolean isSelected() {
		return selected;
	}
	
	public boolean isModifiable() {
		return isModifiable;
	}

	public void setModifiable(boolean isModifiable) {
		this.isModifiable = isModifiable;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public boolean isUpdated() {
		return updated;
	}

	/**
	 * The only way to clear updated once a setter has raised it.
	 */
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	/**
	 * Lists only non-null fields, each followed by ", " except picture, so with only type "X" set
	 * the result is "Vehicle [type=X, ]". Name, model, the car* fields and the in-memory flags are
	 * left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Vehicle [");
		if (ids != null)
			builder.append("id=").append(ids).append(", ");
		if (type != null)
			builder.append("type=").append(type).append(", ");
		if (marque != null)
			builder.append("marque=").append(marque).append(", ");
		if (motorisation != null)
			builder.append("motorisation=").append(motorisation).append(", ");
		if (puissance != null)
			builder.append("puissance=").append(puissance).append(", ");
		if (masse != null)
			builder.append("masse=").append(masse).append(", ");
		if (boiteVitesse != null)
			builder.append("boiteVitesse=").append(boiteVitesse).append(", ");
		if (consommation != null)
			builder.append("consommation=").append(consommation).append(", ");
		if (picture != null)
			builder.append("picture=").append(picture);
		builder.append("]");
		return builder.toString();
	}
}
