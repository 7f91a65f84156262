/*
 * Sign-in screen for an existing account. The log button reads the login from the autocomplete
 * field and the password from the activity's view tree, and when the login is a valid email and
 * the password is non-empty it runs PostLoginTask2 and starts TripSynchroService with the same
 * credentials. Any invalid input shows a single generic sign-in dialog. The forgotten-password
 * link opens ForgetPasswordDialogAlert.
 */
package fr.galrovik.fragments.profile;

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
import fr.galrovik.tasks.PostLoginTask2;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.ForgetPasswordDialogAlert;
import fr.galrovik.views.GecoEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfilCreateLoginAlreadyFragment extends GecoFragment implements View.OnClickListener {

    public static final String TUTORIAL_FIRST_LAUNCH_FRAGMENT_TAG = "tutorialfirstlaunchfragmenttag";
    private AutoCompleteTextView loginEditText;
    private TextView forgetPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tutorial_create_login_already, container, false);

        // The account layout is made visible in code before the listeners are attached.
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
                // Looked up through the activity rather than this fragment's view, so it returns
                // the first view with that id anywhere in the activity.
                String passwd_log = ((GecoEditText)getActivity().findViewById(R.id.already_account_password_editText)).getText().toString();
                String login_log = loginEditText.getText().toString();

                // The login must be non-empty and pass isEmailValid, and the password must be
                // non-empty; for example "me@site" fails because the regex needs a dotted domain.
                if ((login_log != null && login_log.length() > 0) && (isEmailValid(login_log))
                        && (passwd_log != null && passwd_log.length() > 0)) {
                    // The login task is executed and the sync service started right away, without
                    // waiting for the login result; both get the same login and password.
                    PostLoginTask2 plt = new PostLoginTask2(getGecoActivity(), login_log, passwd_log);
                    plt.execute();

                    /* Lancement service synchro des trajets via webservice */
                    Intent i = new Intent(getActivity(), TripSynchroService.class);
                    // The service receives the credentials as the "login" and "pwd" intent extras.
                    i.putExtra("login", login_log);
                    i.putExtra("pwd", passwd_log);
                    getActivity().startService(i);

                } else {

                    // A single generic dialog covers every failure, whether the email or the
                    // password is wrong; its button only closes it.
                    final DialogAlert dialog = new DialogAlert(getGecoActivity());
                    dialog.build(R.string.signin, R.string.ok, 0, new View.OnClickListener() {
                        @Override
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
        // The listener opens the forgotten-password dialog inside the page each time the link is
        // tapped.
        forgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ForgetPasswordDialogAlert dialog = new ForgetPasswordDialogAlert(((GecoActivity) getActivity()));

                ((GecoActivity) getActivity()).showDialogInPage(dialog);
            }
        });
    }

    private void initAutoCompleteTextView() {
    }

    /**
     * method for email validate in log and create view
     */
    public static boolean isEmailValid(String email) {
        // The pattern is compiled on each call with CASE_INSENSITIVE, so the two-letter-or-longer
        // ending may be upper or lower case.
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        // matches() needs the whole string to fit the pattern; a null email would make matcher
        // throw NullPointerException, but callers pass getText().toString().
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

}
