/*
 * Inflates a header layout with a left and a right image button and lets a caller pick their icons
 * and visibility through an integer mode in setup. The getters expose the two buttons so callers
 * can attach their own listeners.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import fr.galrovik.R;

public class HeaderView extends LinearLayout {

	private ImageButton leftImageButton;
	private ImageButton rightImageButton;
	
	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_header, this);
		
		leftImageButton = (ImageButton) findViewById(R.id.header_left_button);
		rightImageButton = (ImageButton) findViewById(R.id.header_right_button);
	}
	
	/**
	 * Modes 0 to 7 each set the left icon; modes 0, 1, 4, 6 and 7 also set and show the right
	 * icon, while 2, 3 and 5 hide the right button without changing its image. Unknown modes
	 * change nothing.
	 */
	public void setup(int mode) {
		switch (mode) {
		case 0:
			leftImageButton.setImageResource(R.drawable.icon_info);
			rightImageButton.setImageResource(R.drawable.icon_aide);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			leftImageButton.setImageResource(R.drawable.button_home);
			rightImageButton.setImageResource(R.drawable.icon_tuto);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			leftImageButton.setImageResource(R.drawable.button_home);
			rightImageButton.setVisibility(View.INVISIBLE);
			break;
		case 3:
			leftImageButton.setImageResource(R.drawable.button_profil);
			rightImageButton.setVisibility(View.INVISIBLE);
			break;
		case 4:
			leftImageButton.setImageResource(R.drawable.button_back);
			rightImageButton.setImageResource(R.drawable.button_save);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case 5:
			leftImageButton.setImageResource(R.drawable.button_back);
			rightImageButton.setVisibility(View.INVISIBLE);
			break;
		case 6:
			leftImageButton.setImageResource(R.drawable.button_home);
			rightImageButton.setImageResource(R.drawable.icon_aide);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case 7:
			leftImageButton.setImageResource(R.drawable.icon_info);
			rightImageButton.setImageResource(R.drawable.icon_tuto);
			rightImageButton.setVisibility(View.VISIBLE);
			break;
		case 8:
			// Mode 8 hides both buttons, and no other mode makes the left button visible again, so
			// after mode 8 it stays hidden until a caller shows it.
			leftImageButton.setVisibility(View.INVISIBLE);
			rightImageButton.setVisibility(View.INVISIBLE);
		default:
			break;
		}
	}

	public ImageButton getLeftImageButton() {
		return leftImageButton;
	}
	
	public ImageButton getRightImageButton() {
		return rightImageButton;
	}
}
