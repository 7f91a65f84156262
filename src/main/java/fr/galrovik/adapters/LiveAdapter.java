/*
 * Supplies a view pager with three fixed live pages (the live view, the analysis view and the
 * graphic view, at positions 0, 1 and 2). It also remembers whichever page fragment the pager last
 * made primary, so callers can reach the shown page through getCurrent.
 */
package fr.galrovik.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import fr.galrovik.fragments.live.LiveAnalyseFragment;
import fr.galrovik.fragments.live.LiveFragment;
import fr.galrovik.fragments.live.LiveGraphicFragment;

public class LiveAdapter extends FragmentPagerAdapter {

	private final int LIVE_PAGE_1 = 0;
	private final int LIVE_PAGE_2 = 1;
	private final int LIVE_PAGE_3 = 2;

	private Context mContext;

	/**
	 * Null until the pager first calls setPrimaryItem; afterwards it holds the fragment of the
	 * page currently shown.
	 */
	private Fragment current = null;

	public Fragment getCurrent() {
		return current;
	}

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = (Fragment) object;
    }


	public LiveAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 2 match no case and return null; getCount keeps the pager within
		// that range.
		Fragment ret = null;
		switch (position) {
		case LIVE_PAGE_1:
			ret = new LiveFragment();
			break;
		case LIVE_PAGE_2:
			ret = new LiveAnalyseFragment();
			break;
		case LIVE_PAGE_3:
			ret = new LiveGraphicFragment();
		}
		return ret;

	}

	@Override
	public int getCount() {
		return 3;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}
}
