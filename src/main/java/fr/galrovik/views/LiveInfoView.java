/*
 * Inflates the full live-info layout and keeps references to its score, class, report and
 * global-score text views, an arrow image, ten circle images, and a ProgressWheel from the
 * materialish-progress library. Setters write text and colour into those views, while getters hand
 * the views themselves to callers for direct changes. setArrowPosition hides all circles, shows
 * the range from minIdx to maxIdx via getCercleByIndex, and places the arrow above circle maxIdx.
 * Lookups happen only outside edit mode, so the setters and getters rely on a normal construction.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import fr.galrovik.R;

public class LiveInfoView extends LinearLayout {
    
    private TextView rapportTextView;
    private TextView scoreTextView;
    private ImageView arrowImageView;
    /**
     * Indexed 1 to 10 by getCercleByIndex; unlike in the compact view, their starting visibility
     * comes from the layout, not from initWidgets.
     */
    private ImageView cercle_1_imageView, cercle_2_imageView,
        cercle_3_imageView, cercle_4_imageView,
        cercle_5_imageView, cercle_6_imageView,
        cercle_7_imageView, cercle_8_imageView,
        cercle_9_imageView, cercle_10_imageView;
    private TextView scoreGlobalTextView;
    private ProgressWheel progressWheel;
    private TextView classeTextView;

    public LiveInfoView(Context context, AttributeSet attrs){
        super(context,attrs);
        
        // Inflate before initWidgets so that findViewById can reach the attached children.
        inflate();
        
        // Skipped in the layout editor preview, where every view field stays null.
        if(!isInEditMode()) {
            initWidgets();
        }
        
    }

    private void inflate(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Using this as root adds the inflated views directly under this LinearLayout.
        inflater.inflate(R.layout.view_live, this);

    }

    private void initWidgets(){

        scoreTextView = (TextView) findViewById(R.id.score_textView);
        classeTextView = (TextView) findViewById(R.id.classe_textView);
        rapportTextView = (TextView) findViewById(R.id.rapport_textView);
        arrowImageView = (ImageView) findViewById(R.id.conso_arrow_imageView);
        scoreGlobalTextView = (TextView) findViewById(R.id.score_global_textView);

        cercle_1_imageView = (ImageView) findViewById(R.id.cercle_1);
        cercle_2_imageView = (ImageView) findViewById(R.id.cercle_2);
        cercle_3_imageView = (ImageView) findViewById(R.id.cercle_3);
        cercle_4_imageView = (ImageView) findViewById(R.id.cercle_4);
        cercle_5_imageView = (ImageView) findViewById(R.id.cercle_5);
        cercle_6_imageView = (ImageView) findViewById(R.id.cercle_6);
        cercle_7_imageView = (ImageView) findViewById(R.id.cercle_7);
        cercle_8_imageView = (ImageView) findViewById(R.id.cercle_8);
        cercle_9_imageView = (ImageView) findViewById(R.id.cercle_9);
        cercle_10_imageView = (ImageView) findViewById(R.id.cercle_10);

        // Exposed through getProgressWheel for callers to drive; this class does not change it.
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

    }

    public void setScoreGlobalTextView(String scoreGlobal) {
        this.scoreGlobalTextView.setText(scoreGlobal);
    }

    /**
     * Returns the view itself, so callers can change more than its text.
     */
    public TextView getScoreTextView() {
        return scoreTextView;
    }

    public void setScoreTextView(String scoreTextView) {
        this.scoreTextView.setText(scoreTextView);
    }

    public void setClasseTextView(String classeTextView) {
        this.classeTextView.setText(classeTextView);
    }

    public void setClasseColor(int classeColor) {
        this.classeTextView.setTextColor(classeColor);
    }

    public TextView getRapportTextView() {
        return rapportTextView;
    }

    public void setRapportTextView(String rapportTextView) {
        this.rapportTextView.setText(rapportTextView);
    }

    public ImageView getArrowImageView() {
        return arrowImageView;
    }

    /**
     * Replaces only the stored reference used by setArrowPosition and getArrowImageView.
     */
    public void setArrowImageView(ImageView arrowImageView) {
        this.arrowImageView = arrowImageView;
    }

    public TextView getScoreGlobalTextView() {
        return scoreGlobalTextView;
    }

    /**
     * Example: minIdx 2 and maxIdx 4 place the arrow above circle 4 and show circles 2 to 4. The
     * arrow's visibility is left as it is here. A maxIdx outside 1 to 10 leaves the arrow only
     * centred horizontally.
     */
    public void setArrowPosition(int arrowId, int minIdx, int maxIdx) {
        ImageView im = null;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        im = getCercleByIndex(maxIdx);
        if (im != null) {
            p.addRule(RelativeLayout.ABOVE, im.getId());
        }

        arrowImageView.setImageResource(arrowId);
        arrowImageView.setLayoutParams(p);
        // All circles are cleared first so that a previous range does not remain.
        cercle_1_imageView.setVisibility(INVISIBLE);
        cercle_2_imageView.setVisibility(INVISIBLE);
        cercle_3_imageView.setVisibility(INVISIBLE);
        cercle_4_imageView.setVisibility(INVISIBLE);
        cercle_5_imageView.setVisibility(INVISIBLE);
        cercle_6_imageView.setVisibility(INVISIBLE);
        cercle_7_imageView.setVisibility(INVISIBLE);
        cercle_8_imageView.setVisibility(INVISIBLE);
        cercle_9_imageView.setVisibility(INVISIBLE);
        cercle_10_imageView.setVisibility(INVISIBLE);
        // Bounds of zero or below show nothing; out-of-range indices inside the loop get null and
        // are skipped.
        if (minIdx >0 && maxIdx > 0) {
            for (int i = minIdx; i <= maxIdx; i++) {
                ImageView imv = getCercleByIndex(i);
                if (imv != null)
                    imv.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Maps 1 to 10 to the matching circle field and any other index to null.
     */
    private ImageView getCercleByIndex(int idx) {
        ImageView result = null;
        switch (idx) {
            case 1: {
                result = cercle_1_imageView;
                break;
            }
            case 2: {
                result = cercle_2_imageView;
                break;
            }
            case 3: {
                result = cercle_3_imageView;
                break;
            }
            case 4: {
                result = cercle_4_imageView;
                break;
            }
            case 5: {
                result = cercle_5_imageView;
                break;
            }
            case 6: {
                result = cercle_6_imageView;
                break;
            }
            case 7: {
                result = cercle_7_imageView;
                break;
            }
            case 8: {
                result = cercle_8_imageView;
                break;
            }
            case 9: {
                result = cercle_9_imageView;
                break;
            }
            case 10: {
                result = cercle_10_imageView;
                break;
            }
        }
        return result;
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

}
