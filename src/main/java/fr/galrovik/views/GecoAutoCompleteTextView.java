/*
 * Auto-complete text field that, when built outside the layout editor, applies the application's
 * bold typeface and a green text color. Every constructor runs the same styling, so the look is
 * the same whether it is created in code or from XML.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;

public class GecoAutoCompleteTextView extends AutoCompleteTextView {

	public GecoAutoCompleteTextView(Context context) {
		super(context);
		if(!isInEditMode()) {
			setTypeFace();
		}
		
	}

	public GecoAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()) {
			setTypeFace();
		}
		
	}

	public GecoAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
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
