/*
 * Shows the result of a recorded trip and saves it under a user-given name. onCreateView reads the
 * lastSee score array from SaveTripActivity and maps the overall note to a face, title and
 * background. It maps the acceleration, maintien and deceleration notes to comment texts, shows a
 * class index as a coloured letter A to E, and shows the distance divided by 1000. The save button
 * requires a non-empty name, then runs PostDataTask with the name, the array, ComputeManager's
 * geolocations and the activity's log data, and opens StatsActivity. An empty name shows an alert
 * instead.
 */
package fr.galrovik.fragments.save;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.galmezo.ComputeManager;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.SaveTripActivity;
import fr.galrovik.activities.StatsActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.tasks.PostDataTask;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.TextViewAvenirBold;

public class SaveTripFragment extends GecoFragment implements
		View.OnClickListener {

	private ImageView faceImageView;
	private TextViewAvenirBold commentTitleTextView;
	private TextViewAvenirBold comment_1_TextView;
	private TextViewAvenirBold comment_2_TextView;
	private TextViewAvenirBold comment_3_TextView;
	private TextViewAvenirBold noteTextView;
	private TextViewAvenirBold classeTextView;
	private TextViewAvenirBold distanceTextView;
	
	private EditText tripNameEditText;
	
	/**
	 * Indexed by position: 3 is the distance shown after dividing by 1000, 11 the class, 20 the
	 * overall note, and 21 to 23 the acceleration, maintien and deceleration notes.
	 */
	private double[] lastSee;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_save_trip, container, false);

		faceImageView = (ImageView) v.findViewById(R.id.face_save_imageView);
		commentTitleTextView = (TextViewAvenirBold) v
				.findViewById(R.id.title_comment_textView);
		comment_1_TextView = (TextViewAvenirBold) v
				.findViewById(R.id.comment_1_textView);
		comment_2_TextView = (TextViewAvenirBold) v
				.findViewById(R.id.comment_2_textView);
		comment_3_TextView = (TextViewAvenirBold) v
				.findViewById(R.id.comment_3_textView);
		
		noteTextView = (TextViewAvenirBold) v.findViewById(R.id.note_textView);
		classeTextView = (TextViewAvenirBold) v.findViewById(R.id.classe_textView);
		distanceTextView = (TextViewAvenirBold) v.findViewById(R.id.distance_textView);
		
		tripNameEditText = (EditText) v.findViewById(R.id.name_trip_editText);
		
		LinearLayout commentsLayout = (LinearLayout) v.findViewById(R.id.comments_layout);

		Button button = (Button) v.findViewById(R.id.save_button);
		button.setOnClickListener(this);

		// May be null; the whole display block is then skipped, and the layout keeps only its
		// padding.
		lastSee = ((SaveTripActivity) getActivity()).getLastSee();

		if (lastSee != null) {

			// The ranges are half-open: 4.9 gives the bad face, 6.3 the medium one, 9.0 the good
			// one; a note of 11 or more matches no branch and leaves the layout's defaults.
			double note = getGlobalNote();
			
			if (note < 5) {
				faceImageView.setImageResource(R.drawable.picto_bad_);
				commentTitleTextView.setText(getActivity().getString(
						R.string.catastrophique));

				commentsLayout.setBackgroundResource(R.drawable.block_grey);

			} else if (note >= 5 && note < 8) {
				faceImageView.setImageResource(R.drawable.picto_medium);
				commentTitleTextView.setText(getActivity().getString(
						R.string.peut_mieux_faire));
				commentsLayout.setBackgroundResource(R.drawable.block_greyearl);
			} else if (note >= 8 && note < 11) {
				faceImageView.setImageResource(R.drawable.picto_good);
				commentTitleTextView.setText(getActivity().getString(
						R.string.excellent));
				commentsLayout.setBackgroundResource(R.drawable.block_green);
			}

			// For example, -3 selects acceleration_1, 0 selects acceleration_2 and 4 selects
			// acceleration_3; 6 or above changes nothing.
			double AccelerationNote = getAccelerationNote();

			if (AccelerationNote < -2) {
				comment_1_TextView.setText(getActivity().getString(
						R.string.acceleration_1));
			} else if (AccelerationNote >= -2 && AccelerationNote < 2) {
				comment_1_TextView.setText(getActivity().getString(
						R.string.acceleration_2));
			} else if (AccelerationNote >= 2 && AccelerationNote < 6) {
				comment_1_TextView.setText(getActivity().getString(
						R.string.acceleration_3));
			} 

			// The maintien note has two bands only: below 2, and from 2 up to 6.
			double MaintienNote = getMaintienNote();
			if (MaintienNote < 2) {
				comment_2_TextView.setText(getActivity().getString(
						R.string.maintien_1));
			} else if (MaintienNote >= 2 && MaintienNote < 6) {
				comment_2_TextView.setText(getActivity().getString(
						R.string.maintien_2));
			}
	 
			double DecelerationNote = getDecelerationNote();
			if (DecelerationNote < -2) {
				comment_3_TextView.setText(getActivity().getString(
						R.string.deceleration_1));
			} else if (DecelerationNote >= -2 && DecelerationNote < 2) {
				comment_3_TextView.setText(getActivity().getString(
						R.string.deceleration_2));
			} else if (DecelerationNote >= 2 && DecelerationNote < 6) {
				comment_3_TextView.setText(getActivity().getString(
						R.string.deceleration_3));
			}

			// The cast truncates, so a stored 2.7 becomes 2 and shows "B"; any value outside 1 to
			// 5 shows an empty class in colour A.
			switch ((int) (lastSee[11])) {

			case 1:
				classeTextView.setText("A");
				classeTextView
						.setTextColor(getActivity().getResources().getColor(R.color.A));
				break;
			case 2:
				classeTextView.setText("B");
				classeTextView
						.setTextColor(getActivity().getResources().getColor(R.color.B));
				break;
			case 3:
				classeTextView.setText("C");
				classeTextView
						.setTextColor(getActivity().getResources().getColor(R.color.C));
				break;
			case 4:
				classeTextView.setText("D");
				classeTextView
						.setTextColor(getActivity().getResources().getColor(R.color.D));
				break;
			case 5:
				classeTextView.setText("E");
				classeTextView
						.setTextColor(getActivity().getResources().getColor(R.color.E));
				break;
			default:
				classeTextView.setText("");
				classeTextView
						.setTextColor(getActivity().getResources().getColor(R.color.A));
				break;
				
			}

			// "%2.1f" gives one decimal with a minimum width of 2, so 7.24 shows as "7.2".
			noteTextView.setText(String.format("%2.1f", note));
			// For example, 12345 in slot 3 shows as "12.3".
			distanceTextView.setText(String.format("%.1f", (lastSee[3]/1000)));
			
		}
		
		// Padding is given in dp and converted to pixels, and it applies whether or not lastSee
		// was available.
		commentsLayout.setPadding(GecoStatic.dipToPixels(getActivity(), 10), GecoStatic.dipToPixels(getActivity(), 30), GecoStatic.dipToPixels(getActivity(), 10), GecoStatic.dipToPixels(getActivity(), 10));
		
		String tag = GecoStatic.ANALYTICS_TAG.get("GO_ENREGISTREMENT");

		return v;
	}
	
	public double getDistance(){
		
		// Same scaling as the distance shown in onCreateView; this throws if lastSee is null.
		return lastSee[3]/1000;
		
	}
	
	public double getAccelerationNote(){
		
		return lastSee[21];
		
	}
	
	public double getMaintienNote(){
		
		return lastSee[22];
		
	}

	public double getDecelerationNote(){
		
		return lastSee[23];
		
	}

	public double getGlobalNote(){
		
		return lastSee[20];
		
	}
	
	@Override
	public void onClick(View v) {
		
		String tripName = tripNameEditText.getText().toString();
		
		// TextUtils.isEmpty rejects only null or "", so a name made of spaces is accepted.
		if(!TextUtils.isEmpty(tripName) ){

			// Both null and an empty array cause the save to be skipped without feedback.
			if (lastSee != null && lastSee.length>0){

				String logDataFile = ((SaveTripActivity) getActivity())
						.getLogData();

				// The task is started, and StatsActivity is launched right after it; nothing here
				// waits for the task to finish.
				PostDataTask task = new PostDataTask(getGecoActivity(), tripName, lastSee, ComputeManager.getGeolocations(), logDataFile);
				task.execute();
				
				String tag = GecoStatic.ANALYTICS_TAG.get("GO_ENREGISTREMENT_SAVE");

				Intent intent = new Intent(getActivity(), StatsActivity.class);
				// Passes false under "historicfragmentextra" to StatsActivity.
				intent.putExtra("historicfragmentextra", false);
				startActivity(intent);
			}
		}
		else{
			// The cast requires the host activity to be a GecoActivity; the dialog only tells the
			// user to enter a trip name.
			DialogAlert dialog = new DialogAlert((GecoActivity)getActivity());
			dialog.build(R.string.entrer_nom_du_trajet, R.string.ok);
			((GecoActivity)getActivity()).showDialogInPage(dialog);

		}
 
	}

}
