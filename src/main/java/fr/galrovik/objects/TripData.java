/*
 * Holds one trip in the JSON form that Gson maps. Every field is marked @Expose, so Gson includes
 * it when the Gson instance is set to honour that annotation. Almost every value is kept as a
 * String, including distance, speed, consumption and class values, so callers must parse them
 * before doing arithmetic. Two vehicle objects are carried side by side, and their accessor names
 * do not follow their field names. getTemporaryId joins label and date into a key in the same way
 * Trip joins title and date.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class TripData implements Serializable {


	/**
	 * Stream version for Java serialization. It has the same value as TripDetail's, which causes
	 * no clash because the value is checked for each class separately.
	 */
	private static final long serialVersionUID = 1479678109927178760L;
	
    /**
     * With Gson's default naming, each field name here is also its JSON key, so renaming a field
     * changes which key is read or written. When a key is missing from the JSON, Gson leaves the
     * field null.
     */
    @Expose private String date;
    @Expose private String noteAccelTrip;
    @Expose private String noteMainTrip;
    @Expose private String noteDecelTrip;
    @Expose private String wordingNoteAccelTrip;
    @Expose private String wordingNoteMainTrip;
    @Expose private String wordingNoteDecelTrip;
    /**
     * Kept as text like the values around it. Parse it before use, and expect null when the JSON
     * left it out.
     */
    @Expose private String dVehTripMesM;
    @Expose private String vVehMoyTripMesKmh;
    @Expose private String consoMesTripGkm;
    @Expose private String consoOptiTripGkm;
    @Expose private String classeMesTrip;
    @Expose private String classeOptiTrip;
    @Expose private String ringMinTrip;
    @Expose private String ringMaxTrip;
    @Expose private String logData;
    @Expose private String identification;
    /**
     * Null when the JSON has no dispArray, so code that iterates over it needs a null check first.
     */
    @Expose private ArrayList<Disp> dispArray;
    @Expose private String noteTrip;
    @Expose private String noteTot;
    @Expose private String trajId;
    @Expose private String trajLabel;
    /**
     * Mapped under the JSON key vehicleDescription, but read and written through getVehicle and
     * setVehicle.
     */
    @Expose private Vehicle vehicleDescription;
    /**
     * Mapped under the JSON key vehicle, but reached through getVehicleServer and
     * setVehicleServer. The accessor names therefore do not mirror the keys.
     */
    @Expose private VehicleServer vehicle;
    @Expose private String carPassengers;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it also change
     * this object.
     */
    public ArrayList<Disp> getDispArray() {
        return dispArray;
    }

    public void setDispArray(ArrayList<Disp> dispArray) {
        this.dispArray = dispArray;
    }

    public String getTrajId() {
        return trajId;
    }

    public void setTrajId(String trajId) {
        this.trajId = trajId;
    }

    public String getTrajLabel() {
        return trajLabel;
    }

    public void setTrajLabel(String trajLabel) {
        this.trajLabel = trajLabel;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    /**
     * Returns the vehicleDescription field, not the field named vehicle. The field comments above
     * show how each key maps to its accessors.
     */
    public Vehicle getVehicle() {
        return vehicleDescription;
    }

    public void setVehicle(Vehicle vehicleDescription) {
        this.vehicleDescription = vehicleDescription;
    }

    public VehicleServer getVehicleServer() {
        return vehicle;
    }

    public void setVehicleServer(VehicleServer vehicle) {
        this.vehicle = vehicle;
    }

    public String getCarPassengers() {
        return carPassengers;
    }

    public void setCarPassengers(String carPassengers) {
        this.carPassengers = carPassengers;
    }
    
    public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLogData() {
        return logData;
    }

    public void setLogData(String logData) {
        this.logData = logData;
    }

    public String getdVehTripMesM() {
		return dVehTripMesM;
	}

	public void setdVehTripMesM(String dVehTripMesM) {
		this.dVehTripMesM = dVehTripMesM;
	}

	public String getvVehMoyTripMesKmh() {
		return vVehMoyTripMesKmh;
	}

	public void setvVehMoyTripMesKmh(String vVehMoyTripMesKmh) {
		this.vVehMoyTripMesKmh = vVehMoyTripMesKmh;
	}

	public String getNoteTot() {
        return noteTot;
    }

    public void setNoteTot(String noteTot) {
        this.noteTot = noteTot;
    }

    public String getNoteTrip() {
        return noteTrip;
    }

    public void setNoteTrip(String noteTrip) {
        this.noteTrip = noteTrip;
    }

	public String getNoteAccelTrip() {
		return noteAccelTrip;
	}

	public void setNoteAccelTrip(String noteAccelTrip) {
		this.noteAccelTrip = noteAccelTrip;
	}

	public String getNoteMainTrip() {
		return noteMainTrip;
	}

	public void setNoteMainTrip(String noteMainTrip) {
		this.noteMainTrip = noteMainTrip;
	}

	public String getNoteDecelTrip() {
		return noteDecelTrip;
	}

	public void setNoteDecelTrip(String noteDecelTrip) {
		this.noteDecelTrip = noteDecelTrip;
	}


	public String getConsoMesTripGkm() {
		return consoMesTripGkm;
	}

	public void setConsoMesTripGkm(String consoMesTripGkm) {
		this.consoMesTripGkm = consoMesTripGkm;
	}

	public String getConsoOptiTripGkm() {
		return consoOptiTripGkm;
	}

	public void setConsoOptiTripGkm(String consoOptiTripGkm) {
		this.consoOptiTripGkm = consoOptiTripGkm;
	}

	public String getClasseMesTrip() {
		return classeMesTrip;
	}

	public void setClasseMesTrip(String classeMesTrip) {
		this.classeMesTrip = classeMesTrip;
	}

	public String getClasseOptiTrip() {
		return classeOptiTrip;
	}

	public void setClasseOptiTrip(String classeOptiTrip) {
		this.classeOptiTrip = classeOptiTrip;
	}

	public String getRingMinTrip() {
		return ringMinTrip;
	}

	public void setRingMinTrip(String ringMinTrip) {
		this.ringMinTrip = ringMinTrip;
	}

	public String getRingMaxTrip() {
		return ringMaxTrip;
	}

	public void setRingMaxTrip(String ringMaxTrip) {
		this.ringMaxTrip = ringMaxTrip;
	}

	public String getWordingNoteAccelTrip() {
		return wordingNoteAccelTrip;
	}

	public void setWordingNoteAccelTrip(String wordingNoteAccelTrip) {
		this.wordingNoteAccelTrip = wordingNoteAccelTrip;
	}

	public String getWordingNoteMainTrip() {
		return wordingNoteMainTrip;
	}

	public void setWordingNoteMainTrip(String wordingNoteMainTrip) {
		this.wordingNoteMainTrip = wordingNoteMainTrip;
	}

	public String getWordingNoteDecelTrip() {
		return wordingNoteDecelTrip;
	}

	public void setWordingNoteDecelTrip(String wordingNoteDecelTrip) {
		this.wordingNoteDecelTrip = wordingNoteDecelTrip;
	}

	/**
	 * Joins trajLabel and date with no separator, and a null part becomes the text "null". For
	 * example, label "Work" and date "d1" give "Workd1".
	 */
	public String getTemporaryId() {
		return trajLabel + date;
	}
}
