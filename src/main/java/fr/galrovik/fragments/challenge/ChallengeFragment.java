/*
 * Base screen for a challenge with three panels (results, trips and rules) switched by three tab
 * labels. onCreateView binds the shared views, fills the title and date range from the
 * controller's current challenge response, wires each tab to its display method, and fills the
 * trip list and rules panel. Subclasses call it first, then inflate their own content into the
 * results frame and pick a starting tab; the display methods rely on the fields it sets, so they
 * can run only after it.
 */
package fr.galrovik.fragments.challenge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.adapters.ChallengeTripAdapter;
import fr.galrovik.controller.ChallengeController;
import fr.galrovik.fragments.GecoFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ChallengeFragment extends GecoFragment {

    /**
     * Container that subclasses inflate their result layout into; nothing in this class puts
     * content in it.
     */
    protected FrameLayout results;
    protected RecyclerView trips;
    protected LinearLayout rules;
    protected TextView resultsTab, tripTab, rulesTab;
    /**
     * Shared with subclasses, which read the same current challenge response through it.
     */
    protected ChallengeController controller;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge, container, false);

        results = (FrameLayout) view.findViewById(R.id.result_layout);
        trips = (RecyclerView) view.findViewById(R.id.trip_layout);
        rules = (LinearLayout) view.findViewById(R.id.challenge_rules);

        resultsTab = (TextView) view.findViewById(R.id.results_tab);
        tripTab = (TextView) view.findViewById(R.id.trip_tab);
        rulesTab = (TextView) view.findViewById(R.id.rules_tab);

        controller = ChallengeController.getInstance((ChallengeActivity)getActivity());

        TextView challengetitle = (TextView) view.findViewById(R.id.challenge_name);
        TextView challengeDate = (TextView) view.findViewById(R.id.challenge_date);

        challengetitle.setText(controller.getCurrentGetChallengeResponse().getChallenge().getTitle());

        // The quoted slashes are literal text; the start and end dates are joined with " - " into
        // one line.
        DateFormat formatter = new SimpleDateFormat("dd'/'MM'/'yyyy");
        String dateText = formatter.format(controller.getCurrentGetChallengeResponse().getChallenge().getStartDate())  + " - " +
                formatter.format(controller.getCurrentGetChallengeResponse().getChallenge().getEndDate());

        challengeDate.setText(dateText);

        resultsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayResults();
            }
        });

        tripTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayTripList();
            }
        });

        rulesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayRules();
            }
        });

        // Both run once per view creation; the rules panel is filled by the controller from the
        // inflated view.
        initTripList();
        initRules(view);
        return view;
    }

    private void initTripList() {
        trips.setHasFixedSize(true);
        LinearLayoutManager currentLinearLayoutManager = new LinearLayoutManager(getContext());
        trips.setLayoutManager(currentLinearLayoutManager);
        ChallengeTripAdapter adapter = new ChallengeTripAdapter(controller.getCurrentGetChallengeResponse());
        trips.setAdapter(adapter);
    }

    private void initRules(View view) {
        controller.initChallengeRules(view);
    }

    /**
     * Each display method does nothing when its tab is already selected; otherwise it clears every
     * tab's selected state, marks its own tab, and shows its panel while hiding the other two with
     * GONE so they take no space.
     */
    public void displayResults() {
        if(!resultsTab.isSelected()) {
            deselectAll();
            resultsTab.setSelected(true);
            results.setVisibility(View.VISIBLE);
            rules.setVisibility(View.GONE);
            trips.setVisibility(View.GONE);
        }
    }

    public void displayTripList() {
        if(!tripTab.isSelected()) {
            deselectAll();
            tripTab.setSelected(true);
            results.setVisibility(View.GONE);
            rules.setVisibility(View.GONE);
            trips.setVisibility(View.VISIBLE);
        }
    }

    public void displayRules() {
        if(!rules.isSelected()) {
            deselectAll();
            rulesTab.setSelected(true);
            results.setVisibility(View.GONE);
            trips.setVisibility(View.GONE);
            rules.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only tab selection is reset here; panel visibility is set by the caller.
     */
    private void deselectAll() {
        tripTab.setSelected(false);
        resultsTab.setSelected(false);
        rulesTab.setSelected(false);
    }


}
