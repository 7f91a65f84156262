/*
 * Final tutorial page, where the user enters a pseudo, ticks the acceptance box and sets the
 * background-service switch. onCreateView binds the widgets, fills the pseudo from GecoApp, loads
 * the switch state from the "gecoprefs" preferences and sets up the help dialog. Validation saves
 * a Driver locally, then asks for the driver's group using the e-mail and password held by
 * GecoApp. The group id in the reply decides whether the home screen or the group screen replaces
 * the tutorial.
 */
package fr.galrovik.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.group.GroupFragment;
import fr.galrovik.fragments.home.HomeFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.tasks.PostGetDriverGroup;
import fr.galrovik.utils.SwitchChangedListener;
import fr.galrovik.views.DialogAlert;

public class TutorialCreateProfileFragment extends Fragment implements View.OnClickListener {

	private TextView mCreateProfileTextView;
	private TextView mCheckBoxTextView;
	private CheckBox mCheckBox;
	private Button mValidateButton;
	private Switch switchBackground;
	/** Champ présentant le pseudo **/
	private EditText pseudoEditText;
	private ImageView helpButton;
	private static final String TUTORIAL_CREATE_LOGIN_FRAGMENT_TAG = "TutorialCreateLoginFragmenttag";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tutorial_create_profile, container, false);

		mCreateProfileTextView = (TextView) v.findViewById(R.id.create_profile_textView);
		mCheckBox = (CheckBox) v.findViewById(R.id.accept_checkBox);
		mCheckBoxTextView = (TextView) v.findViewById(R.id.checkbox_textView);
		mValidateButton = (Button) v.findViewById(R.id.validate_button);
		pseudoEditText = (EditText) v.findViewById(R.id.pseudo_editText);
		pseudoEditText.setText(GecoApp.getInstance().getPseudo());
		switchBackground = (Switch) v.findViewById(R.id.switch_background_service);
		initSwitch();
		helpButton = (ImageView) v.findViewById(R.id.help_button);
		initHelpButton();
		mCreateProfileTextView.setText(Html.fromHtml(getActivity().getString(R.string.geco_tuto_page_4)));
		mCheckBoxTextView.setText(Html.fromHtml(getActivity().getString(R.string.j_accepte_conditions)));

		Linkify.addLinks(mCheckBoxTextView, Linkify.ALL);
		// Linkify only creates link spans; LinkMovementMethod is what makes them respond to taps
		// inside the TextView.
		mCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());
		mValidateButton.setOnClickListener(this);

		if (!TextUtils.isEmpty(GecoApp.getInstance().getPseudo())) {
			pseudoEditText.setText(GecoApp.getInstance().getPseudo());
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// Only the validate button is registered with this listener, so there is no id check.
		// Nothing happens unless the pseudo is non-empty and the box is ticked.
		if (!TextUtils.isEmpty(pseudoEditText.getText()) && mCheckBox.isChecked()) {
			// The Driver carries only the pseudo, and its other two constructor arguments are
			// null. createOrUpdate stores it whether or not a matching row already exists.
			Driver driver = new Driver(pseudoEditText.getText().toString(), null, null);
			GecoApp.getInstance().getDbhelper().getDriverDao().createOrUpdate(driver);
			PostGetDriverGroup getDriverGroup = new PostGetDriverGroup(GecoApp.getInstance().getEmail(), GecoApp.getInstance().Passwd(),
					(GecoActivity) getActivity(), new PostGetDriverGroup.GetGroupListener() {

						@Override
						public void getGroup(int groupId) {
							// The screen was left before the answer came: nothing to show.
							if (getActivity() == null)
								return;
							// A positive group id leads to HomeFragment, and zero or a negative id
							// leads to GroupFragment. Both paths clear the back stack before
							// replacing, so the tutorial pages are dropped.
							if (groupId > 0) {
								((GecoActivity) getActivity()).clearBackStackFragment();
								((GecoActivity) getActivity()).replaceFragment(new HomeFragment(), "profile", true);
							}
							else {
								((GecoActivity) getActivity()).clearBackStackFragment();
								((GecoActivity) getActivity()).replaceFragment(new GroupFragment(), "profile", true);
							}
						}
					});
			getDriverGroup.execute();
		}
	}

	private void initSwitch() {
		boolean isBackgroundServiceSet = false;

		// Reads the same "gecoprefs" file that TutorialFirstLaunchFragment writes. A missing
		// "ischeckedpreference" key counts as true, so the switch starts on for a fresh install.
		SharedPreferences preferences = getActivity().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
		if (preferences != null) {
			isBackgroundServiceSet = preferences.getBoolean("ischeckedpreference", true);
		}
		switchBackground.setChecked(isBackgroundServiceSet);

		// The listener is attached after setChecked, so restoring the stored value does not fire
		// it.
		switchBackground.setOnCheckedChangeListener(new SwitchChangedListener(getActivity()));
	}
	
	private void initHelpButton(){
		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the localisation help text in a one-button dialog, and OK hides it again
				// through the hosting activity.
				DialogAlert dialog = new DialogAlert((GecoActivity) getActivity());
				dialog.build(R.string.localisation_content_help, R.string.ok, 0, new View.OnClickListener() {
					public void onClick(View v) {
						((GecoActivity) getActivity()).hideDialogOfPage();
					}
				}, 16);

				((GecoActivity) getActivity()).showDialogInPage(dialog);
			}
		});
	}
}
