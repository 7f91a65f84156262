/*
 * Builds a dialog body that asks for an email address, suggests addresses taken from the device's
 * accounts, and on confirm replaces itself with a progress view and starts a password reset task.
 * The constructor must inflate before initWidgets, because the widget lookups search the inflated
 * children. The hosting activity supplies the dialog slot, through hideDialogOfPage and
 * showDialogInPage, and the context for the task.
 */
package fr.galrovik.views;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.tasks.ForgetpasswordTask;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ForgetPasswordDialogAlert extends LinearLayout {
	
	private GecoActivity activity;
	
	private AutoCompleteTextView mailEdittext;
	private TextView continueButton;
	private TextView backButton;
	
	public ForgetPasswordDialogAlert(GecoActivity activity) {
		super(activity, null);
		
		this.activity = activity;
		inflate();
		initWidgets();
	}
	
	private void inflate() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_forget_password, this);
		this.setGravity(Gravity.CENTER);
	}
	
	private void initWidgets() {
		mailEdittext = (AutoCompleteTextView) findViewById(R.id.mail_edittext);
		initAutoCompleteTextView();
		
		continueButton = (TextView) findViewById(R.id.continue_button);
		backButton = (TextView) findViewById(R.id.back_button);
		
		InitButtons();
	}
	
	private void initAutoCompleteTextView() {
		ArrayList<String> mails = new ArrayList<String>();
		// Only account names that match the platform email pattern are kept, each once; with no
		// matching accounts the adapter is empty and no suggestions show.
		Account[] accounts = AccountManager.get(activity).getAccounts();
		for(Account account : accounts) {
			if(isEmailValid(account.name) && !mails.contains(account.name)) {
				mails.add(account.name);
			}
		}
		String[] mailArr = new String[mails.size()];
		mailArr = mails.toArray(mailArr);		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 
				android.R.layout.simple_dropdown_item_1line, 
				mailArr);
		mailEdittext.setAdapter(adapter);
	}
	
	/**
	 * Uses matches(), so the whole string must be an address; surrounding spaces make it fail.
	 */
	private boolean isEmailValid(String mail) {		
		Pattern emailPattern = Patterns.EMAIL_ADDRESS; 
		return emailPattern.matcher(mail).matches();
	}
	
	private void InitButtons() {
		continueButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String mail = mailEdittext.getEditableText().toString();
				if (isEmailValid(mail)) {
					// The current dialog is hidden before the progress view is shown in the same
					// slot, then the task is created with the typed address.
					activity.hideDialogOfPage();
					activity.showDialogInPage(new ProgressView(activity));
					ForgetpasswordTask forgetTask = new ForgetpasswordTask(activity, mail);
					forgetTask.execute();
				} else {
					// Invalid input keeps the dialog open and only shows a short toast.
					Toast.makeText(activity, getResources().getString(R.string.pbmail), Toast.LENGTH_SHORT).show();
				}
			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (activity != null)
				activity.hideDialogOfPage();
			}
		});
	}
	
	
}
