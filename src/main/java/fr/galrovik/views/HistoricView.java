/*
 * Inflates a row layout showing an image, a note text and a distance text, with setters that write
 * straight into those widgets.
 */
package fr.galrovik.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.galrovik.R;

public class HistoricView extends LinearLayout {
	private ImageView faceImageView;
	private TextViewAvenirBold noteTextView;	
	private TextViewAvenirBold distanceTextView;
	
	public HistoricView(Context context) {
		super(context);
		inflate();
		// Widget lookup is skipped in the layout editor's edit mode, so the setters rely on the
		// view having been built at runtime, where the fields are set.
		if(!isInEditMode()) {
			initWidgets();
		}		
	}
	
	private void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_trajet, this);
	}
	
	private void initWidgets() {
		faceImageView = (ImageView) findViewById(R.id.face_imageView);
		noteTextView = (TextViewAvenirBold) findViewById(R.id.note_textView);
		distanceTextView = (TextViewAvenirBold) findViewById(R.id.distance_textView);
	}
	
	public void setFaceImageView(int resId) {
		faceImageView.setImageResource(resId);
	}
	
	public void setNote(String note) {
		noteTextView.setText(note);
	}
	
	public void setDistance(String distance) {
		distanceTextView.setText(distance);
	}
}
