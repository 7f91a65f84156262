/*
 * Shows one live-driving page that reads indexed values from the host LiveActivity and draws them
 * on a LiveInfoSmall panel, a no-GPS banner, speed texts and a speed-curve graph. Each updateView
 * call refreshes the banner and panel fields, then (re)starts loader 0 with forceLoad. The loader
 * copies two 100-point speed curves from SeeGateway on a worker thread. onLoadFinished then
 * rebuilds the graph, repeats the panel updates and sets the section and speed texts. onCreateView
 * must have run first because both paths use the views cached there, and the host must be a
 * LiveActivity because every read casts getActivity().
 */
package fr.galrovik.fragments.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.galmezo.see.SWIGTYPE_p_double;
import fr.galmezo.see.SeeGateway;
import fr.galrovik.R;
import fr.galrovik.activities.LiveActivity;
import fr.galrovik.views.GraphicView;
import fr.galrovik.views.LiveInfoSmall;
import fr.galrovik.views.LiveVitesseView;

import java.util.ArrayList;
import java.util.List;

public class LiveGraphicFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<List<Double>>>
{
	/**
	 * Root of the inflated layout, kept so onLoadFinished can look up the graph frame and
	 * textView1 after the view is created.
	 */
	View main;
	private LiveInfoSmall liveInfoSmall;
	private LiveVitesseView liveVitesse;
	/**
	 * Banner shown while the activity reports a bad GPS fix and hidden otherwise.
	 */
	private View nogps;

	public LiveGraphicFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		main = inflater.inflate(R.layout.fragment_live_graph, container, false);

		liveInfoSmall = (LiveInfoSmall) main.findViewById(R.id.liveInfoSmall1);
		liveVitesse = (LiveVitesseView) main.findViewById(R.id.liveVitesseView1);
		nogps = main.findViewById(R.id.nogps);
		
		return main;
	}

	public void updateView()
	{
		Log.d("LiveGraphicFragment", "Live fragmet MAJ ");
		
		if(((LiveActivity) getActivity()).isBadGps())
		{
			nogps.setVisibility(View.VISIBLE);
		}
		else
		{
			nogps.setVisibility(View.GONE);
		}
		
		// Both values are truncated to int and must each lie in 1..10; for example 10.9 becomes 10
		// and passes, while 0.7 becomes 0 and leaves the arrow and note as they were.
		if ((int) ((LiveActivity) getActivity()).getDoubleValue(30) > 0
				&& (int) ((LiveActivity) getActivity()).getDoubleValue(31) > 0
				&& (int) ((LiveActivity) getActivity()).getDoubleValue(30) <= 10
				&& (int) ((LiveActivity) getActivity()).getDoubleValue(31) <= 10)
		{
			// The note picks the arrow drawable, letter and colour together; the two truncated
			// values are passed on as the arrow's position.
			switch (((LiveActivity) getActivity()).getNote())
			{
			case A:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_a_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("A");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.A));
				break;
			case B:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_b_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("B");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.B));
				break;
			case C:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_c_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("C");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.C));
				break;
			case D:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_d_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("D");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.D));
				break;
			case E:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_e_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("E");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.E));
				break;
			}
		}

		// The class value is truncated, so 3.8 becomes 3 and shows "C"; anything outside 1..5
		// clears the letter and falls back to colour A.
		switch ((int) ((LiveActivity) getActivity()).getDoubleValue(16))
		{
		case 1:
			liveInfoSmall.setClasseTextView("A");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.A));
			break;

		case 2:
			liveInfoSmall.setClasseTextView("B");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.B));
			break;

		case 3:
			liveInfoSmall.setClasseTextView("C");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.C));
			break;

		case 4:
			liveInfoSmall.setClasseTextView("D");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.D));
			break;

		case 5:
			liveInfoSmall.setClasseTextView("E");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.E));
			break;

		default:
			liveInfoSmall.setClasseTextView("");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.A));
			break;
		}
		double NoteTrajet = ((LiveActivity) getActivity()).getDoubleValue(26);
		// A trip score above 10 clears the class letter set just above and shows "-" instead of a
		// number; otherwise it is shown with one decimal in the default locale, so 7.26 becomes
		// "7.3" (the separator may be a comma).
		if (NoteTrajet > 10)
		{
			liveInfoSmall.setClasseTextView("");
			liveInfoSmall.setScoreEfficaciteTextView("-");
		}
		else
		{
			liveInfoSmall.setScoreEfficaciteTextView(String.format("%2.1f", NoteTrajet));
		}
		// The string "-1" is shown as "D"; any other value is shown as it is.
		if (((LiveActivity) getActivity()).getStringValue(3).equals("-1"))
		{
			liveInfoSmall.setRapportTextView("D");
		}
		else
		{
			liveInfoSmall.setRapportTextView(((LiveActivity) getActivity()).getStringValue(3));
		}

		liveInfoSmall.setScoreGlobelTextView(((LiveActivity) getActivity()).getStringValue(14));

		// initLoader creates loader 0 in the activity's LoaderManager on first use and otherwise
		// reuses it with this fragment as callbacks. forceLoad then starts a fresh background
		// load, so every update also redraws the graph.
		if (getActivity().getSupportLoaderManager().getLoader(0) == null)
		{
			Log.d("LiveGraphicFragment", "Live fragmet MAJ null");
			getActivity().getSupportLoaderManager().initLoader(0, getArguments(), this).forceLoad();
		}
		else
		{
			Log.d("LiveGraphicFragment", "Live fragmet MAJ pas null");
			getActivity().getSupportLoaderManager().initLoader(0, getArguments(), this).forceLoad();
		}
	}

	@Override
	public Loader<List<List<Double>>> onCreateLoader(int id, Bundle args)
	{
		// Loads the measured and the optimal speed curves (100 points each)
		return new AsyncTaskLoader<List<List<Double>>>(getActivity())
		{
			// Runs off the main thread and reads exactly 100 items by index from each native
			// array, so both arrays must hold at least 100 values.
			@Override
			public List<List<Double>> loadInBackground()
			{
				Log.d("LiveGraphicFragment", "Live fragmet backi ");
				List<Double> arv = new ArrayList<Double>();
				List<Double> aropti = new ArrayList<Double>();
				SWIGTYPE_p_double seev = SeeGateway.getSpeedTrajMeas();
				SWIGTYPE_p_double seeopti = SeeGateway.getSpeedTrajOpti();

				for (int i = 0; i < 100; i++)
				{
					arv.add(new Double(SeeGateway.doubleArray_getitem(seev, i)));
					aropti.add(new Double(SeeGateway.doubleArray_getitem(seeopti, i)));
				}
				// Measured curve goes first and optimal second; onLoadFinished reads them in that
				// order.
				List<List<Double>> ld = new ArrayList<List<Double>>();
				ld.add(arv);
				ld.add(aropti);
				return ld;
			}
		};
	}

	/**
	 * Runs on the main thread once a background load ends, so it can touch views.
	 */
	@Override
	public void onLoadFinished(Loader<List<List<Double>>> loader, List<List<Double>> ld)
	{
		Log.d("LiveGraphicFragment", "Live fragmet onLoadFinished ");
		// A null or short result leaves the current graph in place, but the panel and texts below
		// are still refreshed.
		if (ld != null && ld.size() > 1)
		{
			List<Double> arv = ld.get(0);
			List<Double> aropti = ld.get(1);
			// The frame is emptied before the new GraphicView is added so graphs do not pile up
			// across loads; the truncated value at index 9 is also what textView1 shows below.
			GraphicView g = new GraphicView(main.getContext(), arv, aropti, 0, (int)((LiveActivity) getActivity()).getDoubleValue(9), false);
			((FrameLayout) main.findViewById(R.id.graph)).removeAllViews();
			((FrameLayout) main.findViewById(R.id.graph)).addView(g);
		}

		// As in updateView, both values must be in 1..10 after truncation.
		if ((int) ((LiveActivity) getActivity()).getDoubleValue(30) > 0
				&& (int) ((LiveActivity) getActivity()).getDoubleValue(31) > 0
				&& (int) ((LiveActivity) getActivity()).getDoubleValue(30) <= 10
				&& (int) ((LiveActivity) getActivity()).getDoubleValue(31) <= 10)
		{
			switch (((LiveActivity) getActivity()).getNote())
			{
			case A:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_a_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("A");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.A));
				break;
			case B:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_b_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("B");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.B));
				break;
			case C:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_c_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("C");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.C));
				break;
			case D:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_d_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("D");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.D));
				break;
			case E:
				liveInfoSmall.setArrowPosition(R.drawable.conso_fleche_down_e_little,
						(int) ((LiveActivity) getActivity()).getDoubleValue(30),
						(int) ((LiveActivity) getActivity()).getDoubleValue(31));
				liveInfoSmall.setNoteTextView("E");
				liveInfoSmall.setNoteColor(getActivity().getResources().getColor(R.color.E));
				break;
			}
		}

		switch ((int) ((LiveActivity) getActivity()).getDoubleValue(16))
		{
		case 1:
			liveInfoSmall.setClasseTextView("A");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.A));
			break;

		case 2:
			liveInfoSmall.setClasseTextView("B");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.B));
			break;

		case 3:
			liveInfoSmall.setClasseTextView("C");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.C));
			break;

		case 4:
			liveInfoSmall.setClasseTextView("D");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.D));
			break;

		case 5:
			liveInfoSmall.setClasseTextView("E");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.E));
			break;

		default:
			liveInfoSmall.setClasseTextView("");
			liveInfoSmall.setClasseColor(getActivity().getResources().getColor(R.color.A));
			break;
		}
		double NoteTrajet = ((LiveActivity) getActivity()).getDoubleValue(26);
		if (NoteTrajet > 10)
		{
			liveInfoSmall.setClasseTextView("");
			liveInfoSmall.setScoreEfficaciteTextView("-");
		}
		else
		{
			liveInfoSmall.setScoreEfficaciteTextView(String.format("%2.1f", NoteTrajet));
		}
		if (((LiveActivity) getActivity()).getStringValue(3).equals("-1"))
		{
			liveInfoSmall.setRapportTextView("D");
		}
		else
		{
			liveInfoSmall.setRapportTextView(((LiveActivity) getActivity()).getStringValue(3));
		}

		liveInfoSmall.setScoreGlobelTextView(((LiveActivity) getActivity()).getStringValue(14));

		// Section and speed texts are set only here, so they change when a load completes rather
		// than on each updateView.
		liveVitesse.setTronconText("" + (int) ((LiveActivity) getActivity()).getDoubleValue(6));

		liveVitesse.setVitesseText("" + (int) ((LiveActivity) getActivity()).getDoubleValue(7));

		if(main!=null)
		{			
			TextView txt = (TextView) main.findViewById(R.id.textView1);
			// Shows the same truncated value that was passed to the graph, followed by " km/h".
			txt.setText((int) ((LiveActivity) getActivity()).getDoubleValue(9) + " km/h");
		}
	}

	/**
	 * No cleanup is done, so the last graph stays on screen after a reset.
	 */
	@Override
	public void onLoaderReset(Loader<List<List<Double>>> loader)
	{
	}
}
