/*
 * Lists the conditions of one challenge, each with a title, a "current/target unit" text and a
 * read-only seek bar showing percent progress. Row count and row data are read from the response's
 * condition list on every call. ChallengeKeyConverter maps each condition's field name to its
 * title and unit, and to the driver's current value taken from the response's driver stats
 * synthesis.
 */
package fr.galrovik.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.objects.challenge.Condition;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;
import fr.galrovik.utils.ChallengeKeyConverter;

public class ChallengeConditionAdapter extends RecyclerView.Adapter<ChallengeConditionAdapter.ChallengeConditionViewHolder>{

    private GetChallengeResponse challengeresponse;
    private ChallengeActivity activity;

    public static class ChallengeConditionViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView conditionTitle;
        SeekBar progressBar;
        TextView progressTextView;
        LinearLayout layout;
        /**
         * The seek bar's original thumb, kept so a recycled row can get it back after a reached
         * condition swapped in a transparent one.
         */
        Drawable thumb;
        public ChallengeConditionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.conditionTitle = (TextView)itemView.findViewById(R.id.condition_title);
            this.progressBar = (SeekBar) itemView.findViewById(R.id.condition_seekbar);
            this.progressTextView = (TextView)itemView.findViewById(R.id.condition_progress);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
            this.thumb = progressBar.getThumb();
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ChallengeConditionAdapter(GetChallengeResponse challengeResponse, ChallengeActivity activity) {
        this.challengeresponse = challengeResponse;
        this.activity = activity;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChallengeConditionViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.challenge_conditions_list_item, parent, false);
        return new ChallengeConditionViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChallengeConditionViewHolder holder, int position) {

        // position indexes the same condition list that getItemCount sizes.
        Condition condition = challengeresponse.getChallenge().getConditions().get(position);
        initCondition(holder, condition);

        // The seekbar only displays progress and must not react to touches
        holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return challengeresponse.getChallenge().getConditions().size();
    }

    private void initCondition(ChallengeConditionViewHolder holder, Condition condition){
        // All three lookups below are keyed by the condition's field name.
        String conditionTitle = ChallengeKeyConverter.getKeyTitle(condition.getFieldName());

        String conditionValue = ChallengeKeyConverter.getKeyValue(condition.getFieldName(), challengeresponse.getChallengeDriverStats().getChallengeSynthesis());

        String unit = ChallengeKeyConverter.getKeyUnit(condition.getFieldName());

        // The target is truncated to an int for display, so current "45", target 60 and unit U
        // give "45/60U".
        String driverProgress = conditionValue + "/" +(int)condition.getValue() + unit;


        // conditionValue must be numeric text for parseDouble. A current value of 45 against 60
        // gives 75; 90 against 60 gives 150, which the branch below caps at 100.
        int percentProgress = (int)(100*(Double.parseDouble(conditionValue)/condition.getValue()));
        // A reached condition turns the bar blue and hides the thumb; any other gets them back,
        // as a recycled holder may come from a reached one.
        if(percentProgress>= 100){
            percentProgress = 100;
            holder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(activity,R.color.blue), PorterDuff.Mode.SRC_IN);
            holder.progressBar.setThumb(ContextCompat.getDrawable(activity,R.color.transparent));
        } else {
            holder.progressBar.getProgressDrawable().clearColorFilter();
            holder.progressBar.setThumb(holder.thumb);
        }
        // The max is 100, so the progress value reads directly as a percentage.
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(percentProgress);

        holder.conditionTitle.setText(conditionTitle);
        holder.progressTextView.setText(driverProgress);

    }
}
