/*
 * Signs an existing account in from the tutorial. onCreateView inflates the sign-in layout, makes
 * its panel visible, and wires the log button to onClick and the forgotten-password link to a
 * dialog. On a tap, onClick reads the e-mail and password and checks them with isEmailValid. It
 * then either starts PostLoginTask and TripSynchroService with the same credentials, or shows a
 * sign-in alert through the hosting GecoActivity.
 */
package fr.galrovik.fragments.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.service.TripSynchroService;
import fr.galrovik.tasks.PostLoginTask;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.ForgetPasswordDialogAlert;
import fr.galrovik.views.GecoEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TutorialCreateLoginAlreadyFragment extends GecoFragment implements View.OnClickListener {
	public static final String TUTORIAL_FIRST_LAUNCH_FRAGMENT_TAG = "tutorialfirstlaunchfragmenttag";

	private AutoCompleteTextView loginEditText;
	private TextView forgetPwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tutorial_create_login_already, container, false);

		// The panel is forced visible here, whatever visibility the layout file declares.
		v.findViewById(R.id.already_account_layout).setVisibility(View.VISIBLE);

		v.findViewById(R.id.already_account_button_log).setOnClickListener(this);

		loginEditText = (AutoCompleteTextView) v.findViewById(R.id.already_account_pseudo_editText);
		initAutoCompleteTextView();

		forgetPwd = (TextView) v.findViewById(R.id.forget_password);
		initForgetPasswortd();

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.already_account_button_log:
			// The password field is fetched from the activity's view tree, not from this
			// fragment's view, so it is found only while this layout is attached to the activity.
			GecoEditText passwdEditText = (GecoEditText) getActivity().findViewById(R.id.already_account_password_editText);
			String passwd_log = passwdEditText.getText().toString();
			String login_log = loginEditText.getText().toString();
			// Both fields must be non-empty and the login must pass isEmailValid. An empty
			// password, or a login such as "name@host" with no dot after the @, falls to the alert
			// branch.
			if (login_log != null && login_log.length() > 0 && isEmailValid(login_log) && passwd_log != null
					&& passwd_log.length() > 0) {
				PostLoginTask plt = new PostLoginTask((GecoActivity) getActivity(), login_log, passwd_log);
				plt.execute();
				// The sync service starts right after the login task is launched, without waiting
				// for its result, and receives the same login and password as extras.
				Intent i = new Intent(getActivity(), TripSynchroService.class);
				i.putExtra("login", login_log);
				i.putExtra("pwd", passwd_log);

				getActivity().startService(i);
			}
			else {

				DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
				dialog.build(R.string.signin, R.string.ok, 0, new View.OnClickListener() {
					public void onClick(View v) {
						((GecoActivity) getActivity()).hideDialogOfPage();
					}
				});
				((GecoActivity) getActivity()).showDialogInPage(dialog);
			}
			break;
		}
	}

	private void initForgetPasswortd() {
		forgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgetPasswordDialogAlert dialog = new ForgetPasswordDialogAlert((GecoActivity) getActivity());
				((GecoActivity) getActivity()).showDialogInPage(dialog);
			}
		});
	}

	private void initAutoCompleteTextView() {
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
