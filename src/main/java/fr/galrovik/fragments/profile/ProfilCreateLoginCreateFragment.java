/*
 * Account-creation screen: on save it reads a nickname, an email login and two password fields
 * from the activity's views. When everything is filled, the email is valid and the passwords
 * match, PostDriverTask2 is run with login, password and nickname. Otherwise exactly one error
 * dialog is shown, picked by testing the cases in order: mismatched passwords, bad email, empty
 * nickname, then a generic sign-in error.
 */
package fr.galrovik.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.tasks.PostDriverTask2;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.GecoEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfilCreateLoginCreateFragment extends GecoFragment implements View.OnClickListener {

    public static final String TUTORIAL_FIRST_LAUNCH_FRAGMENT_TAG = "tutorialfirstlaunchfragmenttag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tutorial_create_login_create, container, false);

        // The create-account layout is made visible in code before the save listener is attached.
        v.findViewById(R.id.create_account_layout).setVisibility(View.VISIBLE);

        v.findViewById(R.id.create_account_button_save).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_account_button_save:
                // All four fields are found through the activity's view tree, not this fragment's
                // view, so the first view with each id in the activity is used.
                String pseudo = ((GecoEditText)getActivity().findViewById(R.id.create_pseudo_editText)).getText().toString();
                String login = ((GecoEditText)getActivity().findViewById(R.id.create_account_pseudo_editText)).getText().toString();
                String passwd = ((GecoEditText) getActivity().findViewById(R.id.create_account_password_editText)).getText().toString();
                String passwd2 = ((GecoEditText) getActivity().findViewById(R.id.create_account_password2_editText)).getText().toString();

				/* Cas voie sans erreur */
                if ((pseudo != null && pseudo.length() > 0)
                        && (login != null && login.length() > 0) && (isEmailValid(login)) // check regex
                        && (passwd != null && passwd.length() > 0)
                        && (passwd2 != null && passwd2.length() > 0)
                        && (passwd.equals(passwd2))) {
                    // Arguments go in the order login, password, nickname, then the activity.
                    PostDriverTask2 pdt = new PostDriverTask2(login, passwd, pseudo, getGecoActivity());
                    pdt.execute();

                }
                // Cas pour les mots de passe différent
                else if ((login != null && login.length() > 0) && (isEmailValid(login)) // check regex
                        && (passwd != null && passwd.length() > 0)
                        && (passwd2 != null && passwd2.length() > 0)
                        && !(passwd.equals(passwd2))) {

                    final DialogAlert dialog = new DialogAlert(getGecoActivity());
                    dialog.build(R.string.pw_match, R.string.ok, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGecoActivity().hideDialogOfPage();
                        }
                    });
                    ((GecoActivity) getActivity()).showDialogInPage(dialog);
                }
                //cas login ou mail inccorect
                else if (login == null || login.length() == 0 || !isEmailValid(login)) {
                    final DialogAlert dialog = new DialogAlert(getGecoActivity());
                    dialog.build(R.string.pbmail, R.string.ok, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGecoActivity().hideDialogOfPage();
                        }
                    });
                    getGecoActivity().showDialogInPage(dialog);
                }// cas pseudo incorect
                else if(pseudo == null || pseudo.length() == 0 ) {
                    final DialogAlert dialog = new DialogAlert(getGecoActivity());
                    dialog.build(R.string.pbpseudo, R.string.ok, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGecoActivity().hideDialogOfPage();
                        }
                    });
                    getGecoActivity().showDialogInPage(dialog);
                } else  {
                    final DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
                    dialog.build(R.string.signin, R.string.ok, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGecoActivity().hideDialogOfPage();
                        }
                    });

                    getGecoActivity().showDialogInPage(dialog);
                }
            break;
        }
    }

    /**
     * method for email validate in log and create view
     */
    public static boolean isEmailValid(String email) {
        // Same pattern and behaviour as ProfilCreateLoginAlreadyFragment.isEmailValid.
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
