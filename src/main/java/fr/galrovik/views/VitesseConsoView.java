/*
 * Shows a speed value and an A to E consumption grade scale, with an arrow and a whole-number
 * score next to the current grade. The constructor inflates the layout into this view and, outside
 * the layout editor, caches its child widgets in fields. setArrowPosition resets the scale to a
 * neutral state: all scores are hidden and all grade letters use the light typeface. It then
 * highlights one grade, or hides the arrow for UNKNOWN. The getters and setters only read or swap
 * the cached fields. Font lookups cast the application context to GecoApp, so the view needs that
 * application class.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.utils.GecoStatic;

public class VitesseConsoView extends LinearLayout {

    private TextView vitesseTextView;
    private ImageView arrowConsoImageView;
    private TextView aTextView;
    private TextView bTextView;
    private TextView cTextView;
    private TextView dTextView;
    private TextView eTextView;
    private TextView aConsoTextView;
    private TextView bConsoTextView;
    private TextView cConsoTextView;
    private TextView dConsoTextView;
    private TextView eConsoTextView;

    public VitesseConsoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate();
        // In the layout editor the fields stay null, so setArrowPosition and setVitesseTextView
        // need a running app.
        if (!isInEditMode()) {
            initWidgets();
        }
    }

    private void inflate() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this view as root, the inflated children are attached here, which lets initWidgets
        // find them with findViewById.
        inflater.inflate(R.layout.view_live_vitesse_conso, this);
    }

    private void initWidgets() {
        this.vitesseTextView = (TextView) findViewById(R.id.vitesse_textView);
        // The arrow field holds the image with id cercle_default_imageView.
        this. arrowConsoImageView = (ImageView) findViewById(R.id.cercle_default_imageView);

        this. aTextView = (TextView) findViewById(R.id.a_textView);
        this. bTextView = (TextView) findViewById(R.id.b_textView);
        this.cTextView = (TextView) findViewById(R.id.c_textView);
        this.dTextView = (TextView) findViewById(R.id.d_textView);
        this.eTextView = (TextView) findViewById(R.id.e_textView);


        this.aConsoTextView = (TextView) findViewById(R.id.a_conso_textView);
        this.bConsoTextView = (TextView) findViewById(R.id.b_conso_textView);
        this.cConsoTextView = (TextView) findViewById(R.id.c_conso_textView);
        this.dConsoTextView = (TextView) findViewById(R.id.d_conso_textView);
        this.eConsoTextView = (TextView) findViewById(R.id.e_conso_textView);
    }



    /**
     * Place la flèche en face de la note de consommation et affiche le score
     *
     * @param note        note de consommation
     * @param globalScore score affiché à côté de la note
     */
    public void setArrowPosition(GecoStatic.NOTE note, double globalScore) {

        // New params are built on every call, so the ALIGN_TOP rule from an earlier grade does not
        // carry over. ALIGN_PARENT_LEFT keeps the arrow at the left edge. These rules only take
        // effect if the arrow's parent is a RelativeLayout.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // All five scores are hidden first, so after the switch at most one score is visible.
        this.aConsoTextView.setVisibility(View.INVISIBLE);
        this.bConsoTextView.setVisibility(View.INVISIBLE);
        this.cConsoTextView.setVisibility(View.INVISIBLE);
        this.dConsoTextView.setVisibility(View.INVISIBLE);
        this.eConsoTextView.setVisibility(View.INVISIBLE);


        // All letters are reset to the light typeface before the chosen one is made bold. A
        // non-GecoApp application would throw ClassCastException here.
        this.aTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextProLight());
        this.bTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextProLight());
        this.cTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextProLight());
        this.dTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextProLight());
        this.eTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextProLight());

        // The b to e labels are read again from the layout, after their fonts are reset. A view
        // passed to setbTextView through seteTextView gets the light font and is then replaced, so
        // the switch acts on the layout's labels. The a label is not read again.
        this.bTextView = (TextView) findViewById(R.id.b_textView);
        this.cTextView = (TextView) findViewById(R.id.c_textView);
        this.dTextView = (TextView) findViewById(R.id.d_textView);
        this.eTextView = (TextView) findViewById(R.id.e_textView);


        // For UNKNOWN the arrow is hidden, and its old layout params are left in place.
        if (note == GecoStatic.NOTE.UNKNOWN) {
            arrowConsoImageView.setVisibility(View.INVISIBLE);
        } else {
            // The note must not be null: the check above is false for null, and switching on a
            // null enum throws NullPointerException.
            switch (note) {
                case A:
                    // The arrow's top edge is aligned with the chosen letter's top, so the arrow
                    // sits level with that grade.
                    p.addRule(RelativeLayout.ALIGN_TOP, R.id.a_textView);
                    this.aConsoTextView.setVisibility(View.VISIBLE);
                    // "%.0f" rounds half up to a whole number, e.g. 72.5 gives "73" and 72.4 gives
                    // "72", using the default locale.
                    this.aConsoTextView.setText(String.format(String.format("%.0f", globalScore)));
                    this.aTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextRoundedProBold());
                    break;
                case B:
                    p.addRule(RelativeLayout.ALIGN_TOP, R.id.b_textView);
                    this.bConsoTextView.setVisibility(View.VISIBLE);
                    this.bConsoTextView.setText(String.format(String.format("%.0f", globalScore)));
                    this.bTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextRoundedProBold());
                    break;
                case C:
                    p.addRule(RelativeLayout.ALIGN_TOP, R.id.c_textView);
                    this.cConsoTextView.setVisibility(View.VISIBLE);
                    this.cConsoTextView.setText(String.format(String.format("%.0f", globalScore)));
                    this.cTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextRoundedProBold());
                    break;
                case D:
                    p.addRule(RelativeLayout.ALIGN_TOP, R.id.d_textView);
                    this.dConsoTextView.setVisibility(View.VISIBLE);
                    this.dConsoTextView.setText(String.format(String.format("%.0f", globalScore)));
                    this.dTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextRoundedProBold());
                    break;
                case E:
                    p.addRule(RelativeLayout.ALIGN_TOP, R.id.e_textView);
                    this.eConsoTextView.setVisibility(View.VISIBLE);
                    this.eConsoTextView.setText(String.format(String.format("%.0f", globalScore)));
                    this.eTextView.setTypeface(((GecoApp) getContext().getApplicationContext()).getAvenirNextRoundedProBold());
                    break;
            }

            // The arrow is shown again here, because an earlier UNKNOWN call may have hidden it.
            // The new params replace the old ones and cause a new layout pass.
            arrowConsoImageView.setVisibility(View.VISIBLE);
            arrowConsoImageView.setLayoutParams(p);
        }
    }

    public TextView getVitesseTextView() {
        return vitesseTextView;
    }

    /**
     * The argument is the text for the speed label, not a view.
     */
    public void setVitesseTextView(String vitesseTextView) {
        this.vitesseTextView.setText(vitesseTextView);
    }

    public ImageView getArrowConsoImageView() {
        return arrowConsoImageView;
    }

    /**
     * Only the field is replaced; the view in the hierarchy stays. Later setArrowPosition calls
     * move and show the replaced view.
     */
    public void setArrowConsoImageView(ImageView arrowConsoImageView) {
        this.arrowConsoImageView = arrowConsoImageView;
    }

    public TextView getaTextView() {
        return aTextView;
    }

    /**
     * A replacement aTextView is kept across setArrowPosition calls, and gets the light and bold
     * fonts in place of the layout's label.
     */
    public void setaTextView(TextView aTextView) {
        this.aTextView = aTextView;
    }

    public TextView getbTextView() {
        return bTextView;
    }

    public void setbTextView(TextView bTextView) {
        this.bTextView = bTextView;
    }

    public TextView getcTextView() {
        return cTextView;
    }

    public void setcTextView(TextView cTextView) {
        this.cTextView = cTextView;
    }

    public TextView getdTextView() {
        return dTextView;
    }

    public void setdTextView(TextView dTextView) {
        this.dTextView = dTextView;
    }

    public TextView geteTextView() {
        return eTextView;
    }

    public void seteTextView(TextView eTextView) {
        this.eTextView = eTextView;
    }

    public TextView getaConsoTextView() {
        return aConsoTextView;
    }

    /**
     * The conso setters swap only the field. setArrowPosition then hides, shows and fills the
     * given view rather than the one in the layout.
     */
    public void setaConsoTextView(TextView aConsoTextView) {
        this.aConsoTextView = aConsoTextView;
    }

    public TextView getbConsoTextView() {
        return bConsoTextView;
    }

    public void setbConsoTextView(TextView bConsoTextView) {
        this.bConsoTextView = bConsoTextView;
    }

    public TextView getcConsoTextView() {
        return cConsoTextView;
    }

    public void setcConsoTextView(TextView cConsoTextView) {
        this.cConsoTextView = cConsoTextView;
    }

    public TextView getdConsoTextView() {
        return dConsoTextView;
    }

    public void setdConsoTextView(TextView dConsoTextView) {
        this.dConsoTextView = dConsoTextView;
    }

    public TextView geteConsoTextView() {
        return eConsoTextView;
    }

    public void seteConsoTextView(TextView eConsoTextView) {
        this.eConsoTextView = eConsoTextView;
    }
}
