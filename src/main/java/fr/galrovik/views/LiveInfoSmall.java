/*
 * Inflates a compact live-info layout into itself and exposes setters that write strings and
 * colours into its bold text views. A row of ten circle images, indexed 1 to 10 through
 * getCercleByIndex, marks a range. setArrowPosition hides all ten circles, shows those from minIdx
 * to maxIdx, and pins an arrow image above the circle at maxIdx. Widgets are looked up only
 * outside edit mode, so every setter needs the constructor to have run with edit mode off;
 * otherwise the fields are null.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fr.galrovik.R;

public class LiveInfoSmall extends LinearLayout {

    /**
     * Arrow placed by setArrowPosition; its layout params are replaced on each call.
     */
    private ImageView mArrowImageView;
    private TextViewAvenirBold scoreEfficaciteTextView;
    private TextViewAvenirBold noteTextView;
    private TextViewAvenirBold classe_textView;
    /**
     * Range markers; getCercleByIndex maps index 1 to 10 onto these fields, and any other index
     * maps to null.
     */
    private ImageView cercle_1_ImageView, cercle_2_ImageView,
        cercle_3_ImageView, cercle_4_ImageView,
        cercle_5_ImageView, cercle_6_ImageView,
        cercle_7_ImageView, cercle_8_ImageView,
        cercle_9_ImageView, cercle_10_ImageView;
    private TextViewAvenirBold scoreGlobelTextView, rapportTextView;

    public LiveInfoSmall(Context context, AttributeSet attrs){
        super(context,attrs);

        // Inflation must come before initWidgets, since findViewById searches the children it
        // attaches.
        inflate();

        // In the layout editor preview the lookups are skipped, leaving every view field null.
        if(!isInEditMode()) {
            initWidgets();
        }

    }

    private void inflate(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the layout's views as children of this LinearLayout.
        inflater.inflate(R.layout.view_live_small, this);
        
    }
    
    private void initWidgets(){

        mArrowImageView = (ImageView)findViewById(R.id.arrow_imageView);
        scoreEfficaciteTextView = (TextViewAvenirBold)findViewById(R.id.score_efficacite_small_textView);
        classe_textView = (TextViewAvenirBold)findViewById(R.id.classe_textView);

        scoreGlobelTextView= (TextViewAvenirBold)findViewById(R.id.score_global_small_textView);
        rapportTextView = (TextViewAvenirBold)findViewById(R.id.rapport_small_textView);
        noteTextView = (TextViewAvenirBold)findViewById(R.id.note_small_textView);

        // The note starts blank until setNoteTextView is called.
        noteTextView.setText("");

        cercle_1_ImageView = (ImageView)findViewById(R.id.cercle_1);
        cercle_2_ImageView = (ImageView)findViewById(R.id.cercle_2);
        cercle_3_ImageView = (ImageView)findViewById(R.id.cercle_3);
        cercle_4_ImageView = (ImageView)findViewById(R.id.cercle_4);
        cercle_5_ImageView = (ImageView)findViewById(R.id.cercle_5);
        cercle_6_ImageView = (ImageView)findViewById(R.id.cercle_6);
        cercle_7_ImageView = (ImageView)findViewById(R.id.cercle_7);
        cercle_8_ImageView = (ImageView)findViewById(R.id.cercle_8);
        cercle_9_ImageView = (ImageView)findViewById(R.id.cercle_9);
        cercle_10_ImageView = (ImageView)findViewById(R.id.cercle_10);

        // All circles start hidden; only setArrowPosition shows them.
        cercle_1_ImageView.setVisibility(INVISIBLE);
        cercle_2_ImageView.setVisibility(INVISIBLE);
        cercle_3_ImageView.setVisibility(INVISIBLE);
        cercle_4_ImageView.setVisibility(INVISIBLE);
        cercle_5_ImageView.setVisibility(INVISIBLE);
        cercle_6_ImageView.setVisibility(INVISIBLE);
        cercle_7_ImageView.setVisibility(INVISIBLE);
        cercle_8_ImageView.setVisibility(INVISIBLE);
        cercle_9_ImageView.setVisibility(INVISIBLE);
        cercle_10_ImageView.setVisibility(INVISIBLE);

    }

    /**
     * Example: minIdx 3 and maxIdx 5 put the arrow above circle 5 and show circles 3, 4 and 5. A
     * maxIdx outside 1 to 10 adds no ABOVE rule, so the arrow is only centred horizontally. A
     * minIdx greater than maxIdx shows no circle.
     */
    public void setArrowPosition(int arrowId, int minIdx, int maxIdx) {
        ImageView imvw = null;
        // These are RelativeLayout params, so their rules take effect only if the arrow's parent
        // in the inflated layout is a RelativeLayout.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imvw = getCercleByIndex(maxIdx);
        if (imvw != null) {
            p.addRule(RelativeLayout.ABOVE, imvw.getId());
        }

        mArrowImageView.setVisibility(VISIBLE);
        mArrowImageView.setImageResource(arrowId);
        mArrowImageView.setLayoutParams(p);
        // Every circle is reset first so that a range from an earlier call does not stay visible.
        cercle_1_ImageView.setVisibility(INVISIBLE);
        cercle_2_ImageView.setVisibility(INVISIBLE);
        cercle_3_ImageView.setVisibility(INVISIBLE);
        cercle_4_ImageView.setVisibility(INVISIBLE);
        cercle_5_ImageView.setVisibility(INVISIBLE);
        cercle_6_ImageView.setVisibility(INVISIBLE);
        cercle_7_ImageView.setVisibility(INVISIBLE);
        cercle_8_ImageView.setVisibility(INVISIBLE);
        cercle_9_ImageView.setVisibility(INVISIBLE);
        cercle_10_ImageView.setVisibility(INVISIBLE);
        // Zero or negative bounds leave all circles hidden; indices above 10 inside the range
        // return null and are skipped.
        if (minIdx >0 && maxIdx > 0) {
            for (int i = minIdx; i <= maxIdx; i++) {
                imvw = getCercleByIndex(i);
                if (imvw != null)
                    imvw.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Returns the circle for idx in 1 to 10, or null for any other value, which callers check
     * before use.
     */
    private ImageView getCercleByIndex(int idx) {
        ImageView result = null;
        switch (idx) {
            case 1: {
                result = cercle_1_ImageView;
                break;
            }
            case 2: {
                result = cercle_2_ImageView;
                break;
            }
            case 3: {
                result = cercle_3_ImageView;
                break;
            }
            case 4: {
                result = cercle_4_ImageView;
                break;
            }
            case 5: {
                result = cercle_5_ImageView;
                break;
            }
            case 6: {
                result = cercle_6_ImageView;
                break;
            }
            case 7: {
                result = cercle_7_ImageView;
                break;
            }
            case 8: {
                result = cercle_8_ImageView;
                break;
            }
            case 9: {
                result = cercle_9_ImageView;
                break;
            }
            case 10: {
                result = cercle_10_ImageView;
                break;
            }
        }
        return result;
    }

    public void setScoreEfficaciteTextView(String scoreEfficaciteTextView) {

        this.scoreEfficaciteTextView.setText(scoreEfficaciteTextView);
    }

    public void setClasseTextView(String classeTextView) {

        this.classe_textView.setText(classeTextView);
    }

    public void setClasseColor(int classeColor) {

        this.classe_textView.setTextColor(classeColor);
    }

    public void setRapportTextView(String rapportTextView) {

        this.rapportTextView.setText(rapportTextView);
    }

    public void setNoteTextView(String noteTextView) {

        this.noteTextView.setText(noteTextView);
    }

    public void setNoteColor(int noteColor) {

        this.noteTextView.setTextColor(noteColor);
    }

    public void setScoreGlobelTextView(String scoreGlobelTextView) {

        this.scoreGlobelTextView.setText(scoreGlobelTextView);
    }

    /**
     * Only replaces the stored reference; later setArrowPosition calls then work on the given
     * view.
     */
    public void setArrowImageView(ImageView mArrowImageView){
        this.mArrowImageView = mArrowImageView;
    }
    
}
