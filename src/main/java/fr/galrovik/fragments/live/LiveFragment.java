/*
 * Fills the full-size live screen, made of a score panel and a speed gauge, from values held by
 * the hosting LiveActivity. onCreateView finds the views and fills them once through updateView,
 * which can be called again to refresh them and which depends on the fields set there. Besides the
 * class letter, score and ratio shown by the compact screen, it shows the speed, hides or shows
 * the arrow and global score, hides the progress wheel once a note is known, and positions the
 * speed gauge arrow. Getters expose both custom views to other code.
 */
package fr.galrovik.fragments.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.activities.LiveActivity;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.LiveInfoView;
import fr.galrovik.views.VitesseConsoView;

/**
 * Live screen showing the current scores and speed
 */
public class LiveFragment extends Fragment {
	/**
	 * main view, inflated from XML Android
	 */
	private LiveInfoView liveInfoView;
	private VitesseConsoView vitesseConsoView;
	private View nogps;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//inflate the graphical object with R resource
		View v = inflater.inflate(R.layout.fragment_live, container, false);
		liveInfoView = (LiveInfoView) v.findViewById(R.id.liveInfoView);
		vitesseConsoView = (VitesseConsoView) v.findViewById(R.id.vitesseConsoView);
		nogps  = v.findViewById(R.id.nogps);
		updateView();
		return v;
	}

	/**
	 * Update the view with the current values of the activity
	 */
	public void updateView() {
		// With bad GPS the speed text is replaced by " - " instead of a stale number.
		if(((LiveActivity)getActivity()).isBadGps())
		{
			nogps.setVisibility(View.VISIBLE);
			vitesseConsoView.setVitesseTextView(" - ");
		}
		else
		{
			nogps.setVisibility(View.GONE);
			// The speed is truncated, not rounded, so 48.9 shows as "48".
			vitesseConsoView.setVitesseTextView(String.format("%d", (int)((LiveActivity)getActivity()).getSpeed()));
		}
		
		//updating pernamence score position by the interpretation of pernamence score
		if( (int)((LiveActivity)getActivity()).getDoubleValue(30) > 0 && 
				(int)((LiveActivity)getActivity()).getDoubleValue(31) > 0 &&
				(int)((LiveActivity)getActivity()).getDoubleValue(30)	<= 10 && 
				(int)((LiveActivity)getActivity()).getDoubleValue(31) <= 10) {
			// The arrow is moved only when both values at indices 30 and 31 truncate to 1..10;
			// otherwise it stays where it was, and a note outside A to E such as UNKNOWN matches
			// no case.
			switch(((LiveActivity)getActivity()).getNote()) {
			case A:
				liveInfoView.setArrowPosition(R.drawable.conso_fleche_down_a, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				break;
			case B:
				liveInfoView.setArrowPosition(R.drawable.conso_fleche_down_b, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				break;
			case C:
				liveInfoView.setArrowPosition(R.drawable.conso_fleche_down_c, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				break;
			case D:
				liveInfoView.setArrowPosition(R.drawable.conso_fleche_down_d, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				break;
			case E:
				liveInfoView.setArrowPosition(R.drawable.conso_fleche_down_e, (int)((LiveActivity)getActivity()).getDoubleValue(30), (int)((LiveActivity)getActivity()).getDoubleValue(31));
				break;
			}
		}
		// Visibility depends only on the value at index 16 being exactly 0.0, independent of the
		// range check above.
		if(((LiveActivity)getActivity()).getDoubleValue(16) == 0)
			liveInfoView.getArrowImageView().setVisibility(View.INVISIBLE);
		else
			liveInfoView.getArrowImageView().setVisibility(View.VISIBLE);
			
		//classNote
		switch((int)((LiveActivity)getActivity()).getDoubleValue(16)) {
		// The value at index 16 is truncated; 1..5 give letters A to E with their colors, anything
		// else an empty letter with the A color.
		case 1:
			liveInfoView.setClasseTextView("A");
			liveInfoView.setClasseColor(this.getActivity().getResources().getColor(R.color.A));
			break;
		case 2:
			liveInfoView.setClasseTextView("B");
			liveInfoView.setClasseColor(this.getActivity().getResources().getColor(R.color.B));
			break;
		case 3:
			liveInfoView.setClasseTextView("C");
			liveInfoView.setClasseColor(this.getActivity().getResources().getColor(R.color.C));
			break;
		case 4:
			liveInfoView.setClasseTextView("D");
			liveInfoView.setClasseColor(this.getActivity().getResources().getColor(R.color.D));
			break;
		case 5:
			liveInfoView.setClasseTextView("E");
			liveInfoView.setClasseColor(this.getActivity().getResources().getColor(R.color.E));
			break;
		default:
			liveInfoView.setClasseTextView("");
			liveInfoView.setClasseColor(this.getActivity().getResources().getColor(R.color.A));
			break;
		}
		
		// A score above 10 shows "-" and blanks the class letter just set, so this must run after
		// the class switch.
		double NoteTrajet = ((LiveActivity)getActivity()).getDoubleValue(26);
		if(NoteTrajet > 10.)
		{
			liveInfoView.setClasseTextView("");
			liveInfoView.setScoreTextView("-");
		}
		else 
			liveInfoView.setScoreTextView(String.format("%2.1f", NoteTrajet));
		
		// A value at index 14 of zero or less hides the global score; a positive one is rounded to
		// a whole number, so 72.6 shows as "73".
		if(((LiveActivity)getActivity()).getDoubleValue(14) <= 0.)
			liveInfoView.getScoreGlobalTextView().setVisibility(View.INVISIBLE);
		else
		{
			liveInfoView.getScoreGlobalTextView().setVisibility(View.VISIBLE);
			liveInfoView.setScoreGlobalTextView(String.format("%.0f", ((LiveActivity)getActivity()).getDoubleValue(14)));
		}
		
		// "-1" is shown as "D"; any other string is shown unchanged.
		if(((LiveActivity)getActivity()).getStringValue(3).equals("-1"))
			liveInfoView.setRapportTextView("D");
		else
			liveInfoView.setRapportTextView(((LiveActivity)getActivity()).getStringValue(3));
		
		// The wheel is hidden once the note is known and nothing here makes it visible again.
		if(((LiveActivity)getActivity()).getNote() != GecoStatic.NOTE.UNKNOWN)
			liveInfoView.getProgressWheel().setVisibility(View.GONE);
		
		// The gauge arrow receives the raw value at index 14 even when the global score text above
		// is hidden.
		vitesseConsoView.setArrowPosition(((LiveActivity)getActivity()).getNote(),((LiveActivity)getActivity()).getDoubleValue(14));
	}
	
	/**
	 * Lets other code reach the score panel after onCreateView has set it; before that it returns
	 * null.
	 */
	public LiveInfoView getLiveInfoView() {
		return liveInfoView;
	}
	
	public VitesseConsoView getVitesseConsoView() {
		return vitesseConsoView;
	}
}
