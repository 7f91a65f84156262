/*
 * A list row that inflates into itself a layout holding a title, a picto, a check mark and an
 * arrow, and keeps references to them. setItem takes one string resource id and uses it three
 * ways: as the stored key returned by getTitleRes, as the displayed title, and as the selector of
 * the picto. The show and hide methods toggle the check and arrow images, and each setter does
 * nothing when its widget is absent.
 */
package fr.galrovik.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;

public class ArrowItemView extends LinearLayout {

	private TextView titleView;
	private ImageView pictoView;
	private ImageView checkView;
	private ImageView arrowView;
	private int titleRes;
	
	public ArrowItemView(Context context) {
		this(context, null);
	}

	public ArrowItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// inflate must run before initWidgets, because the lookups find children only once the
		// layout is attached to this view.
		inflate();
		initWidgets();
	}

	protected void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_arrow_item, this);
	}

	protected void initWidgets() {
		titleView = (TextView) findViewById(R.id.item_arrow_title);
		pictoView = (ImageView) findViewById(R.id.item_arrow_picto);
		checkView = (ImageView) findViewById(R.id.item_arrow_checkbox);
		arrowView = (ImageView) findViewById(R.id.item_arrow_arrow);
	}
	

	public void setItem(int titleRes){
		
		// Ids of 0 or below are ignored, leaving the stored key and the shown title unchanged.
		if(titleRes > 0){
			setTitleRes(titleRes);
			setTitle(titleRes);
			setPictoByName(titleRes);
		}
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

	public void setPictoByName(int name){
		
		if(pictoView != null && name > 0){
			// -1 marks no match, so a string id not listed below leaves the current picto and its
			// visibility untouched. The model and type ids share one drawable.
			int picRes = -1;
			switch(name){
			case R.string.marque_vehicule:
				picRes = R.drawable.icone_marque;
				break;
			case R.string.model_vehicule :
				picRes = R.drawable.icone_type;
				break;
			case R.string.puissance_vehicule:
				picRes = R.drawable.icone_puissance;
				break;
			case R.string.boite_vitesse_vehicle:
				picRes = R.drawable.icone_vitesse;
				break;
			case R.string.type_vehicule:
				picRes = R.drawable.icone_type;
				break;
			case R.string.masse_vehicule:
				picRes = R.drawable.icone_masse;
				break;
			case R.string.consommation_urbaine:
				picRes = R.drawable.icone_consommation;
				break;
			case R.string.motorisation_vehicule:
				picRes = R.drawable.icone_motorisation_small;
				break;
			}

			if(picRes > 0){
				pictoView.setImageResource(picRes);	
				pictoView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void showCheck(){
		
		if(checkView != null){
			checkView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideCheck(){
		
		if(checkView != null){
			// GONE takes the check out of the layout so the row reflows, unlike INVISIBLE.
			checkView.setVisibility(View.GONE);
		}
	}
	
	public void showArrow(){
		
		if(arrowView != null){
			arrowView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideArrow(){
		
		if(arrowView != null){
			arrowView.setVisibility(View.GONE);
		}
	}

	public int getTitleRes() {
		return titleRes;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}
}
