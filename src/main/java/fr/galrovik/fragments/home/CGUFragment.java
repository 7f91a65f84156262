/*
 * Shows the terms text, parsed from an HTML string resource, and sets up the header and footer
 * each time the screen resumes.
 */
package fr.galrovik.fragments.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.utils.GecoStatic;

public class CGUFragment extends GecoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cgu, container, false);

        TextView text = (TextView) v.findViewById(R.id.cgu_textView);
        text.setText(Html.fromHtml(getActivity().getString(R.string.cgu)));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        GecoActivity act = getGecoActivity();
        Uri cgv = act.getIntent().getData();

        // The header is shown and the footer hidden in both branches. Only the header content
        // differs: it is empty when the activity was started with a data URI, and the back
        // position otherwise.
        if (act != null) {
            if (cgv != null) {
                setUpHeader(GecoStatic.HEADER_EMPTY);
                act.displayHeader(true);
                act.displayFooter(false);
            } else {
                setUpHeader(GecoStatic.BACK_POSITION);
                act.displayHeader(true);
                act.displayFooter(false);
            }
        }
    }

}
