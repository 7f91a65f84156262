/*
 * Credentials body; both fields are marked @Expose for Gson and set only through the setters.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

public class Login {

	@Expose private String login;
	@Expose private String password;

	public void setLogin(String login) {
		this.login = login;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
