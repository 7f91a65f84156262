/*
 * Shows a swipeable sequence of ten full-screen help images with a row of page icons above them.
 * onCreateView inflates the layout, gives the ViewPager a private adapter, then binds the
 * IconPageIndicator to that pager; the indicator reads the page count and icons from the adapter.
 * The adapter builds one ImageView per page when the pager asks for it and removes it when the
 * pager discards it, using the view itself as the page key.
 */
package fr.galrovik.fragments.live;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.galrovik.R;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.viewpagerindicator.IconPageIndicator;
import fr.galrovik.views.viewpagerindicator.IconPagerAdapter;

public class HelpFragment extends GecoFragment {
	/**
	 * Kept as a field so the pager created in onCreateView can be handed to the page indicator.
	 */
	private ViewPager helpViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//inflate the fragment view
		View v = inflater.inflate(R.layout.fragment_help_main, container, false);
			
		//help view pager init and loading from resources
		helpViewPager = (ViewPager) v.findViewById(R.id.help_viewPager);
		// The adapter is set before the indicator is bound below, so the indicator finds an
		// adapter to take its count and icons from.
		helpViewPager.setAdapter(new helpAdapter());
		
		helpViewPager.setBackgroundColor(getResources().getColor(R.color.gray));

		//page indicator in viewpager section on the top of the fragment
		IconPageIndicator pageIndicator = (IconPageIndicator) v.findViewById(R.id.help_iconPageIndicator);
		pageIndicator.setViewPager(helpViewPager);
		
		String tag = GecoStatic.ANALYTICS_TAG.get("GO_CONDUITE_AIDE");

		return v;
	}
	
	/**
	 * Adapter that handles the swipe from right to left or left to right
	 * It also determines which page indicator is to display
	 */
	private class helpAdapter extends PagerAdapter implements IconPagerAdapter {

		@Override
		public int getCount() {
			// Fixed at ten to match the ten cases in instantiateItem; changing one means changing
			// the other.
			return 10;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the ImageView itself, so identity comparison
			// is enough to match a page to its view.
			return view == object;
		}

		@Override
		public int getIconResId(int index) {

			// Every page uses the same indicator drawable, whatever the index.
			return R.drawable.tutorial_page_indicator;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//background resource of the screen
			int resId = 0;
			// Maps positions 0 to 9 to their help drawables; any other position leaves resId at 0.
			switch (position) {
			case 0:
				resId = R.drawable.bg_aide_e;
				break;
			case 1:
				resId = R.drawable.bg_aide_f;
				break;
			case 2:
				resId = R.drawable.bg_aide_g;
				break;
			case 3:
				resId = R.drawable.bg_aide_h;
				break;
			case 4:
				resId = R.drawable.bg_aide_i;
				break;
			case 5:
				resId = R.drawable.bg_aide_j;
				break;
			case 6:
				resId = R.drawable.bg_aide_k;
				break;
			case 7:
				resId = R.drawable.bg_aide_l;
				break;
			case 8:
				resId = R.drawable.bg_aide_m;
				break;
			case 9:
				resId = R.drawable.bg_aide_n;
				break;
			default:
			}
			//image view inflation
			ImageView view = new ImageView(container.getContext());
			view.setImageResource(resId);
			// The image fills the page in both directions, and FIT_CENTER then scales it to fit
			// inside while keeping its aspect ratio.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// The view is added to the pager and also returned as the page key checked by
			// isViewFromObject.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// The object passed back here is the ImageView returned by instantiateItem, so it can
			// be removed directly.
			collection.removeView((View) view);
		}
	}
}
