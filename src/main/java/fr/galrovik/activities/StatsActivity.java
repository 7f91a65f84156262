/*
 * Shows the statistics page with two tabs, history and ranking, switched by toggling the selected
 * state of their text views and swapping the fragment in the content area. createPage loads every
 * trip from the database for the fragments to read through getTrips. It passes any stored user
 * info to the ranking fragment and starts GetUserInfosTask with this activity. Back and the left
 * header button both open the home screen with cleared top instead of returning to the previous
 * activity.
 */
package fr.galrovik.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.stats.ClassementFragment;
import fr.galrovik.fragments.stats.HistoricFragment;
import fr.galrovik.objects.Trip;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.tasks.GetUserInfosTask;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.FooterView;
import fr.galrovik.views.HeaderView;

import java.util.List;

public class StatsActivity extends GecoActivity {
	private static final String HISTORIC_FRAGMENT_TAG = "historicfragmenttag";
	private static final String CLASSEMENT_FRAGMENT_TAG = "classementfragmenttag";
	private TextView historiqueTextView;
	private TextView classementTextView;

	private List<Trip> trips;
	

	@Override
	protected void createPage() {

		View v = inflatePage(R.layout.activity_histo);
		historiqueTextView = (TextView) v
				.findViewById(R.id.historique_textView);
		classementTextView = (TextView) v
				.findViewById(R.id.classement_textView);
		
		trips = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();

		String tag = GecoStatic.ANALYTICS_TAG.get("STATISTIQUE");

		List<UserInfo> infos = GecoApp.getInstance().getDbhelper().getUserInfoDao().queryForAll();
		// Only the first stored UserInfo row is used. setUserInfo passes it on only if the ranking
		// fragment is already attached.
		if (infos != null && infos.size() > 0) {
			UserInfo info = infos.get(0);
			setUserInfo(info);
		}
		
		GetUserInfosTask getuserinfo = new GetUserInfosTask(this);
		getuserinfo.execute();

		// Opens on the history tab; null is passed because the view argument is never read.
		displayHistoricFragment(null);
	}

	@Override
	protected void addHeader() {
		headerview = new HeaderView(this);
		headerLayout.addView(headerview);
		headerview.setup(1);
	}

	@Override
	protected void addFooter() {
		footerview = new FooterView(this);
		footerLayout.addView(footerview);
		displayFooter(false);
	}

	public void displayHistoricFragment(View v) {
		// The selected state stops the fragment from being replaced again when the current tab is
		// tapped a second time.
		if (!historiqueTextView.isSelected()) {
			deselectAll();
			historiqueTextView.setSelected(true);
			replaceFragment(R.id.fragment_content_layout,
					new HistoricFragment(), HISTORIC_FRAGMENT_TAG, false);
		}
	}

	public void displayClassementFragment(View v) {
		if (!classementTextView.isSelected()) {
			deselectAll();
			// Selecting this view both marks the tab and blocks repeat replacement.
			classementTextView.setSelected(true);
			replaceFragment(R.id.fragment_content_layout,
					new ClassementFragment(), CLASSEMENT_FRAGMENT_TAG,
					false);
		}
	}

	@Override
	public void leftHeaderButtonOnClick(View v) {
		// leavebutton is clicked
		Intent i = new Intent(this, HomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("homestate", true);
		startActivity(i);
		finish();
	}

	@Override
	public void rightHeaderButtonOnClick(View v) {
		 startActivity(new Intent(this, HelpActivity.class));
	}

	private void deselectAll() {
		historiqueTextView.setSelected(false);
		classementTextView.setSelected(false);
	}

	public List<Trip> getTrips() {
		return trips;
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, HomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("homestate", true);
		startActivity(i);
		finish();
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		ClassementFragment f = (ClassementFragment) getSupportFragmentManager()
				.findFragmentByTag(CLASSEMENT_FRAGMENT_TAG);
		// When no fragment with the ranking tag is found, the info is ignored.
		if (f != null) {
			f.setUserInfo(userInfo);
		}
	}
}
