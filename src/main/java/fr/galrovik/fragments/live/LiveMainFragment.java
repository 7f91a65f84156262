/*
 * Hosts a ViewPager of live pages supplied by LiveAdapter and passes periodic refresh calls on to
 * whichever page is current. The refresh goes only to the three live fragment types. While the
 * user drags the pager, refreshes are paused through canUpdate, which the scroll-state callback
 * sets. onCreateView must run before updateFragments because it creates the adapter.
 */
package fr.galrovik.fragments.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.adapters.LiveAdapter;
import fr.galrovik.utils.GecoStatic;

public class LiveMainFragment extends Fragment implements ViewPager.OnPageChangeListener
{
	private ViewPager viewPager;
	private LiveAdapter adapter;
	/**
	 * Starts true so refreshes work before any scroll happens.
	 */
	private boolean canUpdate = true;

	public LiveMainFragment()
	{
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_live_main, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.live_viewPager);

		adapter = new LiveAdapter(getChildFragmentManager(), getActivity());
		// Keeps up to three pages on each side of the current one alive, so they keep their state
		// while off screen.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		adapter.notifyDataSetChanged();

		return v;
	}

	public void updateFragments()
	{
		// Only refresh the current page while the pager is not being dragged
		if (canUpdate && adapter.getCurrent() != null)
		{
			// Each type is checked on its own; a current page of any other type gets no refresh.
			if (adapter.getCurrent() instanceof LiveFragment)
			{
				((LiveFragment) adapter.getCurrent()).updateView();
			}
			if (adapter.getCurrent() instanceof LiveAnalyseFragment)
			{
				((LiveAnalyseFragment) adapter.getCurrent()).updateView();
			}
			if (adapter.getCurrent() instanceof LiveGraphicFragment)
			{
				((LiveGraphicFragment) adapter.getCurrent()).updateView();
			}

		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		switch (state)
		{
		case ViewPager.SCROLL_STATE_IDLE:
			canUpdate = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			canUpdate = false;
			break;
		// Settling leaves the flag unchanged, so refreshes paused by a drag resume only once the
		// pager is idle.
		case ViewPager.SCROLL_STATE_SETTLING:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int pos)
	{
		String tag;
		// Position 0 and 1 get their own analytics keys, and any later position shares the third
		// key.
		switch (pos)
		{
		case 0:
			tag = GecoStatic.ANALYTICS_TAG.get("GO_CONDUITE_ANALYSE1");
			break;
		case 1:
			tag = GecoStatic.ANALYTICS_TAG.get("GO_CONDUITE_ANALYSE2");
			break;
		default:
			tag = GecoStatic.ANALYTICS_TAG.get("GO_CONDUITE_ANALYSE3");
			break;
		}
	}

	public LiveAdapter getAdapter()
	{
		return adapter;
	}

	public ViewPager getViewPager()
	{
		return viewPager;
	}

}
