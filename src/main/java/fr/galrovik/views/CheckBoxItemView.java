/*
 * A selectable row for one value of a vehicle attribute, made of a title, an asset picture, a
 * checkbox and a container for sub-item rows. setItem fills it from a VehicleInfoItem, appends a
 * unit suffix chosen by the attribute's string resource id, and pre-checks the row when the value
 * matches a previous choice. isChecked reads the sub-item rows when any exist and the row's own
 * checkbox otherwise, while getCheckedItem reads only the own checkbox. Click listeners are routed
 * to the checkbox rather than to the row.
 */
package fr.galrovik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.objects.VehicleInfoItem;

import java.io.IOException;
import java.io.InputStream;

public class CheckBoxItemView extends LinearLayout {

	private TextView titleView;
	private ImageView pictoView;
	private CheckBox checkView;
	/**
	 * Set by setItem, also to null; getCheckedItem dereferences it whenever the box is checked.
	 */
	private VehicleInfoItem infosItem;
	private ViewGroup childsLayout;

	public CheckBoxItemView(Context context) {
		this(context, null);
	}

	public CheckBoxItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate();
		initWidgets();
	}

	protected void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_checkbox_item, this);
	}

	protected void initWidgets() {
		titleView = (TextView) findViewById(R.id.item_checkbox_title);
		pictoView = (ImageView) findViewById(R.id.item_checkbox_picto);
		checkView = (CheckBox) findViewById(R.id.item_checkbox_checkbox);
		childsLayout = (ViewGroup) findViewById(R.id.item_checkbox_subitems_layout);
	}

	public void setItem(VehicleInfoItem item, String oldChecked,int titleResid){
		infosItem = item;
		if(item != null){
			setTitle(infosItem.getName(),titleResid);
			setPictoFromAsset(infosItem.getIcon());
			if(oldChecked != null && infosItem.getName() != null){
				// A comma-separated name matches by substring, so the name "A, B" with oldChecked
				// "B" checks the row; any other name must equal oldChecked exactly. A non-match
				// never unchecks the row.
				if((infosItem.getName().contains(",") && infosItem.getName().contains(oldChecked)) || infosItem.getName().equals(oldChecked) ){
					setChecked(true);
				}
			}
		}
	}

	/**
	 * Returns the unit text appended to titles: " ch" for power, " kg" for mass, " l/100km" for
	 * urban consumption, and an empty string for every other or unknown id.
	 */
	public String getAdd(int titleResid){
		String unit = "";
		if (titleResid > 0) {
			switch (titleResid) {
			case R.string.marque_vehicule:
				unit = "";
				break;
			case R.string.model_vehicule :
				unit = "";
				break;
			case R.string.type_vehicule:
				unit = "";
				break;
			case R.string.puissance_vehicule:
				unit = " ch";
				break;
			case R.string.boite_vitesse_vehicle:
				unit = "";
				break;
			case R.string.masse_vehicule:
				unit = " kg";
				break;
			case R.string.motorisation_vehicule:
				unit = "";
				break;
			case R.string.consommation_urbaine:
				unit = " l/100km";
				break;
			}	
		}
		return unit;
	}

	public void setTitle(String title,int titleResid) {

		if (titleView != null && !TextUtils.isEmpty(title)) {

			// For example, the title "110" with the power id shows "110 ch"; the uppercasing uses
			// the default locale.
			titleView.setText(title.toUpperCase()+getAdd(titleResid));
		}
	}

	public void setTitle(int titleRes) {
		if (titleView != null && titleRes > 0) {
			titleView.setText(titleRes);
		}
	}


	public void setPicto(int picoRes) {
		if (pictoView != null && picoRes > 0) {
			pictoView.setImageResource(picoRes);
			pictoView.setVisibility(View.VISIBLE);
		}
	}
	public void setPictoFromAsset(String pictureName) {

		if (pictoView != null && !TextUtils.isEmpty(pictureName)) {
			// Pictures are read from the "vehicle/" assets folder. try-with-resources closes the
			// stream, and on an IOException the trace is printed and the picto is left as it was.
			try (InputStream is = getContext().getAssets().open("vehicle/"+pictureName)) {
				Bitmap bmp = BitmapFactory.decodeStream(is);
				pictoView.setImageBitmap(bmp);
				pictoView.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void setChecked(boolean check){
		if(checkView != null){
			checkView.setChecked(check);
		}
	}

	public CheckBox getCheckView() {
		return checkView;
	}

	public void setCheckView(CheckBox checkView) {
		this.checkView = checkView;
	}

	public ViewGroup getChildsLayout(){
		return childsLayout;
	}
	public boolean isChecked(){
		// When sub-items exist, the row counts as checked if at least one child is checked,
		// whatever its own box says. Every child must be a CheckBoxSubItemView or the cast fails.
		if(childsLayout != null && childsLayout.getChildCount() > 0){
			for(int i = 0; i < childsLayout.getChildCount(); i++){
				CheckBoxSubItemView child = (CheckBoxSubItemView) childsLayout.getChildAt(i);
				if(child.isChecked()){
					return true;
				}			
			}
			return false;
		}else{
			if(checkView != null){
				return checkView.isChecked();
			}else{
				return false;
			}
		}
	}
	public String getCheckedItem(){
		// Only the row's own box is consulted, so a row whose selection lives in its sub-items
		// returns null here.
		return (checkView != null && checkView.isChecked()) ? infosItem.getName() : null;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		checkView.setOnClickListener(l);
	}
}
