/*
 * Fills the shared challenge message layout with the loading text.
 */
package fr.galrovik.fragments.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.fragments.GecoFragment;

/**
 * Shown while the challenges are loading or the sign-in is being sent.
 */
public class ChallengeSynchronizationFragment extends GecoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as ChallengeErrorFragment; the two screens differ only in the string put in
        // challenge_message_textView.
        View v = inflater.inflate(R.layout.fragment_challenge_message, container, false);
        ((TextView) v.findViewById(R.id.challenge_message_textView)).setText(R.string.challenge_synchronization);
        return v;
    }
}
