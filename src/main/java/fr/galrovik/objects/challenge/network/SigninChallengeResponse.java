/*
 * Carries only the accepted flag of a sign-in reply; it stays false unless set.
 */
package fr.galrovik.objects.challenge.network;

/**
 * Reply to a challenge sign-in: status is true when the sign-in was accepted.
 */
public class SigninChallengeResponse {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
