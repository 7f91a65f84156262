/*
 * Lists the trips attached to a challenge response, each with label, date, distance in km and a
 * score. Which score appears depends on the challenge's rank key, which ChallengeKeyConverter uses
 * to pick a value from each trip.
 */
package fr.galrovik.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.objects.Itinary;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;
import fr.galrovik.utils.ChallengeKeyConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChallengeTripAdapter extends RecyclerView.Adapter<ChallengeTripAdapter.ChallengeTripViewHolder> {

    private List<Itinary> trips;
    /**
     * Read once in the constructor; every row uses it to choose which score to show.
     */
    private String rankKey;
    private SimpleDateFormat formatter;

    public static class ChallengeTripViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView tripLabel;
        TextView tripDate;
        TextView distance;
        TextView score;
        public ChallengeTripViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.tripLabel = (TextView)itemView.findViewById(R.id.trip_label);
            this.tripDate = (TextView)itemView.findViewById(R.id.trip_date);
            this.distance = (TextView)itemView.findViewById(R.id.trip_distance);
            this.score = (TextView)itemView.findViewById(R.id.trip_score);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ChallengeTripAdapter(GetChallengeResponse challenge) {
        this.trips = challenge.getTrips();
        // A response without trips gets an empty list, so getItemCount returns 0 instead of
        // failing on null.
        if (trips == null) trips = new ArrayList<>();
        this.rankKey = challenge.getChallenge().getRankKey();
        formatter = new SimpleDateFormat("dd'/'MM'/'yyyy");
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChallengeTripViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.challenge_trip_item, parent, false);
        return new ChallengeTripViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChallengeTripViewHolder holder, int position) {

        Itinary itinary = trips.get(position);

        // Divides by 1000 and rounds to one decimal: 12345 gives 12.345, times 10 is 123.45,
        // rounded to 123, over 10 is 12.3, shown as "12.3km".
        String dist = String.valueOf(Math.round(itinary.getdVehTripMesM()/1000.0 *10.0)/10.0)+"km";
        holder.distance.setText(dist);
        holder.tripLabel.setText(itinary.getTrajLabel());
        String score = ChallengeKeyConverter.getChallengeTripScoreKeyValue(rankKey, itinary);
        holder.score.setText(score);
        // Shows the trip's real date as day/month/year.
        String date = formatter.format(itinary.getRealDate());
        holder.tripDate.setText(date);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return trips.size();
    }

}
