/*
 * A TextView that, in every constructor, applies the light face returned by the GecoApp
 * application object, except in edit mode.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.galrovik.GecoApp;

public class TextViewAvenir extends TextView {

    public TextViewAvenir(Context context) {
        super(context);
        if(!isInEditMode()) {
            setTypeFace();
        }
    }

    public TextViewAvenir(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            setTypeFace();
        }
    }

    public TextViewAvenir(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()) {
            setTypeFace();
        }
    }

    private void setTypeFace(){

        // The cast requires the application context to be a GecoApp; otherwise it throws
        // ClassCastException at construction.
        setTypeface(((GecoApp)getContext().getApplicationContext()).getAvenirNextProLight());
        
    }
    
}
