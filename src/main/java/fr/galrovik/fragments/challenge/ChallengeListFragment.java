/*
 * Shows the user's challenges in two lists, current and finished. onCreateView inflates the layout
 * and keeps both RecyclerViews, then initRecyclerView reads the response list held by the
 * ChallengeController instance. When that list exists, a challenge whose end date is after now
 * goes to the current list, while an ended one goes to the finished list only if the user signed
 * in to it, and each list gets its own ChallengeAdapter. When there is no list yet, the activity's
 * synchronization screen is shown and the controller is asked to load challenges. The host
 * activity is cast to ChallengeActivity throughout, so this fragment works only inside one.
 */
package fr.galrovik.fragments.challenge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.adapters.ChallengeAdapter;
import fr.galrovik.controller.ChallengeController;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChallengeListFragment extends GecoFragment {
    private RecyclerView currentChallengesView;
    private RecyclerView finishedChallengesView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_challenge_list, container, false);
        currentChallengesView = (RecyclerView) view.findViewById(R.id.current_challenges);
        finishedChallengesView = (RecyclerView) view.findViewById(R.id.finished_challenges);
        // Both RecyclerView fields must be assigned before this call, since initRecyclerView
        // configures them.
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        // A null result means nothing has been loaded yet and sends control to the else branch.
        List<GetChallengeResponse> challenges = ChallengeController.getInstance((ChallengeActivity) getActivity()).getGetChallengeResponse();
        if(challenges != null)
        {
            List<GetChallengeResponse> currentChallenges = new ArrayList<>();
            List<GetChallengeResponse> finishedChallenges = new ArrayList<>();

            // A single timestamp is taken for all comparisons, so each challenge is judged against
            // the same instant; because after is strict, an end date exactly equal to now counts
            // as ended.
            Date currentDate = new Date();
            for(GetChallengeResponse challenge : challenges)
            {
                if(challenge.getChallenge().getEndDate().after(currentDate))
                {
                    currentChallenges.add(challenge);
                }
                else if(challenge.isSignin())
                {
                    // Ended challenges the user never signed in to are added to neither list.
                    finishedChallenges.add(challenge);
                }
            }

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            currentChallengesView.setHasFixedSize(true);

            // same for challenge finished
            finishedChallengesView.setHasFixedSize(true);

            // use a linear layout manager
            LinearLayoutManager currentLinearLayoutManager = new LinearLayoutManager(getContext());
            currentChallengesView.setLayoutManager(currentLinearLayoutManager);

            // same for finished challenges
            LinearLayoutManager finishedLinearLayoutManager = new LinearLayoutManager(getContext());
            finishedChallengesView.setLayoutManager(finishedLinearLayoutManager);

            // specify an adapter
            ChallengeAdapter currentAdapter = new ChallengeAdapter(currentChallenges, ((ChallengeActivity)getActivity()));
            currentChallengesView.setAdapter(currentAdapter);

            // same for challenge finished
            ChallengeAdapter finishedAdapter = new ChallengeAdapter(finishedChallenges, ((ChallengeActivity)getActivity()));
            finishedChallengesView.setAdapter(finishedAdapter);
        }
        else
        {
            ((ChallengeActivity) getActivity()).displaySynchronizationFragment();
            // The lists are not built on this path; the synchronization screen is shown and a load
            // is requested from the controller.
            ChallengeController.getInstance((ChallengeActivity) getActivity()).getChallenge(null);
        }

    }
}
