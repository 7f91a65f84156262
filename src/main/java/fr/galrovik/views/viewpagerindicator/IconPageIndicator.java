/*
 * Builds a horizontal, scrollable row of icons, one per page of a ViewPager, and keeps the icon of
 * the current page in the selected state. setViewPager registers this view as the pager's page
 * listener, rebuilds the icon row from the adapter's count and icon resource ids, and then marks
 * the current item. After that, onPageSelected reruns on every page change and flips the selected
 * flag on each child. Scroll progress callbacks are ignored.
 */
package fr.galrovik.views.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One icon per page of a ViewPager whose adapter is an IconPagerAdapter. The icon of the current
 * page is selected.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/**
	 * This is the only child of the scroll view; icon index i is page index i.
	 */
	private LinearLayout iconsLayout;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar is hidden, but the row can still be scrolled when the icons are wider than the
		// view.
		setHorizontalScrollBarEnabled(false);
		iconsLayout = new LinearLayout(context);
		addView(iconsLayout);
	}

	public void setViewPager(ViewPager viewPager) {
		viewPager.addOnPageChangeListener(this);
		// The adapter must implement IconPagerAdapter, or a ClassCastException follows; an adapter
		// not set yet gives null and fails on getCount.
		IconPagerAdapter adapter = (IconPagerAdapter) viewPager.getAdapter();
		// Clearing the row first stops a repeated setViewPager call from leaving a second set of
		// icons.
		iconsLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(adapter.getIconResId(i));
			iconsLayout.addView(icon);
		}
		// This call makes the initial state match the pager, because no page-change event fires
		// for the item that is already current.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// A position outside 0..childCount-1 leaves every icon unselected.
		for (int i = 0; i < iconsLayout.getChildCount(); i++) {
			iconsLayout.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
