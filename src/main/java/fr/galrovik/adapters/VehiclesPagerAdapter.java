/*
 * Groups the vehicle list into pages, each page being a SelectVehicleView built for the host
 * activity from the vehicles at three consecutive indices. The view is added to the pager on
 * instantiation, returned as the page key and removed on destroy.
 */
package fr.galrovik.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.activities.GoActivity;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.views.SelectVehicleView;

import java.util.List;

/**
 * Adapter for the ViewPager used to display the vehicles list, three vehicles
 * per page.
 * 
 */
public class VehiclesPagerAdapter extends PagerAdapter {

	private GoActivity activity;
	private List<Vehicle> mVehicles;

	public VehiclesPagerAdapter(GoActivity act, List<Vehicle> objects) {
		this.mVehicles = objects;
		this.activity = act;
	}

	@Override
	public int getCount() {
		// Page count is the size divided by three, rounded up: 7 vehicles give 7/3+1 = 3 pages; a
		// null or empty list gives none.
		return mVehicles != null && mVehicles.size() > 0 ? (mVehicles.size() % 3 == 0 ? mVehicles.size() / 3
				: mVehicles.size() / 3 + 1) : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison
		// suffices.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Vehicle v1 = null;
		Vehicle v2 = null;
		Vehicle v3 = null;

		// Page 2 of 7 vehicles starts at index 6, so v1 is the seventh vehicle while v2 and v3
		// stay null.
		int idx = position * 3;
		if (mVehicles != null) {
			if (idx < mVehicles.size()) {
				v1 = mVehicles.get(idx);
			}
			idx++;

			if (idx < mVehicles.size()) {
				v2 = mVehicles.get(idx);
			}
			idx++;

			if (idx < mVehicles.size()) {
				v3 = mVehicles.get(idx);
			}
		}

		SelectVehicleView view = new SelectVehicleView(activity, v1, v2, v3);

		((ViewPager) container).addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
