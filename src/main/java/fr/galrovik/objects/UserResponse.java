/*
 * Carries either a parsed UserInfo or an Exception; both stay null until set.
 */
package fr.galrovik.objects;

/**
 * Result of a call that returns a UserInfo: the parsed reply, or the exception that stopped it.
 */
public class UserResponse {

	private UserInfo userInfos;
	private Exception exception;

	public UserInfo getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(UserInfo userInfos) {
		this.userInfos = userInfos;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
