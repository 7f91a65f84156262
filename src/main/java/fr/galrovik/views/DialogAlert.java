/*
 * An in-page alert view holding a message with tappable links, a positive button and an optional
 * negative button, inflated from a layout and centered. The build overloads fill in the message
 * and button labels and attach listeners. Where no listener is given, the button calls
 * hideDialogOfPage on the hosting GecoActivity to dismiss the dialog. The overloads that take a
 * text size set it before calling the matching build. Each setter skips resource ids of 0 or
 * below, so a button whose label is never set keeps the visibility given by the layout.
 */
package fr.galrovik.views;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;

public class DialogAlert extends LinearLayout {

	private TextView messageTextView;
	private TextView positiveBtn;
	private TextView negativeBtn;
	/**
	 * The constructor casts its Context to GecoActivity, so this view must be created inside one.
	 */
	private GecoActivity activity;

	public DialogAlert(GecoActivity context) {
		this(context, null);
	}

	public DialogAlert(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (GecoActivity) context;
		inflate();
		initWidgets();
	}

	private void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_alert, this);
		setGravity(Gravity.CENTER);
	}

	private void initWidgets() {
		// The layout's three views must be TextViewAvenirBold instances for these casts to
		// succeed.
		messageTextView = (TextViewAvenirBold) findViewById(R.id.dialog_alert_message_txt);
		positiveBtn = (TextViewAvenirBold) findViewById(R.id.dialog_alert_positive_btn);
		negativeBtn = (TextViewAvenirBold) findViewById(R.id.dialog_alert_negative_btn);
		// LinkMovementMethod makes the links in the message text respond to taps.
		messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	public void disablenegative(){
		// GONE also frees the button's space in the layout.
		negativeBtn.setVisibility(View.GONE);
	}
	public void build(int messageTxt, int btnTxt) {
		setMessage(messageTxt);
		setPositiveBtn(btnTxt);
		setPositiveBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(activity != null){
					activity.hideDialogOfPage();
				}
			}
		});
	}

	public void build(String messageTxt, int btnTxt) {
		setMessage(messageTxt);
		setPositiveBtn(btnTxt);
		setPositiveBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(activity != null){
					activity.hideDialogOfPage();
				}
			}
		});
	}
	
	public void build(String messageTxt, int btnTxt,OnClickListener listener) {
		setMessage(messageTxt);
		setPositiveBtn(btnTxt);
		setPositiveBtnListener(listener);
	}
	
	public void build(String messageTxt, int btnTxt,int textSize) {
		// The size is applied first and the delegated build then sets the message; a null or empty
		// message is skipped, which keeps the layout's text.
		setMessageSize(textSize);
		build(messageTxt, btnTxt);
	}

	public void build(int messageTxt, int positivebtnTxt, int negativebtnTxt,
			View.OnClickListener positiveBtnLstener) {

		setMessage(messageTxt);
		setPositiveBtn(positivebtnTxt);
		setNegativeBtn(negativebtnTxt);
		setPositiveBtnListener(positiveBtnLstener);
		setNegativeBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(activity != null){
					activity.hideDialogOfPage();
				}
			}
		});
	}
	
	public void build(int messageTxt, int positivebtnTxt, int negativebtnTxt,
			View.OnClickListener positiveBtnLstener,int textSize) {
		setMessageSize(textSize);
		build(messageTxt, positivebtnTxt, negativebtnTxt, positiveBtnLstener);
	}

	public void build(int messageTxt, int positivebtnTxt, int negativebtnTxt,
			View.OnClickListener positiveBtnLstener,
			View.OnClickListener negativeBtnLstener) {
		setMessage(messageTxt);
		setPositiveBtn(positivebtnTxt);
		setNegativeBtn(negativebtnTxt);
		setPositiveBtnListener(positiveBtnLstener);
		setNegativeBtnListener(negativeBtnLstener);
	}
	
	public void build(int messageTxt, int positivebtnTxt, int negativebtnTxt,
			View.OnClickListener positiveBtnLstener,
			View.OnClickListener negativeBtnLstener,int textSize) {
		setMessageSize(textSize);
		build(messageTxt, positivebtnTxt, negativebtnTxt,
				 positiveBtnLstener,
				 negativeBtnLstener);
	}

	public void setMessage(int messageResId) {
		if (messageTextView != null && messageResId > 0) {
			messageTextView.setText(messageResId);
		}
	}
	
	public void setMessageSize(int textSize) {
		if (messageTextView != null && textSize > 0) {
			// The value is in scaled pixels, so it follows the user's font scale setting.
			messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	public void setMessage(String message) {
		if (messageTextView != null && !TextUtils.isEmpty(message)) {
			messageTextView.setText(message);
		}
	}

	public void setPositiveBtn(int textResId) {
		if (positiveBtn != null && textResId > 0) {
			positiveBtn.setText(textResId);
			positiveBtn.setVisibility(View.VISIBLE);
		}
	}

	public void setNegativeBtn(int textResId) {
		if (negativeBtn != null && textResId > 0) {
			negativeBtn.setText(textResId);
			negativeBtn.setVisibility(View.VISIBLE);
		}
	}

	public void setPositiveBtn(int textResId, int iconResId) {
		if (positiveBtn != null && textResId > 0 && iconResId > 0) {
			positiveBtn.setText(textResId);
			// The icon is drawn below the label.
			positiveBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					iconResId);
			positiveBtn.setVisibility(View.VISIBLE);
		}
	}

	public void setNegativeBtn(int textResId, int iconResId) {
		// Unlike the positive variant, the icon id isn't checked; 0 leaves no bottom drawable.
		if (negativeBtn != null && textResId > 0) {
			negativeBtn.setText(textResId);
			negativeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					iconResId);
			negativeBtn.setVisibility(View.VISIBLE);
		}
	}

	public void setPositiveBtnListener(View.OnClickListener listener) {
		if (positiveBtn != null) {
			// Passing null removes the current listener.
			positiveBtn.setOnClickListener(listener);
		}
	}

	public void setNegativeBtnListener(View.OnClickListener listener) {
		if (negativeBtn != null) {
			negativeBtn.setOnClickListener(listener);
		}
	}

}
