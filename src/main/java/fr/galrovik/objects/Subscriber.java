/*
 * Newsletter subscription body: email, opt-in flag and first name, each marked @Expose for Gson.
 */
package fr.galrovik.objects;

import com.google.gson.annotations.Expose;

public class Subscriber {

	@Expose private String email_address;
	@Expose private boolean newsletter;
	@Expose private String firstName;

	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}

	public void setNewsletter(boolean newsletter) {
		this.newsletter = newsletter;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
}
