/*
 * Entry screen of the account step. It renders the string j_accepte_conditions as HTML with
 * clickable links and routes three buttons through onClick: one to the creation screen, one to the
 * sign-in screen, and one back to the first-launch page. All navigation goes through HomeActivity,
 * so the fragment must be hosted by one.
 */
package fr.galrovik.fragments.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.HomeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TutorialCreateLoginFragment extends Fragment implements View.OnClickListener {

	private TextView mCreateProfileTextView;
	public static final String TUTORIAL_FIRST_LAUNCH_FRAGMENT_TAG = "tutorialfirstlaunchfragmenttag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_inscription_galrovik, container, false);

		mCreateProfileTextView = (TextView) v.findViewById(R.id.checkbox_textView);
		mCreateProfileTextView.setText(Html.fromHtml(getActivity().getString(R.string.j_accepte_conditions)));
		// Linkify.ALL scans the rendered text for web addresses, e-mail addresses and phone
		// numbers and turns them into links.
		Linkify.addLinks(mCreateProfileTextView, Linkify.ALL);
		v.findViewById(R.id.create_account_button).setOnClickListener(this);
		v.findViewById(R.id.already_account_button).setOnClickListener(this);
		v.findViewById(R.id.dismiss_account_button).setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_account_button:
			((HomeActivity) getActivity()).replaceFragment(new TutorialCreateLoginCreateFragment(), "create", true);
			break;
		case R.id.already_account_button:
			((HomeActivity) getActivity()).replaceFragment(new TutorialCreateLoginAlreadyFragment(), "already", true);
			break;
		// The back stack is emptied before the first-launch page replaces this one. This is the
		// only branch that passes false as replaceFragment's last argument.
		case R.id.dismiss_account_button:
			((HomeActivity) getActivity()).clearBackStackFragment();
			((HomeActivity) getActivity()).replaceFragment(new  TutorialFirstLaunchFragment(), TUTORIAL_FIRST_LAUNCH_FRAGMENT_TAG,
					false);
			break;
		}
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

}
