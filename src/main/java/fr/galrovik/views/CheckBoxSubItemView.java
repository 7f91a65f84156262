/*
 * A child row holding a title and a checkbox, inflated into itself and placed in the sub-item
 * container of a CheckBoxItemView, whose isChecked reads these rows. The setters ignore empty
 * titles and resource ids of 0 or below.
 */
package fr.galrovik.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;

public class CheckBoxSubItemView extends LinearLayout {

	private TextView titleView;
	private CheckBox checkView;

	public CheckBoxSubItemView(Context context) {
		this(context, null);
	}

	public CheckBoxSubItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The layout must be inflated before initWidgets looks up its children.
		inflate();
		initWidgets();
	}

	protected void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_checkbox_subitem, this);
	}

	protected void initWidgets() {
		titleView = (TextView) findViewById(R.id.item_sub_checkbox_title);
		checkView = (CheckBox) findViewById(R.id.item_sub_checkbox_checkbox);
	}
	

	public void setTitle(String title) {
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	public void setTitle(int titleRes) {
		if (titleView != null && titleRes > 0) {
			titleView.setText(titleRes);
		}
	}
	
	public void setChecked(boolean check){
		if(checkView != null){
			checkView.setChecked(check);
		}
	}
	/**
	 * Reports false when the checkbox is absent, so a missing widget counts as unchecked for the
	 * parent row.
	 */
	public boolean isChecked(){
		if(checkView != null){
			return checkView.isChecked();
		}else{
			return false;
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		checkView.setOnClickListener(l);
	}
}
