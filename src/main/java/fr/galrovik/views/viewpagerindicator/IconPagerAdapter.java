/*
 * Contract between a pager adapter and IconPageIndicator: how many pages there are, and a drawable
 * resource id for each page.
 */
package fr.galrovik.views.viewpagerindicator;

/**
 * Pager adapter that gives an indicator icon for each page.
 */
public interface IconPagerAdapter {

	/**
	 * The indicator calls this for every index from 0 to getCount()-1 and passes the result to
	 * ImageView.setImageResource.
	 */
	int getIconResId(int index);

	int getCount();
}
