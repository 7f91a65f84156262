/*
 * Shown on first launch: renders two HTML strings, then reads the device's ANDROID_ID, saves it in
 * the "gecoprefs" preferences under "uniqueidpreference" and hands it to PostDeviceTask. All of
 * this runs each time the view is created, not only once.
 */
package fr.galrovik.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.tasks.PostDeviceTask;

public class TutorialFirstLaunchFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_lancement, container, false);

		TextView firstTextView = (TextView) v.findViewById(R.id.lancement_textView);
		firstTextView.setText(Html.fromHtml(getActivity().getString(R.string.lancement_de_votre_application)));

		TextView ouTextView = (TextView) v.findViewById(R.id.ou_textView);
		ouTextView.setText(Html.fromHtml(getActivity().getString(R.string.ou)));

		String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

		// enregistrement de android_id dans les preferences
		SharedPreferences preferences = getActivity().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("uniqueidpreference", android_id);

		// commit writes synchronously, so the id is already stored before the device task starts.
		edit.commit();
		// The task receives the id directly instead of reading it back from preferences.
		PostDeviceTask pdt = new PostDeviceTask(android_id);
		pdt.execute();
		return v;
	}
}
