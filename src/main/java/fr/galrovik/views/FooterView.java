/*
 * Inflates a footer layout with four image buttons, keeps references to them, and lets a caller
 * switch their visibility through an integer mode passed to setup. The getters hand out the same
 * button objects, so callers attach their own click listeners; the view itself handles no clicks.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import fr.galrovik.R;

public class FooterView extends LinearLayout {

	private ImageButton profileImageButton;
	private ImageButton statsImageButton;
	private ImageButton pauseImageButton;
	private ImageButton goImageButton;
	
	public FooterView(Context context) {
		this(context, null);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_footer, this);
		
		profileImageButton = (ImageButton) findViewById(R.id.profile_button);
		statsImageButton = (ImageButton) findViewById(R.id.stats_button);
		pauseImageButton = (ImageButton) findViewById(R.id.pause_button);
		goImageButton = (ImageButton) findViewById(R.id.go_button);
	}
	
	/**
	 * Modes 0, 1, 2 and 4 each set all four visibilities; any other value leaves the buttons as
	 * they were. Mode 2 uses GONE for the go button, so it frees its layout space, while the other
	 * hidden buttons keep their space as INVISIBLE.
	 */
	public void setup(int mode) {
		switch (mode) {
		case 0:			
			pauseImageButton.setVisibility(View.INVISIBLE);
			profileImageButton.setVisibility(View.VISIBLE);
			statsImageButton.setVisibility(View.VISIBLE);
			goImageButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			pauseImageButton.setVisibility(View.INVISIBLE);
			profileImageButton.setVisibility(View.INVISIBLE);
			statsImageButton.setVisibility(View.INVISIBLE);
			goImageButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			pauseImageButton.setVisibility(View.VISIBLE);
			profileImageButton.setVisibility(View.INVISIBLE);
			statsImageButton.setVisibility(View.INVISIBLE);
			goImageButton.setVisibility(View.GONE);			
			break;
		case 4:
			pauseImageButton.setVisibility(View.INVISIBLE);
			profileImageButton.setVisibility(View.VISIBLE);
			statsImageButton.setVisibility(View.VISIBLE);
			goImageButton.setVisibility(View.VISIBLE);
			
			// No other mode sets this image back, so after mode 4 the profile button keeps the
			// pressed icon until a caller changes it.
			profileImageButton.setImageResource(R.drawable.icon_profil_pressed);
			break;
		default:
			break;
		}
	}

	public ImageButton getProfileImageButton() {
		return profileImageButton;
	}
	
	public ImageButton getStatsImageButton() {
		return statsImageButton;
	}
	
	public ImageButton getPauseImageButton() {
		return pauseImageButton;
	}
	
	public ImageButton getGoImageButton() {
		return goImageButton;
	}
}
