/*
 * Shows three seek bars for acceleration, speed holding and deceleration, inflated from one layout
 * and set through setters that also choose the thumb image. The bars are disabled right after
 * lookup so the user cannot drag them; only code moves them.
 */
package fr.galrovik.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import fr.galrovik.R;

public class LiveAccelerationView extends LinearLayout {

	private SeekBar accelerationSeekBar;
	private SeekBar maintienVitesseSeekBar;
	private SeekBar decelerationSeekBar;
	
	public LiveAccelerationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate();
		// Lookup and disabling run only outside edit mode; the setters assume they have run.
		if(!isInEditMode()) {
			initWidgets();
		}
	}
	
	private void inflate() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_live_acceleration, this);
	}
	
	private void initWidgets() {
		accelerationSeekBar = (SeekBar) findViewById(R.id.acceleration_seekbar);
		maintienVitesseSeekBar = (SeekBar) findViewById(R.id.maintien_vitesse_seekbar);
		decelerationSeekBar = (SeekBar) findViewById(R.id.deceleration_seekbar);
		
		accelerationSeekBar.setEnabled(false);
		maintienVitesseSeekBar.setEnabled(false);
		decelerationSeekBar.setEnabled(false);
	}
	
	public SeekBar getAccelerationSeekBar() {
		return accelerationSeekBar;
	}

	public void setAcceleration(int acceleration) {
		// A value of 11 is shown as progress 10 with the alternate thumb; any other value is
		// passed through with the normal thumb, so 7 gives progress 7.
		if (acceleration == 11) {
			Drawable d = getResources().getDrawable(R.drawable.curseur_barre_acceleration_a_);
			accelerationSeekBar.setThumb(d);
			accelerationSeekBar.setProgress(10);
		} else {
			Drawable d = getResources().getDrawable(R.drawable.curseur_barre_acceleration_a);
			accelerationSeekBar.setThumb(d);
			accelerationSeekBar.setProgress(acceleration);
		}
	}
	
	public SeekBar getMaintienVitesseSeekBar() {
		return maintienVitesseSeekBar;
	}

	public void setMaintienVitesse(int maintienVitesse) {
		// Same scheme with a lower cap: 6 shows as progress 5 with the alternate thumb, and other
		// values pass through unchanged.
		if (maintienVitesse == 6) {
			Drawable d = getResources().getDrawable(R.drawable.curseur_barre_acceleration_a_);
			maintienVitesseSeekBar.setThumb(d);
			maintienVitesseSeekBar.setProgress(5);
		} else {
			Drawable d = getResources().getDrawable(R.drawable.curseur_barre_acceleration_a);
			maintienVitesseSeekBar.setThumb(d);
			maintienVitesseSeekBar.setProgress(maintienVitesse);
		}
	}

	public SeekBar getDecelerationSeekBar() {
		return decelerationSeekBar;
	}

	public void setDeceleration(int deceleration) {
		// Mirrors setAcceleration: 11 becomes progress 10 with the alternate thumb.
		if (deceleration == 11) {
			Drawable d = getResources().getDrawable(R.drawable.curseur_barre_acceleration_a_);
			decelerationSeekBar.setThumb(d);
			decelerationSeekBar.setProgress(10);
		} else {
			Drawable d = getResources().getDrawable(R.drawable.curseur_barre_acceleration_a);
			decelerationSeekBar.setThumb(d);
			decelerationSeekBar.setProgress(deceleration);
		}
	}
}
