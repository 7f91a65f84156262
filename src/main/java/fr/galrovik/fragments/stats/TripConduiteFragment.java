/*
 * Fills the driving-analysis screen for the trip held by the hosting TripDetailsActivity.
 * onCreateView inflates the layout and reads the Trip once, then passes the acceleration,
 * speed-holding and deceleration values to the acceleration view. It also writes the energy class,
 * the score and three comment lines. The comments come from the trip's wording codes when all
 * three are present, and otherwise from threshold ranges on the raw values. The ten ring images
 * are stored in fields inside onCreateView, so hideAll and getCercleByIndex work only after that
 * method has filled them.
 */
package fr.galrovik.fragments.stats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.TripDetailsActivity;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.LiveAccelerationView;

public class TripConduiteFragment extends Fragment {

    private LiveAccelerationView conduiteAccelerationView;
    private ImageView arrowImageView;
    private TextView noteTextView;
    private TextView classeTextView;
    private Trip trip;
    /**
     * Ring images 1 to 10, reached by number through getCercleByIndex; the trip's ring range makes
     * a contiguous run of them visible.
     */
    private ImageView cercle_1_ImageView;
    private ImageView cercle_2_ImageView;
    private ImageView cercle_3_ImageView;
    private ImageView cercle_4_ImageView;
    private ImageView cercle_5_ImageView;
    private ImageView cercle_6_ImageView;
    private ImageView cercle_7_ImageView;
    private ImageView cercle_8_ImageView;
    private ImageView cercle_9_ImageView;
    private ImageView cercle_10_ImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a TripDetailsActivity, or the cast below throws
        // ClassCastException; every value on this screen is read from the Trip it returns.
        View v = inflater.inflate(R.layout.fragment_conduite, container, false);

        // TRIP
        trip = ((TripDetailsActivity) getActivity()).getTrip();
        conduiteAccelerationView = (LiveAccelerationView) v.findViewById(R.id.conduite_acceleration_view);
        noteTextView = (TextView) v.findViewById(R.id.note_textView);
        classeTextView = (TextView) v.findViewById(R.id.classe_textView);
        arrowImageView = (ImageView) v.findViewById(R.id.arrow_imageView);

        cercle_1_ImageView = (ImageView) v.findViewById(R.id.cercle_1);
        cercle_2_ImageView = (ImageView) v.findViewById(R.id.cercle_2);
        cercle_3_ImageView = (ImageView) v.findViewById(R.id.cercle_3);
        cercle_4_ImageView = (ImageView) v.findViewById(R.id.cercle_4);
        cercle_5_ImageView = (ImageView) v.findViewById(R.id.cercle_5);
        cercle_6_ImageView = (ImageView) v.findViewById(R.id.cercle_6);
        cercle_7_ImageView = (ImageView) v.findViewById(R.id.cercle_7);
        cercle_8_ImageView = (ImageView) v.findViewById(R.id.cercle_8);
        cercle_9_ImageView = (ImageView) v.findViewById(R.id.cercle_9);
        cercle_10_ImageView = (ImageView) v.findViewById(R.id.cercle_10);

        // voiture
        int offset = 5;
        // The same offset of 5 is added to acceleration and deceleration but not to speed holding;
        // for example, an acceleration of -3 reaches the view as 2.
        conduiteAccelerationView.setAcceleration(trip.getAcceleration() + offset);
        conduiteAccelerationView.setMaintienVitesse(trip.getMaintien());
        conduiteAccelerationView.setDeceleration(trip.getDeceleration() + offset);



        // The energy class is truncated to int before matching, so 2.7 selects case 2 and shows
        // "B"; only 1 to 5 map to a letter with its colour and arrow.
        switch ((int) trip.getClasseEnergetiqueTrajet()) {
            case 1:
                classeTextView.setText("A");
                classeTextView.setTextColor(getActivity().getResources().getColor(R.color.A));
                arrowImageView.setImageResource(R.drawable.conso_fleche_down_a_little);
                break;
            case 2:
                classeTextView.setText("B");
                classeTextView.setTextColor(getActivity().getResources().getColor(R.color.B));
                arrowImageView.setImageResource(R.drawable.conso_fleche_down_b_little);
                break;
            case 3:
                classeTextView.setText("C");
                classeTextView.setTextColor(getActivity().getResources().getColor(R.color.C));
                arrowImageView.setImageResource(R.drawable.conso_fleche_down_c_little);
                break;
            case 4:
                classeTextView.setText("D");
                classeTextView.setTextColor(getActivity().getResources().getColor(R.color.D));
                arrowImageView.setImageResource(R.drawable.conso_fleche_down_d_little);
                break;
            case 5:
                classeTextView.setText("E");
                classeTextView.setTextColor(getActivity().getResources().getColor(R.color.E));
                arrowImageView.setImageResource(R.drawable.conso_fleche_down_e_little);
                break;
            // Any other class, 0 included, shows no letter, uses colour A and leaves the arrow
            // image as the layout set it.
            default:
                classeTextView.setText("");
                classeTextView.setTextColor(getActivity().getResources().getColor(R.color.A));
                break;
        }
        // Prints one decimal place in the default locale, so 7.46 shows as "7.5", and a French
        // locale writes a comma instead of a dot.
        noteTextView.setText(String.format("%2.1f", trip.getScore()));

        // Coded wordings are used only when all three strings are non-empty. Each must then parse
        // as an integer, or Integer.parseInt throws NumberFormatException. A code outside 1 to 3
        // leaves that comment at the layout's default text.
        if (TextUtils.isEmpty(trip.getWordingNoteAccelTrip()) == false && TextUtils.isEmpty(trip.getWordingNoteMainTrip()) == false &&
                TextUtils.isEmpty(trip.getWordingNoteDecelTrip()) == false) {
            int wordingAccel = Integer.parseInt(trip.getWordingNoteAccelTrip());

            switch (wordingAccel) {
                case 1:
                    ((TextView) v.findViewById(R.id.comment_1_textView)).setText(getActivity().getString(R.string.acceleration_1));
                    break;
                case 2:
                    ((TextView) v.findViewById(R.id.comment_1_textView)).setText(getActivity().getString(R.string.acceleration_2));
                    break;
                case 3:
                    ((TextView) v.findViewById(R.id.comment_1_textView)).setText(getActivity().getString(R.string.acceleration_3));
                    break;
            }

            int wordingDecel = Integer.parseInt(trip.getWordingNoteDecelTrip());

            switch (wordingDecel) {
                case 1:
                    ((TextView) v.findViewById(R.id.comment_3_textView)).setText(getActivity().getString(R.string.deceleration_1));
                    break;
                case 2:
                    ((TextView) v.findViewById(R.id.comment_3_textView)).setText(getActivity().getString(R.string.deceleration_2));
                    break;
                case 3:
                    ((TextView) v.findViewById(R.id.comment_3_textView)).setText(getActivity().getString(R.string.deceleration_3));
                    break;
            }

            int wordingMain = Integer.parseInt(trip.getWordingNoteMainTrip());

            switch (wordingMain) {
                case 1:
                    ((TextView) v.findViewById(R.id.comment_2_textView)).setText(getActivity().getString(R.string.maintien_1));
                    break;
                case 2:
                    ((TextView) v.findViewById(R.id.comment_2_textView)).setText(getActivity().getString(R.string.maintien_2));
                    break;
                case 3:
                    ((TextView) v.findViewById(R.id.comment_2_textView)).setText(getActivity().getString(R.string.maintien_2));
                    break;
            }

        } else {
            // Fallback buckets on the raw value: below -2 gives wording 1, from -2 up to 2 gives
            // wording 2, and from 2 up to 6 gives wording 3. A value of 6 or more sets no text;
            // for example, 3.5 selects acceleration_3.
            double acceleration = trip.getAcceleration();

            if (acceleration < -2)
                ((TextView) v.findViewById(R.id.comment_1_textView)).setText(getActivity().getString(R.string.acceleration_1));
            else if (acceleration >= -2 && acceleration < 2)
                ((TextView) v.findViewById(R.id.comment_1_textView)).setText(getActivity().getString(R.string.acceleration_2));
            else if (acceleration >= 2 && acceleration < 6)
                ((TextView) v.findViewById(R.id.comment_1_textView)).setText(getActivity().getString(R.string.acceleration_3));

            // Speed holding has only two buckets here, below 2 and from 2 up to 6; a value of 6 or
            // more sets no text.
            double maintien = trip.getMaintien();

            if (maintien < 2) {
                ((TextView) v.findViewById(R.id.comment_2_textView)).setText(getActivity().getString(R.string.maintien_1));
            } else if (maintien >= 2 && maintien < 6) {
                ((TextView) v.findViewById(R.id.comment_2_textView)).setText(getActivity().getString(R.string.maintien_2));
            }

            double deceleration = trip.getDeceleration();

            if (deceleration < -2) {
                ((TextView) v.findViewById(R.id.comment_3_textView)).setText(getActivity().getString(R.string.deceleration_1));
            } else if (deceleration >= -2 && deceleration < 2) {
                ((TextView) v.findViewById(R.id.comment_3_textView)).setText(getActivity().getString(R.string.deceleration_2));
            } else if (deceleration >= 2 && deceleration < 6) {
                ((TextView) v.findViewById(R.id.comment_3_textView)).setText(getActivity().getString(R.string.deceleration_3));
            }
        }

        ((LinearLayout) v.findViewById(R.id.comments_layout)).setPadding(GecoStatic.dipToPixels(getActivity(), 10),
                GecoStatic.dipToPixels(getActivity(), 30),
                GecoStatic.dipToPixels(getActivity(), 10),
                GecoStatic.dipToPixels(getActivity(), 10));

        // Rings are changed only when both indexes are positive; otherwise they keep their layout
        // visibility and the arrow keeps its layout position. Both indexes must be at most 10,
        // because getCercleByIndex yields null beyond that.
        if (trip.getIndexAnneauPetit() > 0 && trip.getIndexAnneauGrand() > 0) {

            // Re-anchors the arrow, centred, directly above the smallest ring of the range.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.addRule(RelativeLayout.ABOVE, getCercleByIndex(trip.getIndexAnneauPetit()).getId());
            arrowImageView.setLayoutParams(p);

            // Hiding everything first leaves only the inclusive range visible: small 3 and large 6
            // shows rings 3, 4, 5 and 6. If small exceeds large, no ring is shown.
            hideAll();
            for (int i = trip.getIndexAnneauPetit(); i <= trip.getIndexAnneauGrand(); i++) {
                getCercleByIndex(i).setVisibility(View.VISIBLE);
            }
        }


        String tag = GecoStatic.ANALYTICS_TAG.get("STATISTIQUE_HISTORIQUE_ANALYSE2");

        return v;
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden rings keep their space in the layout and the
     * arrow's ABOVE anchor still has a view to refer to.
     */
    private void hideAll() {
        cercle_1_ImageView.setVisibility(View.INVISIBLE);
        cercle_2_ImageView.setVisibility(View.INVISIBLE);
        cercle_3_ImageView.setVisibility(View.INVISIBLE);
        cercle_4_ImageView.setVisibility(View.INVISIBLE);
        cercle_5_ImageView.setVisibility(View.INVISIBLE);
        cercle_6_ImageView.setVisibility(View.INVISIBLE);
        cercle_7_ImageView.setVisibility(View.INVISIBLE);
        cercle_8_ImageView.setVisibility(View.INVISIBLE);
        cercle_9_ImageView.setVisibility(View.INVISIBLE);
        cercle_10_ImageView.setVisibility(View.INVISIBLE);


    }

    /**
     * Maps a 1-based index to its ring field; any index outside 1 to 10 returns null.
     */
    private ImageView getCercleByIndex(int idx) {
        ImageView iv = null;

        switch (idx) {
            case 1:
                iv = cercle_1_ImageView;
                break;
            case 2:
                iv = cercle_2_ImageView;
                break;
            case 3:
                iv = cercle_3_ImageView;
                break;
            case 4:
                iv = cercle_4_ImageView;
                break;
            case 5:
                iv = cercle_5_ImageView;
                break;
            case 6:
                iv = cercle_6_ImageView;
                break;
            case 7:
                iv = cercle_7_ImageView;
                break;
            case 8:
                iv = cercle_8_ImageView;
                break;
            case 9:
                iv = cercle_9_ImageView;
                break;
            case 10:
                iv = cercle_10_ImageView;
                break;
        }

        return iv;
    }
}
