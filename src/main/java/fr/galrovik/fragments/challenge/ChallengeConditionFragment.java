/*
 * Shows the conditions screen of the current challenge: a description text and a vertical list of
 * conditions, both read from the challenge response that ChallengeController holds for the host
 * ChallengeActivity, so the host must be a ChallengeActivity or the casts fail.
 */
package fr.galrovik.fragments.challenge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.adapters.ChallengeConditionAdapter;
import fr.galrovik.controller.ChallengeController;
import fr.galrovik.fragments.GecoFragment;

public class ChallengeConditionFragment extends GecoFragment {

    private RecyclerView conditionsView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_conditions, container, false);
        TextView conditionsDescription = (TextView) view.findViewById(R.id.challenge_conditions_description);
        // The chained getters dereference the controller's current response, so it has to be set
        // before this fragment builds its view.
        conditionsDescription.setText(ChallengeController.getInstance((ChallengeActivity)getActivity()).getCurrentGetChallengeResponse().getChallenge().getConditionsDescription());
        conditionsView = (RecyclerView) view.findViewById(R.id.conditions);
        conditionsView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        conditionsView.setLayoutManager(linearLayoutManager);
        // The adapter receives the whole response plus the activity, not just a list of
        // conditions.
        ChallengeConditionAdapter adapter = new ChallengeConditionAdapter(ChallengeController.getInstance((ChallengeActivity)getActivity()).getCurrentGetChallengeResponse(),(ChallengeActivity)getActivity());
        conditionsView.setAdapter(adapter);
        return view;
    }

}
