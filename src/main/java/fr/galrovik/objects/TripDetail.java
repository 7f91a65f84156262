/*
 * Holds the detailed JSON form of one trip, as carried in a TripDataResponse. Its values are all
 * text apart from the Disp list and the two vehicle objects. Unlike TripData, its note fields
 * start with a capital letter, so with Gson's default naming they map to keys such as
 * NoteAccelTrip rather than noteAccelTrip. The accessors keep the lower-case style, so callers use
 * the same method names as on TripData. There is no getTemporaryId here.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class TripDetail implements Serializable {


	/**
	 * Same value as TripData's, which does no harm because each class's stream version is checked
	 * on its own.
	 */
	private static final long serialVersionUID = 1479678109927178760L;
	/**
	 * Under default Gson naming, the capital N is part of the JSON key. Renaming the field to
	 * lower case would leave it null when reading the same response.
	 */
	@Expose private String NoteAccelTrip;
    @Expose private String NoteMainTrip;
    @Expose private String NoteDecelTrip;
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
    @Expose private ArrayList<Disp> dispArray;
    /**
     * Also capitalized, so the JSON keys for this field and the next are NoteTrip and NoteTot.
     */
    @Expose private String NoteTrip;
    @Expose private String NoteTot;
    @Expose private String trajId;
    @Expose private String trajLabel;
    /**
     * Mapped under the key vehicleDescription and accessed through getVehicle and setVehicle.
     */
    @Expose private Vehicle vehicleDescription;
    /**
     * Mapped under the key vehicle and accessed through getVehicleServer and setVehicleServer, so
     * the accessor names do not mirror the keys.
     */
    @Expose private VehicleServer vehicle;
    @Expose private String carPassengers;
    @Expose private String wordingNoteAccelTrip;
    @Expose private String wordingNoteMainTrip;
    @Expose private String wordingNoteDecelTrip;
    @Expose private String date;

    /**
     * Returns the stored list itself, so edits by the caller change this object. It is null when
     * the response had no dispArray.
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

	/**
	 * Reads the capitalized NoteTot field through a getter named in lower case, which matches
	 * TripData's getter.
	 */
	public String getNoteTot() {
        return NoteTot;
    }

    /**
     * Writes the capitalized field, so under default Gson naming a value set here is serialized
     * under the key NoteTot.
     */
    public void setNoteTot(String noteTot) {
        this.NoteTot = noteTot;
    }

    public String getNoteTrip() {
        return NoteTrip;
    }

    public void setNoteTrip(String noteTrip) {
        this.NoteTrip = noteTrip;
    }

	/**
	 * Same pattern as the other note accessors: the method is lower case, but the NoteAccelTrip
	 * field and its JSON key are capitalized.
	 */
	public String getNoteAccelTrip() {
		return NoteAccelTrip;
	}

	public void setNoteAccelTrip(String noteAccelTrip) {
		this.NoteAccelTrip = noteAccelTrip;
	}

	public String getNoteMainTrip() {
		return NoteMainTrip;
	}

	public void setNoteMainTrip(String noteMainTrip) {
		this.NoteMainTrip = noteMainTrip;
	}

	public String getNoteDecelTrip() {
		return NoteDecelTrip;
	}

	public void setNoteDecelTrip(String noteDecelTrip) {
		this.NoteDecelTrip = noteDecelTrip;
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


}
