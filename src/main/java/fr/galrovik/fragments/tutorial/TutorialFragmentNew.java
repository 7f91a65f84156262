/*
 * Generic tutorial page whose layout id must be set through setLayoutResId before the view is
 * created.
 */
package fr.galrovik.fragments.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tutorial page showing the layout set with setLayoutResId.
 */
public class TutorialFragmentNew extends Fragment {

	private int layoutResId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = null;

		// If no id was set, layoutResId stays 0 and inflation fails; the exception is printed and
		// a null view is returned.
		try {
			v = inflater.inflate(layoutResId, container, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	public int getLayoutResId() {
		return layoutResId;
	}

	public void setLayoutResId(int layoutResId) {
		this.layoutResId = layoutResId;
	}

}
