/*
 * Fills one list row per trip with a face picture and a colored score, an energy class letter,
 * distance, title and date. Rows are reused: a newly inflated view gets a ViewHolder stored as its
 * tag, and a recycled view gets its holder back from that tag, so the id lookups happen once per
 * view. Items come from the list passed to the constructor.
 */
package fr.galrovik.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.objects.Trip;

import java.util.List;

public class HistoricAdapter extends ArrayAdapter<Trip> {

    public HistoricAdapter(Context context, List<Trip> trips) {
        // The resource id is 0 because getView inflates its own layout.
        super(context, 0, trips);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_trajet, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.faceImageView = (ImageView) convertView.findViewById(R.id.face_imageView);
            viewHolder.noteTextView = (TextView) convertView.findViewById(R.id.note_textView);
            viewHolder.classeTextView = (TextView) convertView.findViewById(R.id.classe_textView);
            viewHolder.distanceTextView = (TextView) convertView.findViewById(R.id.distance_textView);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.comment_3_textView);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.trip_date_textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Trip t = getItem(position);
        if (t != null) {
            Resources res = getContext().getResources();
            double note = t.getScore();
            // Score bands: below 5 gets the bad picture in gray, 5 up to 8 the medium one, 8 up to
            // 11 the good one in green; e.g. 7.4 gets the medium picture.
            if (note < 5) {
                viewHolder.faceImageView.setImageResource(R.drawable.picto_bad);
                viewHolder.noteTextView.setTextColor(res.getColor(R.color.gray));
            } else if (note >= 5 && note < 8 ) {
                viewHolder.faceImageView.setImageResource(R.drawable.picto_medium);
                viewHolder.noteTextView.setTextColor(res.getColor(R.color.grayearl));
            } else if (note >= 8 && note < 11 ) {
                viewHolder.faceImageView.setImageResource(R.drawable.picto_good);
                viewHolder.noteTextView.setTextColor(res.getColor(R.color.green));
            }
            // The class value is truncated to an int: 1 to 5 map to the letters A to E, each with
            // its own color, so 2.7 becomes 2 and shows "B"; any other value clears the letter and
            // uses the A color.
            switch ((int)t.getClasseEnergetiqueTrajet()) {
                case 1:
                    viewHolder.classeTextView.setText("A");
                    viewHolder.classeTextView.setTextColor(res.getColor(R.color.A));
                    break;
                case 2:
                    viewHolder.classeTextView.setText("B");
                    viewHolder.classeTextView.setTextColor(res.getColor(R.color.B));
                    break;
                case 3:
                    viewHolder.classeTextView.setText("C");
                    viewHolder.classeTextView.setTextColor(res.getColor(R.color.C));
                    break;
                case 4:
                    viewHolder.classeTextView.setText("D");
                    viewHolder.classeTextView.setTextColor(res.getColor(R.color.D));
                    break;
                case 5:
                    viewHolder.classeTextView.setText("E");
                    viewHolder.classeTextView.setTextColor(res.getColor(R.color.E));
                    break;
                default:
                    viewHolder.classeTextView.setText("");
                    viewHolder.classeTextView.setTextColor(res.getColor(R.color.A));
                    break;
            }
            // One decimal in the default locale, so a score of 7.46 shows as "7.5", with the
            // decimal separator following the device's locale.
            viewHolder.noteTextView.setText(String.format("%2.1f", t.getScore()));
            viewHolder.distanceTextView.setText(String.format("%.1f", t.getDistance()));
            viewHolder.titleTextView.setText(t.getTitle());
            // Expects the same "Y-M-D-h-m" layout as the trip details page and shows it as "D/M/Y
            // à h:m".
            String[] stringDate = t.getDate().split("-");
            String date = stringDate[2] + "/" + stringDate[1] + "/" + stringDate[0] + " à " + stringDate[3] + ":" + stringDate[4];
            viewHolder.dateTextView.setText(date);
        }

        return convertView;
    }

    /**
     * Caches a row's views; one instance lives in each row view's tag.
     */
    static class ViewHolder {
        ImageView faceImageView;
        TextView noteTextView;
        TextView classeTextView;
        TextView distanceTextView;
        TextView titleTextView;
        TextView dateTextView;
    }
}
