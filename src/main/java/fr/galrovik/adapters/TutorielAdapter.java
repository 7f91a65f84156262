/*
 * Builds the tutorial pager pages, whose number and content depend on two flags: French adds an
 * extra layout page, and not coming from home appends the login creation page. getCount sizes the
 * pager from the flags, and getItem maps each position either to a layout page or, at the tail, to
 * the login fragment. Every layout page is a TutorialFragmentNew given its layout id before it is
 * returned.
 */
package fr.galrovik.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.galrovik.R;
import fr.galrovik.fragments.tutorial.TutorialCreateLoginFragment;
import fr.galrovik.fragments.tutorial.TutorialFragmentNew;
import fr.galrovik.views.viewpagerindicator.IconPagerAdapter;

public class TutorielAdapter extends FragmentStatePagerAdapter implements
		IconPagerAdapter {

	private final int PAGE_TUTO_1 = 0;
	private final int PAGE_TUTO_2 = 1;
	private final int PAGE_TUTO_3 = 2;
	private final int PAGE_TUTO_5 = 3;

	private Context context;
	private boolean french;
	private boolean fromHome;

	public TutorielAdapter(FragmentManager fm, Context cont, boolean home,
			boolean french) {
		super(fm);

		this.context = cont;
		this.fromHome = home;
		this.french = french;
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.tutorial_page_indicator;
	}

	@Override
	public Fragment getItem(int position) {
		TutorialFragmentNew fragment = null;

		switch (position) {
		case PAGE_TUTO_1:
			fragment = new TutorialFragmentNew();
			fragment.setLayoutResId(R.layout.fragment_tutorial_1_new);
			break;
		case PAGE_TUTO_2:
			if (french) {
				fragment = new TutorialFragmentNew();
				fragment.setLayoutResId(R.layout.fragment_tutorial_2_new);
			} else {
				fragment = new TutorialFragmentNew();
				fragment.setLayoutResId(R.layout.fragment_tutorial_3_new);
			}
			break;
		// With French off, this case falls through to the login page; e.g. French off and not from
		// home gives three pages: layout 1, layout 3, then login.
		case PAGE_TUTO_3:
			if (french) {
				fragment = new TutorialFragmentNew();
				fragment.setLayoutResId(R.layout.fragment_tutorial_3_new);
				break;
			}
			// Without the French page, the third page is the login page
		case PAGE_TUTO_5:
			return new TutorialCreateLoginFragment();
		}

		return fragment;

	}

	@Override
	public int getCount() {
		// Starts from the two layout pages; e.g. French on and not from home gives 2+1+1 = 4
		// pages, ending with the login page at position 3.
		int page = 2;
		if (french)
			page++;

		if (!fromHome)
			page++;

		return page;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
