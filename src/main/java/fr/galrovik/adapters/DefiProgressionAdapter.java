package fr.galrovik.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.objects.challenge.DefiProgression;

import java.util.List;

/**
 * One row per period of a challenge progression: the period, the score, the distance and a trend
 * label.
 */
public class DefiProgressionAdapter extends RecyclerView.Adapter<DefiProgressionAdapter.ProgressionViewHolder> {
    private List<DefiProgression> defiProgressions;

    public static class ProgressionViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView date;
        TextView score;
        TextView distance;
        TextView progress;
        public ProgressionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.date = (TextView)itemView.findViewById(R.id.date);
            this.score = (TextView)itemView.findViewById(R.id.score);
            this.distance = (TextView)itemView.findViewById(R.id.distance);
            this.progress = (TextView)itemView.findViewById(R.id.progress);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public DefiProgressionAdapter(List<DefiProgression> defiProgressions) {
        this.defiProgressions = defiProgressions;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ProgressionViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.defi_progression, parent, false);
        return new ProgressionViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ProgressionViewHolder holder, int position) {

        DefiProgression progress = defiProgressions.get(position);

        holder.date.setText(progress.getPeriod());
        holder.score.setText(progress.getScore());

        // A distance of -1 means none and is shown as "-". Otherwise 12 is shown as "12 km".
        String dist = progress.getDistance()+" km";
        if(progress.getDistance() == -1)
            dist = "-";
        holder.distance.setText(dist);

        // Progression codes: 0 is improving, 1 is stable, 2 is declining, and 4 or any other code
        // is a dash placeholder.
        switch (progress.getProgression()){
            case 0:
                holder.progress.setText("En progrès");
                break;
            case 1:
                holder.progress.setText("Stable");
                break;
            case 2:
                holder.progress.setText("En recul");
                break;
            case 4:
            default:
                holder.progress.setText("   -   ");
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return defiProgressions.size();
    }
}
