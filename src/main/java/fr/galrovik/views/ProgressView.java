/*
 * A LinearLayout holding one default ProgressBar, centred; it keeps no state.
 */
package fr.galrovik.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Busy indicator shown as dialog content while a task or a loader runs.
 */
public class ProgressView extends LinearLayout {

	public ProgressView(Context context) {
		super(context);
		// Gravity applies to the children, so the single bar sits in the middle of whatever space
		// the dialog gives.
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
	}
}
