/*
 * Creates a new account from the tutorial. onCreateView shows the creation panel and routes its
 * save button to onClick, which reads the pseudo, the e-mail and both password fields from the
 * activity's view tree. When every field is filled, the e-mail passes isEmailValid and the two
 * passwords are equal, PostDriverTask is started with them. Otherwise a single alert, chosen by
 * the checks below, is shown and dismissed through the hosting GecoActivity.
 */
package fr.galrovik.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.tasks.PostDriverTask;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.GecoEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TutorialCreateLoginCreateFragment extends GecoFragment implements View.OnClickListener {
	public static final String TUTORIAL_FIRST_LAUNCH_FRAGMENT_TAG = "tutorialfirstlaunchfragmenttag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tutorial_create_login_create, container, false);

		v.findViewById(R.id.create_account_layout).setVisibility(View.VISIBLE);

		v.findViewById(R.id.create_account_button_save).setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_account_button_save:
			GecoEditText pseudoEditText = (GecoEditText) getActivity().findViewById(R.id.create_pseudo_editText);
			String pseudo = pseudoEditText.getText().toString();
			GecoEditText loginEditText = (GecoEditText) getActivity().findViewById(R.id.create_account_pseudo_editText);
			String login = loginEditText.getText().toString();
			GecoEditText passwd1EditText = (GecoEditText) getActivity().findViewById(R.id.create_account_password_editText);
			String passwd1 = passwd1EditText.getText().toString();
			GecoEditText passwd2EditText = (GecoEditText) getActivity().findViewById(R.id.create_account_password2_editText);
			String passwd2 = passwd2EditText.getText().toString();
			// Every condition must hold here. The else branch re-tests them in a fixed order so
			// that it picks exactly one message.
			if (pseudo != null && pseudo.length() > 0 && login != null && login.length() > 0 && isEmailValid(login) && passwd1 != null
					&& passwd1.length() > 0 && passwd2 != null && passwd2.length() > 0 && passwd1.equals(passwd2)) {
				PostDriverTask pdt = new PostDriverTask(login, passwd1, pseudo, (GecoActivity) getActivity());
				pdt.execute();
			}

			else {
				if (login != null && login.length() > 0 && isEmailValid(login) && passwd1 != null && passwd1.length() > 0 && passwd2 != null
						&& passwd2.length() > 0 && !passwd1.equals(passwd2)) {
					DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
					dialog.build(R.string.pw_match, R.string.ok, 0, new View.OnClickListener() {
						public void onClick(View v) {
							((GecoActivity) getActivity()).hideDialogOfPage();
						}
					});
					((GecoActivity) getActivity()).showDialogInPage(dialog);
				}
				else if (login != null && login.length() != 0 && isEmailValid(login)) {
					// This point is reached only with a valid e-mail. A non-empty pseudo here
					// means one of the password fields is empty, which gets the generic signin
					// alert; an empty pseudo gets pbpseudo.
					if (pseudo != null && pseudo.length() != 0) {
						DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
						dialog.build(R.string.signin, R.string.ok, 0, new View.OnClickListener() {
							public void onClick(View v) {
								((GecoActivity) getActivity()).hideDialogOfPage();
							}
						});
						((GecoActivity) getActivity()).showDialogInPage(dialog);
					}
					else {
						DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
						dialog.build(R.string.pbpseudo, R.string.ok, 0, new View.OnClickListener() {
							public void onClick(View v) {
								((GecoActivity) getActivity()).hideDialogOfPage();
							}
						});
						((GecoActivity) getActivity()).showDialogInPage(dialog);
					}
				}
				else {
					// Any empty or malformed e-mail ends here, whatever the other fields hold.
					DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
					dialog.build(R.string.pbmail, R.string.ok, 0, new View.OnClickListener() {
						public void onClick(View v) {
							((GecoActivity) getActivity()).hideDialogOfPage();
						}
					});
					((GecoActivity) getActivity()).showDialogInPage(dialog);
				}
			}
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
