/*
 * A Switch that, in each of its three constructors, sets its typeface from the bold rounded face
 * held by the GecoApp application object, skipping this in edit mode.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import fr.galrovik.GecoApp;

public class SwitchAvenirBold extends Switch {

    public SwitchAvenirBold(Context context) {
        super(context);

        if(!isInEditMode()) {
            setTypeFace();
        }        
    }

    public SwitchAvenirBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode()) {
            setTypeFace();
        }        
    }

    public SwitchAvenirBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(!isInEditMode()) {
            setTypeFace();
        }        
    }

    private void setTypeFace(){

        // Casts the application context, so the running application must be a GecoApp.
        setTypeface(((GecoApp)getContext().getApplicationContext()).getAvenirNextRoundedProBold());

    }
    
}
