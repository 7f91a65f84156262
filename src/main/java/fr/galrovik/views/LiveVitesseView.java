/*
 * Inflates a layout holding a bold speed label and a section label, and lets callers set each
 * text; the views are looked up only outside edit mode.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;

public class LiveVitesseView extends LinearLayout{

    private TextViewAvenirBold vitesseTextView;
    private TextView tronconTextView;

    public LiveVitesseView(Context context, AttributeSet attrs){
        super(context,attrs);
        
        inflate();
        
        // In the layout editor both fields stay null, so the setters need a normal construction.
        if(!isInEditMode()) {
            initWidgets();
        }
        
    }
    
    private void inflate(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Using this as root attaches the inflated children here, so findViewById finds them.
        inflater.inflate(R.layout.view_live_vitesse_troncon, this);

    }

    private void initWidgets(){

        vitesseTextView = (TextViewAvenirBold) findViewById(R.id.vitesse_textView);
        tronconTextView = (TextView) findViewById(R.id.troncon_textView);
        
    }
    
    public void setVitesseText(String vitesse){

        vitesseTextView.setText(vitesse);
        
    }
    
    public void setTronconText(String troncon){

        tronconTextView.setText(troncon);

    }

}
