/*
 * Binds a list of challenge responses to rows showing title, participant count, start and end
 * dates and a type icon. Tapping a row stores that response as the current one in the
 * ChallengeController singleton, then asks the controller to display the challenge. The
 * constructor keeps the list it is given, and one date formatter serves all rows.
 */
package fr.galrovik.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.controller.ChallengeController;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {
    private List<GetChallengeResponse> challenges;
    private ChallengeActivity activity;
    /**
     * Formats dates as two-digit day, two-digit month and four-digit year with literal slashes,
     * e.g. D/M/Y.
     */
    private SimpleDateFormat formatter;

    public static class ChallengeViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView challengeTitle;
        TextView nbUsers;
        TextView challengeDate;
        ImageView challengeLogo;
        public ChallengeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.challengeTitle = (TextView)itemView.findViewById(R.id.challenge_name);
            this.nbUsers = (TextView)itemView.findViewById(R.id.nb_users);
            this.challengeDate = (TextView)itemView.findViewById(R.id.challenge_date);
            this.challengeLogo = (ImageView) itemView.findViewById(R.id.challenge_logo);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ChallengeAdapter(List<GetChallengeResponse> challenge, ChallengeActivity activity) {
        this.challenges = challenge;
        this.activity = activity;
        formatter = new SimpleDateFormat("dd'/'MM'/'yyyy");
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.challenge_list_item, parent, false);
        return new ChallengeViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        // Final so the click listener created below can capture this row's response.
        final GetChallengeResponse challenge = challenges.get(position);

        holder.challengeTitle.setText(challenge.getChallenge().getTitle());

        String participant = " participants";
        // Counts of 0 and 1 take the singular: 0 gives "0 participant", 1 gives "1 participant", 3
        // gives "3 participants".
        if(challenge.getChallenge().getNbParticipant() < 2)
            participant = " participant";
        holder.nbUsers.setText(challenge.getChallenge().getNbParticipant() + participant);

        // Start date on the first line, end date on the second.
        String dateText = formatter.format(challenge.getChallenge().getStartDate())+ "\n" + formatter.format(challenge.getChallenge().getEndDate());
        holder.challengeDate.setText(dateText);

        // Types 0, 1 and 2 all get the podium icon; type 3 gets the target icon and blanks the
        // participant text set just above. Any other value sets neither, leaving whatever the
        // recycled view showed before.
        switch (challenge.getChallenge().getType()) {
            case 0:
                holder.challengeLogo.setImageResource(R.drawable.ic_podium_32dp);
                break;
            case 1:
                holder.challengeLogo.setImageResource(R.drawable.ic_podium_32dp);
                break;
            case 2:
                holder.challengeLogo.setImageResource(R.drawable.ic_podium_32dp);
                break;
            case 3:
                holder.challengeLogo.setImageResource(R.drawable.ic_target_grey_48dp);
                holder.nbUsers.setText("");
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response must be stored as current before displayChallenge is called; both
                // calls go through the controller instance obtained for this activity.
                ChallengeController.getInstance(activity).setCurrentGetChallengeResponse(challenge);
                ChallengeController.getInstance(activity).displayChallenge();
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return challenges.size();
    }
}
