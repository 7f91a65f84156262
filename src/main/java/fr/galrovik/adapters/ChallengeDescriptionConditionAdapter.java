/*
 * Lists a challenge's conditions as a title plus a target value with its unit, without any driver
 * progress. Each bind reads the condition at that position from the response, and
 * ChallengeKeyConverter turns its field name into the title and the unit.
 */
package fr.galrovik.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.objects.challenge.Condition;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;
import fr.galrovik.utils.ChallengeKeyConverter;

public class ChallengeDescriptionConditionAdapter extends RecyclerView.Adapter<ChallengeDescriptionConditionAdapter.ChallengeConditionViewHolder>{

    private GetChallengeResponse challengeresponse;

    public static class ChallengeConditionViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView conditionTitle;
        TextView valueTextView;
        public ChallengeConditionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.conditionTitle = (TextView)itemView.findViewById(R.id.condition_name);
            this.valueTextView = (TextView)itemView.findViewById(R.id.condition_value);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ChallengeDescriptionConditionAdapter(GetChallengeResponse challengeResponse) {
        this.challengeresponse = challengeResponse;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChallengeConditionViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.challenge_description_conditions_item, parent, false);
        return new ChallengeConditionViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChallengeConditionViewHolder holder, int position) {

        Condition condition = challengeresponse.getChallenge().getConditions().get(position);

        holder.conditionTitle.setText(ChallengeKeyConverter.getKeyTitle(condition.getFieldName()));

        // The target is truncated, not rounded, so 12.9 with unit U shows as "12U".
        String valueText = (int)condition.getValue() + ChallengeKeyConverter.getKeyUnit(condition.getFieldName());

        holder.valueTextView.setText(valueText);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows the response's condition list each time it is asked.
        return challengeresponse.getChallenge().getConditions().size();
    }

}
