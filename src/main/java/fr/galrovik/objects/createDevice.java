/*
 * Serializable holder for a single devid string, marked with @Expose for Gson and readable
 * directly or through its accessors.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class createDevice implements Serializable {
	
	private static final long serialVersionUID = 1823941605466576612L;
		
	@Expose public String devid;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}
	
	

}
