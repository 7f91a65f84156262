/*
 * Base fragment that forwards header and footer setup to its host activity, cast to GecoActivity,
 * and does nothing while the fragment is detached.
 */
package fr.galrovik.fragments;

import android.support.v4.app.Fragment;

import fr.galrovik.activities.GecoActivity;

public abstract class GecoFragment extends Fragment {

    public void setUpHeader(int position) {
        if(getActivity() != null) {
            ((GecoActivity)getActivity()).setUpHeader(position);
        }
    }

    public void setUpFooter(int position) {
        if(getActivity() != null) {
            ((GecoActivity)getActivity()).setUpFooter(position);
        }
    }

    /**
     * Returns null when the fragment is not attached; the cast throws ClassCastException if the
     * host is another activity type.
     */
    public GecoActivity getGecoActivity() {
        if(getActivity() != null) {
            return (GecoActivity)getActivity();
        }else{
            return null;
        }
    }
}
