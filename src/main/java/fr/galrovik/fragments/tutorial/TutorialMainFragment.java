package fr.galrovik.fragments.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.adapters.TutorielAdapter;
import fr.galrovik.views.viewpagerindicator.IconPageIndicator;

public class TutorialMainFragment extends Fragment {

	/**
	 * Read only when the adapter is built in onCreateView, so setFromHome has to be called before
	 * the view is created.
	 */
	private boolean fromHome = false;
	private ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_tutorial_main, container, false);

		viewPager = (ViewPager) v.findViewById(R.id.tutorial_viewPager);
		// the tutorial pages are always shown in French

		boolean french = true;
		// Pages are created through this fragment's child manager, so they go and come back with it.
		viewPager.setAdapter(new TutorielAdapter(getChildFragmentManager(), getActivity(), fromHome, french));
		IconPageIndicator pageIndicator = (IconPageIndicator) v.findViewById(R.id.tutorial_iconPageIndicator);
		pageIndicator.setViewPager(viewPager);

		return v;
	}

	public boolean isFromHome() {
		return fromHome;
	}

	public void setFromHome(boolean fromHome) {
		this.fromHome = fromHome;
	}
}
