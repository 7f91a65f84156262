/*
 * Lets the user choose one of six profile groups by tapping images, then sends the choice with
 * PostGroupTask. Each tap resets every image to unchecked, checks the tapped one and stores its
 * code from 1 to 6 in group. Tapping the current choice again clears it back to 0. The save button
 * refuses to send while group is 0 and shows a toast instead.
 */
package fr.galrovik.fragments.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.tasks.PostGroupTask;
import fr.galrovik.views.TextViewAvenir;

public class GroupFragment extends GecoFragment implements View.OnClickListener {
    /**
     * 0 means no group is chosen. 1 to 6 are the codes set in onClick.
     */
    private int group = 0;

    private ImageView citadine, cool, young, parent, driver, covoitureur;
    private TextViewAvenir save;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_group, container, false);

        citadine = (ImageView) rootView.findViewById(R.id.citadine);
        citadine.setOnClickListener(this);
        cool = (ImageView) rootView.findViewById(R.id.cool);
        cool.setOnClickListener(this);
        young = (ImageView) rootView.findViewById(R.id.young);
        young.setOnClickListener(this);
        parent = (ImageView) rootView.findViewById(R.id.parent);
        parent.setOnClickListener(this);
        driver = (ImageView) rootView.findViewById(R.id.driver);
        driver.setOnClickListener(this);
        covoitureur = (ImageView) rootView.findViewById(R.id.covoitureur);
        covoitureur.setOnClickListener(this);

        save = (TextViewAvenir) rootView.findViewById(R.id.save_group);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGroup();
            }
        });

        // Every image starts unchecked, which matches group's start value of 0.
        disableAllGroup();

        return rootView;
    }

    private void disableAllGroup() {
        citadine.setImageResource(R.drawable.citadine_unchecked);
        cool.setImageResource(R.drawable.cool_unchecked);
        young.setImageResource(R.drawable.young_unchecked);
        parent.setImageResource(R.drawable.parent_unchecked);
        driver.setImageResource(R.drawable.driver_unchecked);
        covoitureur.setImageResource(R.drawable.covoitureur_unchecked);
    }

    @Override
    public void onClick(View v) {
        int newGroup = 0;
        // Only the tapped image is shown checked.
        disableAllGroup();
        // The codes follow the cases, not the order the images are bound in: young is 3 and parent
        // is 4.
        switch (v.getId()) {
            case R.id.citadine:
                citadine.setImageResource(R.drawable.citadine_checked);
                newGroup = 1;
                break;
            case R.id.cool:
                cool.setImageResource(R.drawable.cool_checked);
                newGroup = 2;
                break;
            case R.id.parent:
                parent.setImageResource(R.drawable.parent_checked);
                newGroup = 4;
                break;
            case R.id.young:
                young.setImageResource(R.drawable.young_checked);
                newGroup = 3;
                break;
            case R.id.driver:
                driver.setImageResource(R.drawable.driver_checked);
                newGroup = 5;
                break;
            case R.id.covoitureur:
                covoitureur.setImageResource(R.drawable.covoitureur_checked);
                newGroup = 6;
                break;

            default:
                break;
        }
        // Tapping the chosen image again gives 0 and unchecks all, so the choice toggles off. For
        // example, tapping cool while group is already 2 does this. An unknown view id gives
        // newGroup 0, which likewise leaves group at 0 with nothing checked.
        if (newGroup == group) {
            group = 0;
            disableAllGroup();
        } else {
            group = newGroup;
        }
    }

    private void saveGroup() {
        // 0 is reached both before any tap and after a choice is toggled off.
        if (group == 0) {
            Toast.makeText(getGecoActivity(), getString(R.string.group_not_choose), Toast.LENGTH_SHORT).show();
        } else {
            // Passes the app's stored email, the value of Passwd(), the chosen code and the
            // activity to the task, then runs it.
            PostGroupTask groupTask = new PostGroupTask(GecoApp.getInstance().getEmail(), GecoApp.getInstance().Passwd(), group, getGecoActivity());
            groupTask.execute();
        }
    }
}
