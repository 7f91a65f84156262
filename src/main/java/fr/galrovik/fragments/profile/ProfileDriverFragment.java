/*
 * Shows the stored driver's pseudo, picture and group, and lets the user change the pseudo or
 * password, log out, or open the account creation and log-in screens. The change-pseudo button
 * works in two states: changePseudoListener makes the field editable and swaps the button's
 * listener to a save action, and saveDriverPseudoOnClick writes the pseudo to the local driver
 * table and then either posts it to the server or puts the button back in its first state. The
 * group is requested while the view is built and shown through initGroup when the callback
 * returns. setDriver has to be called before onCreateView for the title, field and picture to be
 * filled.
 */
package fr.galrovik.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.activities.ProfileDriverActivity;
import fr.galrovik.objects.Driver;
import fr.galrovik.tasks.PostDriverTask3;
import fr.galrovik.tasks.PostGetDriverGroup;
import fr.galrovik.tasks.PostLogoutTask;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.DialogAlert;
import fr.galrovik.views.ProfilImageView;

public class ProfileDriverFragment extends Fragment implements View.OnClickListener {
    private TextView titleText, changePseudoButton, changePasswordButton;
    private EditText pseudoEditText;
    private EditText oldPassword;
    private EditText newPassword1;
    private EditText newPassword2;
    private ProfilImageView profileImageView;
    /**
     * Set through setDriver and read only in onCreateView, so setting it after the view exists
     * does not refresh the screen.
     */
    private Driver driver;
    private ImageView groupImage;
    private TextView groupLabel;
    /**
     * Root view inflated in onCreateView and kept afterwards.
     */
    View v;

    /**
     * First tap on the change-pseudo button: clears and enables the field, shows the keyboard, and
     * replaces the button's own listener so the next tap saves. The offline branch of
     * saveDriverPseudoOnClick puts this listener back. The server branch does not, so in that case
     * the button stays in save mode here.
     */
    private View.OnClickListener changePseudoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changePseudoButton.setText(getString(R.string.save));
            pseudoEditText.setEnabled(true);
            pseudoEditText.setText("");
            pseudoEditText.setHint(getString(R.string.new_pseudo_hint));

            //  gain de focus et ouverture du clavier
            pseudoEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard request follows requestFocus because SHOW_IMPLICIT acts on the view
            // that holds focus.
            imm.showSoftInput(pseudoEditText, InputMethodManager.SHOW_IMPLICIT);

            changePseudoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDriverPseudoOnClick();
                }
            });
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.fragment_profil_driver, container, false);
        //set info driver
        titleText = (TextView) v.findViewById(R.id.driver_title);
        pseudoEditText = (EditText) v.findViewById(R.id.pseudo_editText);
        profileImageView = (ProfilImageView) v.findViewById(R.id.page_profil_driver_picto);

        if(driver != null){
            setTitleText(driver.getPseudo());
            setPseudoEditText(driver.getPseudo());
            profileImageView.setDriverPicture(driver.getPicturePath());
        }

        // get group image
        groupImage = (ImageView) v.findViewById(R.id.group);
        groupLabel = (TextView) v.findViewById(R.id.group_name);
        // The request uses the stored email and password, and its callback passes the group number
        // straight to initGroup.
        PostGetDriverGroup postGetDriverGroup = new PostGetDriverGroup(GecoApp.getInstance().getEmail(), GecoApp.getInstance().Passwd(), (GecoActivity) getActivity(), new PostGetDriverGroup.GetGroupListener() {
            @Override
            public void getGroup(int group) {
                initGroup(group);
            }
        });
        postGetDriverGroup.execute();

        // button
        changePseudoButton = (TextView) v.findViewById(R.id.page_profil_driver_btn_change_pseudo);

        // Must come after changePseudoButton is looked up, since it sets that view's listener.
        initChangePseudoButton();

        changePasswordButton = (TextView) v.findViewById(R.id.page_profil_driver_btn_change_password);
        oldPassword = (EditText) v.findViewById(R.id.profil_driver_create_account_password_editText2);
        newPassword1 = (EditText) v.findViewById(R.id.profil_driver_create_account_password2_editText2);
        newPassword2 = (EditText) v.findViewById(R.id.profil_driver_create_account_password3_editText2);
        // Called after the three password fields are assigned, because its first tap makes them
        // visible.
        initChangepasswordButton();
        v.findViewById(R.id.create_account_button).setOnClickListener(this);
        v.findViewById(R.id.already_account_button).setOnClickListener(this);
        v.findViewById(R.id.unlog).setOnClickListener(this);
        // Without a stored account the create / log-in buttons show instead of the account fields,
        // as after a log-out.
        boolean logged = !TextUtils.isEmpty(GecoApp.getInstance().getEmail());
        // Example: with an empty stored email, logged is false, so scrollview1 with the account
        // buttons shows and scrollview2 is hidden.
        v.findViewById(R.id.profil_driver_scrollview1).setVisibility(logged ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.profil_driver_scrollview2).setVisibility(logged ? View.VISIBLE : View.GONE);

        return v;
    }

    /**
     * Maps group numbers 1 to 6 to a checked image and a label. Any other number leaves the
     * layout's default image and text, but both views are still made visible.
     */
    private void initGroup(int group) {
        switch (group){
            case 1:
                groupImage.setImageResource(R.drawable.citadine_checked);
                groupLabel.setText(R.string.citadine_group);
                break;
            case 2:
                groupImage.setImageResource(R.drawable.cool_checked);
                groupLabel.setText(R.string.cool_group);
                break;
            case 3:
                groupImage.setImageResource(R.drawable.young_checked);
                groupLabel.setText(R.string.young_group);
                break;
            case 4:
                groupImage.setImageResource(R.drawable.parent_checked);
                groupLabel.setText(R.string.parent_group);
                break;
            case 5:
                groupImage.setImageResource(R.drawable.driver_checked);
                groupLabel.setText(R.string.driver_group);
                break;
            case 6:
                groupImage.setImageResource(R.drawable.covoitureur_checked);
                groupLabel.setText(R.string.covoitureur_group);
                break;
        }
        groupImage.setVisibility(View.VISIBLE);
        groupLabel.setVisibility(View.VISIBLE);
    }


    public void saveDriverPseudoOnClick() {

        // Loads the single driver row stored under the fixed DRIVER_ID.
        Driver driver = GecoApp.getInstance().getDbhelper().getDriverDao().queryForId(GecoStatic.DRIVER_ID);

        // getPseudoEditText returns null when there is no field, and TextUtils.isEmpty treats null
        // and "" alike, so both cases show the alert.
        if(!TextUtils.isEmpty(getPseudoEditText())) {
            // The stored driver keeps its picture; a new row is made only when none exists yet.
            Driver newDriver = driver != null ? driver : new Driver();
            newDriver.setPseudo(getPseudoEditText());
            // Save driver pseudo locally
            GecoApp.getInstance().getDbhelper().getDriverDao().createOrUpdate(newDriver);

            // Both email and password must be non-empty to post to the server. For example, with
            // an email set but an empty password, the pseudo is saved locally only and the button
            // is reset.
            if (GecoApp.getInstance().getEmail() != null && GecoApp.getInstance().getEmail().length() > 0 &&
                    GecoApp.getInstance().Passwd() != null && GecoApp.getInstance().Passwd().length() > 0) {
                // Save driver pseudo on server
                PostDriverTask3 pdt = new PostDriverTask3(GecoApp.getInstance().getEmail(), GecoApp.getInstance().Passwd(), getPseudoEditText(), (GecoActivity) getActivity());
                pdt.execute();
            } else {

                // Returns the view to display mode: button label restored, field locked, and
                // changePseudoListener reattached so the next tap starts editing again.
                changePseudoButton.setText(getString(R.string.change_pseudo));
                pseudoEditText.setEnabled(false);
                changePseudoButton.setOnClickListener(changePseudoListener);

            }
        }
        else{
            // msg d'erreur
            DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
            dialog.build(R.string.veuillez_entrer_un_pseudo, R.string.ok);
            ((GecoActivity) getActivity()).showDialogInPage(dialog);
        }
    }

    /**
     * The first tap reveals the three password fields and relabels the button to save. The
     * replacement listener hands saving to ProfileDriverActivity.saveDriverProfilOnClick, so the
     * host activity must be a ProfileDriverActivity or the cast throws ClassCastException. Nothing
     * in this class hides the fields again.
     */
    private void initChangepasswordButton() {
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword.setVisibility(View.VISIBLE);
                newPassword1.setVisibility(View.VISIBLE);
                newPassword2.setVisibility(View.VISIBLE);
                changePasswordButton.setText(getString(R.string.save));
                changePasswordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ProfileDriverActivity) getActivity()).saveDriverProfilOnClick(v);
                    }
                });
            }
        });
    }
    private void initChangePseudoButton() {
        changePseudoButton.setOnClickListener(changePseudoListener);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Handles the create-account, log-in and log-out buttons registered in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Both account buttons push a new fragment with the back-stack flag set and also set
            // the activity's back field.
            case R.id.create_account_button:
                ((GecoActivity) getActivity()).replaceFragment(new ProfilCreateLoginCreateFragment(), "create", true);
                ((GecoActivity)getActivity()).back = true;
                break;
            case R.id.already_account_button:
                ((GecoActivity) getActivity()).replaceFragment(new ProfilCreateLoginAlreadyFragment(), "already", true);
                ((GecoActivity)getActivity()).back = true;
                break;
            // Log-out looks up views through the activity rather than v, so these ids must exist
            // in the activity's current view hierarchy. Clearing email and password to "" makes
            // logged false on the next onCreateView and makes the server check in
            // saveDriverPseudoOnClick fail.
            case R.id.unlog:
                getActivity().findViewById(R.id.page_profil_driver_btn_save).setVisibility(View.GONE);
                getActivity().findViewById(R.id.profil_driver_scrollview1).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.profil_driver_scrollview2).setVisibility(View.GONE);
                getActivity().findViewById(R.id.already_account_button).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.create_account_button).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.create_account_button).setClickable(true);
                getActivity().findViewById(R.id.already_account_button).setClickable(true);
                GecoApp.getInstance().setEmail("");
                GecoApp.getInstance().setPasswd("");
                PostLogoutTask plt = new PostLogoutTask();
                plt.execute();

                getActivity().findViewById(R.id.create_profile_textView).setVisibility(View.VISIBLE);

                ((EditText) getActivity().findViewById(R.id.profil_driver_create_account_pseudo_editText2)).setText("");
                ((EditText) getActivity().findViewById(R.id.profil_driver_create_account_password_editText2)).setText("");
                ((EditText) getActivity().findViewById(R.id.profil_driver_create_account_password2_editText2)).setText("");

                ((EditText) getActivity().findViewById(R.id.profil_driver_create_account_pseudo_editText2)).setHint(getActivity().getString(R.string.mail));
                ((EditText) getActivity().findViewById(R.id.profil_driver_create_account_password_editText2)).setHint(getActivity().getString(R.string.pass));
                ((EditText) getActivity().findViewById(R.id.profil_driver_create_account_password2_editText2)).setHint(getActivity().getString(R.string.pass2));

                break;

        }
    }

    /**
     * Does nothing before onCreateView has bound titleText.
     */
    public void setTitleText(String text){
        if(titleText != null)
            titleText.setText(text);
    }

    /**
     * Does nothing before onCreateView has bound pseudoEditText.
     */
    public void setPseudoEditText(String text){
        if(pseudoEditText != null)
            pseudoEditText.setText(text);
    }


    /**
     * Returns null before the view exists, and otherwise the current text, which may be "".
     */
    public String getPseudoEditText(){
        return (pseudoEditText != null && pseudoEditText.getText() != null) ? pseudoEditText.getText().toString() : null;
    }

    public EditText getPseudoEditTextObject(){
        return pseudoEditText;
    }

    public ProfilImageView getProfileImageView(){
        return profileImageView;
    }

    /**
     * Must be called before onCreateView for the driver's data to be shown.
     */
    public void setDriver(Driver driver){
        this.driver = driver;
    }
}
