/*
 * Builds the JSON body of driver requests through setters, each field marked @Expose for Gson.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

/**
 * Body of the driver requests. Fields left unset stay null and are not sent.
 */
public class createDriver {

	@Expose private String login;
	@Expose private String password;
	@Expose private String pseudo;
	@Expose private String facebookId;
	/**
	 * Boxed so that an unset group stays null. The int setter autoboxes any value, zero included.
	 */
	@Expose private Integer galrovikGroup;
	@Expose private String notificationId;
	/**
	 * Boolean rather than boolean for the same reason: unset means null, not false.
	 */
	@Expose private Boolean android;

	public void setLogin(String login) {
		this.login = login;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public void setGalrovikGroup(int galrovikGroup) {
		this.galrovikGroup = galrovikGroup;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public void setAndroid(boolean android) {
		this.android = android;
	}
}
