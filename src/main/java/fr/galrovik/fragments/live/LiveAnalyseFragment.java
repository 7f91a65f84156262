/*
 * Fills a compact live score panel and an acceleration gauge from values held by the hosting
 * LiveActivity. onCreateView looks up the three views and fills them once through updateView;
 * updateView is public so the views can be refreshed later. Every value is read through
 * getActivity() cast to LiveActivity, so the fragment only works while attached to that activity,
 * and updateView needs onCreateView to have run first because it uses the fields set there.
 */
package fr.galrovik.fragments.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.activities.LiveActivity;
import fr.galrovik.views.LiveAccelerationView;
import fr.galrovik.views.LiveInfoSmall;

/**
 * Live analysis screen showing the scores and the acceleration behaviour
 */
public class LiveAnalyseFragment extends Fragment {
	/**
	 * main view, inflated from XML Android
	 */
	private LiveInfoSmall liveInfoSmall;
	/**
	 * Gauge that receives the acceleration, speed-holding and deceleration values at the end of
	 * updateView.
	 */
	private LiveAccelerationView liveAccelerationView;
	/**
	 * Warning view shown only while the activity reports bad GPS.
	 */
	private View nogps;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//inflate the graphical object with R resource
		View v = inflater.inflate(R.layout.fragment_live_analyse, container, false);
		liveInfoSmall = (LiveInfoSmall) v.findViewById(R.id.liveInfoSmall);
		liveAccelerationView = (LiveAccelerationView) v.findViewById(R.id.liveAccelerationView);
		nogps  = v.findViewById(R.id.nogps);
		// Called here so the first display already shows the activity's current values.
		updateView();
		return v;
	}

	/**
	 * Update the view with the current values of the activity
	 */
	public void updateView() {
		if(((LiveActivity)getActivity()).isBadGps())
			nogps.setVisibility(View.VISIBLE);
		else
			nogps.setVisibility(View.GONE);
		
		//updating pernamence score position by the interpretation of pernamence score
		if( (int)((LiveActivity)getActivity()).getDoubleValue(30) > 0 && 
				(int)((LiveActivity)getActivity()).getDoubleValue(31) > 0 &&
				(int)((LiveActivity)getActivity()).getDoubleValue(30)	<= 10 && 
				(int)((LiveActivity)getActivity()).getDoubleValue(31) <= 10) {
			// Reached only when the values at indices 30 and 31 both truncate to 1..10; for
			// example 0.7 truncates to 0 and skips this block, while 10.9 truncates to 10 and
			// passes. When skipped, the arrow keeps its previous position. A note outside A to E
			// matches no case and also leaves the arrow, letter and color unchanged.
			switch(((LiveActivity)getActivity()).getNote()) {
			case A:
				// Each note uses its own small arrow drawable, placed with the two truncated
				// values checked above.
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_a_little, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("A");
				liveInfoSmall.setNoteColor(this.getActivity().getResources().getColor(R.color.A));
				break;
			case B:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_b_little, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("B");
				liveInfoSmall.setNoteColor(this.getActivity().getResources().getColor(R.color.B));
				break;
			case C:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_c_little, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("C");
				liveInfoSmall.setNoteColor(this.getActivity().getResources().getColor(R.color.C));
				break;
			case D:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_d_little, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("D");
				liveInfoSmall.setNoteColor(this.getActivity().getResources().getColor(R.color.D));
				break;
			case E:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_e_little, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("E");
				liveInfoSmall.setNoteColor(this.getActivity().getResources().getColor(R.color.E));
				break;
			}
		}
		//className
		switch((int)((LiveActivity)getActivity()).getDoubleValue(16)) {
		// The value at index 16 is truncated, so 3.8 gives 3 and shows "C"; anything outside 1..5
		// shows an empty letter with the A color.
		case 1:
			liveInfoSmall.setClasseTextView("A");
			liveInfoSmall.setClasseColor(this.getActivity().getResources().getColor(R.color.A));
			break;
		case 2:
			liveInfoSmall.setClasseTextView("B");
			liveInfoSmall.setClasseColor(this.getActivity().getResources().getColor(R.color.B));
			break;
		case 3:
			liveInfoSmall.setClasseTextView("C");
			liveInfoSmall.setClasseColor(this.getActivity().getResources().getColor(R.color.C));
			break;
		case 4:
			liveInfoSmall.setClasseTextView("D");
			liveInfoSmall.setClasseColor(this.getActivity().getResources().getColor(R.color.D));
			break;
		case 5:
			liveInfoSmall.setClasseTextView("E");
			liveInfoSmall.setClasseColor(this.getActivity().getResources().getColor(R.color.E));
			break;
		default:
			liveInfoSmall.setClasseTextView("");
			liveInfoSmall.setClasseColor(this.getActivity().getResources().getColor(R.color.A));
			break;
		}
		
		// A score above 10 shows "-" and also blanks the class letter set just above, so this
		// check must stay after the class switch.
		double NoteTrajet = ((LiveActivity)getActivity()).getDoubleValue(26);
		// Otherwise the score is formatted with one decimal in the default locale, so 7.24 shows
		// as "7.2".
		if(NoteTrajet > 10.){
			liveInfoSmall.setClasseTextView("");
			liveInfoSmall.setScoreEfficaciteTextView("-");
		}
		else 
			liveInfoSmall.setScoreEfficaciteTextView(String.format("%2.1f", NoteTrajet));
		// The string "-1" is shown as "D"; any other string is shown as it is.
		if(((LiveActivity)getActivity()).getStringValue(3).equals("-1"))
			liveInfoSmall.setRapportTextView("D");
		else
			liveInfoSmall.setRapportTextView(((LiveActivity)getActivity()).getStringValue(3));
		// The value at index 14 is shown as a string without any check or formatting.
		liveInfoSmall.setScoreGlobelTextView(((LiveActivity)getActivity()).getStringValue(14));
		// The truncated value is shifted by 5 before reaching the gauge, so -3.6 truncates to -3
		// and becomes 2.
		int acceleration =  (int) ((LiveActivity)getActivity()).getDoubleValue(27) + 5;
		liveAccelerationView.setAcceleration(acceleration);
		// Unlike the two values around it, this one is passed without the 5 offset.
		int maintienVitesse =  (int) ((LiveActivity)getActivity()).getDoubleValue(28);
		liveAccelerationView.setMaintienVitesse(maintienVitesse);
		// Same 5 offset as the acceleration value, so 1.2 becomes 6.
		int deceleration =  (int) ((LiveActivity)getActivity()).getDoubleValue(29) + 5;
		liveAccelerationView.setDeceleration(deceleration);
	}
}
