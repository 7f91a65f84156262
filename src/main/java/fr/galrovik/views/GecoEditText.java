/*
 * Text field that, in all three constructors, takes the application's bold typeface and a green
 * text color; styling is skipped in edit mode, where the application context is not cast to the
 * app class.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import fr.galrovik.GecoApp;
import fr.galrovik.R;

public class GecoEditText extends EditText {

	public GecoEditText(Context context) {
		super(context);
		if(!isInEditMode()) {
			setTypeFace();
		}
		
	}

	public GecoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()) {
			setTypeFace();
		}
		
	}

	public GecoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode()) {
			setTypeFace();
		}
	}
	
	private void setTypeFace() {
		setTypeface(((GecoApp)getContext().getApplicationContext()).getAvenirNextRoundedProBold());
		setTextColor(getContext().getResources().getColor(R.color.green));
	}

}
