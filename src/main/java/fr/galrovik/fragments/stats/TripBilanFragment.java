/*
 * Builds the summary page of one trip taken from the hosting TripDetailsActivity. It shows the
 * energy class letter and colour, score, distance, speed, actual and optimal CO2 emission, and
 * three driving comments. A class scale gets an arrow at the trip's class and a target at the
 * optimal class. Everything is set once in onCreateView, where class values 1 to 5 select letters
 * A to E for both text and placement, and other values leave the scale as laid out. The comment
 * texts come from stored wording codes when all three exist, otherwise from thresholds on the
 * measured acceleration, maintien and deceleration.
 */
package fr.galrovik.fragments.stats;

import android.graphics.Typeface;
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

/**
 * The host activity must be a TripDetailsActivity, because onCreateView casts to it to obtain the
 * trip.
 */
public class TripBilanFragment extends Fragment {

    /**
     * Replaced by the activity's trip in onCreateView, so a value given to setTrip before the view
     * is created is overwritten.
     */
    private Trip trip;

    private TextView noteTextView;
    private TextView classeTextView;
    private ImageView arrowImageView;
    /**
     * Found under R.id.pseudo_textView; it shows the optimal emission, carries the target
     * drawable, and the emission text is laid out to its left.
     */
    private TextView mireTextView;
    private TextView emissionCO2TextView;
    private TextView distanceTextView;
    private TextView titleCommentTextView;
    private TextView vitesseTextView;

    public TripBilanFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_trip_details, container, false);

        // Any other host throws ClassCastException here, and the trip must be non-null since every
        // view below reads from it.
        trip = ((TripDetailsActivity) getActivity()).getTrip();

        arrowImageView = (ImageView) v.findViewById(R.id.bilan_arrow_imageView);
        noteTextView = (TextView) v.findViewById(R.id.score_textView);
        classeTextView = (TextView) v.findViewById(R.id.classe_textView);
        distanceTextView = (TextView) v.findViewById(R.id.distance_textView);
        vitesseTextView = (TextView) v.findViewById(R.id.vitesse_textView);
        emissionCO2TextView = (TextView) v.findViewById(R.id.emission_CO2_trajet_textView);
        mireTextView = (TextView) v.findViewById(R.id.pseudo_textView);
        titleCommentTextView = (TextView) v.findViewById(R.id.title_comment_textView);

        // The class is cast to int, so a fraction truncates, e.g. 2.7 gives 2 and shows "B"; 0,
        // negatives and anything from 6 up show no letter, in the A colour.
        switch ((int) trip.getClasseEnergetiqueTrajet()) {
            case 1:
                classeTextView.setText("A");
                classeTextView.setTextColor(getActivity().getResources()
                        .getColor(R.color.A));
                break;
            case 2:
                classeTextView.setText("B");
                classeTextView.setTextColor(getActivity().getResources()
                        .getColor(R.color.B));
                break;
            case 3:
                classeTextView.setText("C");
                classeTextView.setTextColor(getActivity().getResources()
                        .getColor(R.color.C));
                break;
            case 4:
                classeTextView.setText("D");
                classeTextView.setTextColor(getActivity().getResources()
                        .getColor(R.color.D));
                break;
            case 5:
                classeTextView.setText("E");
                classeTextView.setTextColor(getActivity().getResources()
                        .getColor(R.color.E));
                break;
            default:
                classeTextView.setText("");
                classeTextView.setTextColor(getActivity().getResources()
                        .getColor(R.color.A));
                break;
        }

        // "%2.1f" gives one decimal padded to at least two characters, e.g. 7.46 becomes "7.5".
        // These formats use the default locale, so the separator may be a comma.
        noteTextView.setText(String.format("%2.1f", trip.getScore()));
        distanceTextView.setText(String.format("%.1f", trip.getDistance()));
        // Speed and both emissions are truncated to whole numbers, e.g. 49.9 shows "49".
        vitesseTextView.setText(String.format("%d", (int) trip.getVitesseMoyenneTrajet()));
        mireTextView.setText(String.format("%d", (int) trip.getEmissionCO2Optimale()));
        emissionCO2TextView.setText(String.format("%d", (int) trip.getEmissionCO2Trajet()));
        titleCommentTextView.setText(getActivity().getString(R.string.informations));
        // The coded path needs all three wording strings non-empty; if any one is empty, all three
        // comments come from the measured values in the else branch.
        if (!TextUtils.isEmpty(trip.getWordingNoteAccelTrip()) && !TextUtils.isEmpty(trip.getWordingNoteMainTrip()) && !TextUtils.isEmpty(trip.getWordingNoteDecelTrip())) {
            // Each code must parse as an integer; a code other than 1, 2 or 3 leaves that comment
            // as the layout defines it.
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
            // Deceleration wording goes to the third comment line and maintien to the second, the
            // same slots the measured branch fills.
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
            // Bands split at -2, 2 and 6: below -2 picks the first text, from -2 up to 2 the
            // second, from 2 up to 6 the third, e.g. 3.1 gives acceleration_3; 6 or more sets
            // nothing.
            double acceleration = trip.getAcceleration();
            if (acceleration < -2) {
                ((TextView) v.findViewById(R.id.comment_1_textView))
                        .setText(getActivity().getString(R.string.acceleration_1));
            } else if (acceleration >= -2 && acceleration < 2) {
                ((TextView) v.findViewById(R.id.comment_1_textView))
                        .setText(getActivity().getString(R.string.acceleration_2));
            } else if (acceleration >= 2 && acceleration < 6) {
                ((TextView) v.findViewById(R.id.comment_1_textView))
                        .setText(getActivity().getString(R.string.acceleration_3));
            }

            double maintien = trip.getMaintien();
            // Only two bands here: below 2 gives maintien_1, from 2 up to 6 gives maintien_2, and
            // 6 or more leaves the text unchanged.
            if (maintien < 2) {
                ((TextView) v.findViewById(R.id.comment_2_textView))
                        .setText(getActivity().getString(R.string.maintien_1));
            } else if (maintien >= 2 && maintien < 6) {
                ((TextView) v.findViewById(R.id.comment_2_textView))
                        .setText(getActivity().getString(R.string.maintien_2));
            }

            // Same bands as acceleration, e.g. -2.5 selects deceleration_1 and 0.4 selects
            // deceleration_2.
            double deceleration = trip.getDeceleration();
            if (deceleration < -2) {
                ((TextView) v.findViewById(R.id.comment_3_textView))
                        .setText(getActivity().getString(R.string.deceleration_1));
            } else if (deceleration >= -2 && deceleration < 2) {
                ((TextView) v.findViewById(R.id.comment_3_textView))
                        .setText(getActivity().getString(R.string.deceleration_2));
            } else if (deceleration >= 2 && deceleration < 6) {
                ((TextView) v.findViewById(R.id.comment_3_textView))
                        .setText(getActivity().getString(R.string.deceleration_3));
            }
        }



        // Fresh WRAP_CONTENT params replace what the layout set, so only the rules added below
        // position these three views once applied.
        RelativeLayout.LayoutParams arrowParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams emissionParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams mireParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        // For classes 1 to 5, the arrow sits left of the matching letter with tops aligned, and
        // the emission text joins that row left of the optimal-emission view; any other class
        // applies none of these params.
        switch ((int) trip.getClasseEnergetiqueTrajet()) {

            case 1:
                arrowImageView.setImageResource(R.drawable.result_fleche_conso_a);
                arrowParams.addRule(RelativeLayout.LEFT_OF, R.id.a_textView);
                arrowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a_textView);
                arrowImageView.setLayoutParams(arrowParams);

                // Tying the emission text to the same letter as the arrow puts the trip's CO2
                // figure on the row of its class; only that letter is then made bold.
                emissionParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a_textView);
                emissionParams.addRule(RelativeLayout.LEFT_OF, R.id.pseudo_textView);
                emissionCO2TextView.setLayoutParams(emissionParams);

                ((TextView) v.findViewById(R.id.a_textView)).setTypeface(null, Typeface.BOLD);

                break;
            case 2:
                arrowImageView.setImageResource(R.drawable.result_fleche_conso_b);
                arrowParams.addRule(RelativeLayout.LEFT_OF, R.id.b_textView);
                arrowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.b_textView);
                arrowImageView.setLayoutParams(arrowParams);

                emissionParams.addRule(RelativeLayout.ALIGN_TOP, R.id.b_textView);
                emissionParams.addRule(RelativeLayout.LEFT_OF, R.id.pseudo_textView);
                emissionCO2TextView.setLayoutParams(emissionParams);

                ((TextView) v.findViewById(R.id.b_textView)).setTypeface(null, Typeface.BOLD);

                break;
            case 3:
                arrowImageView.setImageResource(R.drawable.result_fleche_conso_c);
                arrowParams.addRule(RelativeLayout.LEFT_OF, R.id.c_textView);
                arrowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.c_textView);
                arrowImageView.setLayoutParams(arrowParams);

                emissionParams.addRule(RelativeLayout.ALIGN_TOP, R.id.c_textView);
                emissionParams.addRule(RelativeLayout.LEFT_OF, R.id.pseudo_textView);
                emissionCO2TextView.setLayoutParams(emissionParams);

                ((TextView) v.findViewById(R.id.c_textView)).setTypeface(null, Typeface.BOLD);

                break;
            case 4:
                arrowImageView.setImageResource(R.drawable.result_fleche_conso_d);
                arrowParams.addRule(RelativeLayout.LEFT_OF, R.id.d_textView);
                arrowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.d_textView);
                arrowImageView.setLayoutParams(arrowParams);

                emissionParams.addRule(RelativeLayout.ALIGN_TOP, R.id.d_textView);
                emissionParams.addRule(RelativeLayout.LEFT_OF, R.id.pseudo_textView);
                emissionCO2TextView.setLayoutParams(emissionParams);

                ((TextView) v.findViewById(R.id.d_textView)).setTypeface(null, Typeface.BOLD);

                break;
            case 5:
                arrowImageView.setImageResource(R.drawable.result_fleche_conso_e);
                arrowParams.addRule(RelativeLayout.LEFT_OF, R.id.e_textView);
                arrowParams.addRule(RelativeLayout.ALIGN_TOP, R.id.e_textView);
                arrowImageView.setLayoutParams(arrowParams);

                emissionParams.addRule(RelativeLayout.ALIGN_TOP, R.id.e_textView);
                emissionParams.addRule(RelativeLayout.LEFT_OF, R.id.pseudo_textView);
                emissionCO2TextView.setLayoutParams(emissionParams);

                ((TextView) v.findViewById(R.id.e_textView)).setTypeface(null, Typeface.BOLD);

                break;
        }

        // Positioned independently of the trip class, so the target and the arrow can sit on
        // different rows; classes outside 1 to 5 keep the layout's background and position.
        switch ((int) trip.getClasseEnergetiqueOptimale()) {

            case 1:
                mireTextView.setBackgroundDrawable(getActivity().getResources().getDrawable(
                        R.drawable.result_cible_conso_a));
                // ALIGN_BOTTOM with ALIGN_PARENT_RIGHT puts the target at the right edge, level
                // with the bottom of its letter.
                mireParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a_textView);
                mireParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mireTextView.setLayoutParams(mireParams);
                break;
            case 2:
                mireTextView.setBackgroundDrawable(getActivity().getResources().getDrawable(
                        R.drawable.result_cible_conso_b));
                mireParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.b_textView);
                mireParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mireTextView.setLayoutParams(mireParams);
                break;
            case 3:
                mireTextView.setBackgroundDrawable(getActivity().getResources().getDrawable(
                        R.drawable.result_cible_conso_c));
                mireParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.c_textView);
                mireParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mireTextView.setLayoutParams(mireParams);
                break;
            case 4:
                mireTextView.setBackgroundDrawable(getActivity().getResources().getDrawable(
                        R.drawable.result_cible_conso_d));
                mireParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.d_textView);
                mireParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mireTextView.setLayoutParams(mireParams);
                break;
            case 5:
                mireTextView.setBackgroundDrawable(getActivity().getResources().getDrawable(
                        R.drawable.result_cible_conso_e));
                mireParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.e_textView);
                mireParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mireTextView.setLayoutParams(mireParams);
                break;
        }

        ((LinearLayout) v.findViewById(R.id.comments_layout)).setPadding(
                GecoStatic.dipToPixels(getActivity(), 10),
                GecoStatic.dipToPixels(getActivity(), 30),
                GecoStatic.dipToPixels(getActivity(), 10),
                GecoStatic.dipToPixels(getActivity(), 10));
        String tag = GecoStatic.ANALYTICS_TAG.get("STATISTIQUE_HISTORIQUE_ANALYSE1");

        return v;

    }

    /**
     * Returns the trip read from the activity once the view exists; before that, whatever setTrip
     * stored.
     */
    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

}
