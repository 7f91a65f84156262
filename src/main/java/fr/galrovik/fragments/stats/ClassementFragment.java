/*
 * Fills a ranking screen from two sources: values cached in the "gecoprefs" preferences (total
 * users, last rank, last score) and rows read from the database (the first Driver for nickname and
 * picture, and every Ranking for the curve). All of it is read once, synchronously, in
 * onCreateView. setUserInfo can later overwrite the rank and total texts, but only after
 * onCreateView has assigned the text views.
 */
package fr.galrovik.fragments.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.objects.Driver;
import fr.galrovik.objects.Ranking;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.views.GraphicView;
import fr.galrovik.views.ProfilImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassementFragment extends Fragment {

    private ProfilImageView profileImageview;
    private UserInfo userInfo;
    private TextView classementTextView;
    private TextView scoreTextView;
    private TextView pseudoTextView;
    private TextView totalUserTextView;

    public ClassementFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_classement, container, false);

        profileImageview = (ProfilImageView) v.findViewById(R.id.profile_classement_imageView);
        classementTextView = (TextView) v.findViewById(R.id.classement_classement_textView);
        scoreTextView = (TextView) v.findViewById(R.id.classement_score_textView);
        pseudoTextView = (TextView) v.findViewById(R.id.pseudo_textView);
        totalUserTextView = (TextView) v.findViewById(R.id.total_users_textView);

        SharedPreferences preferences =
                getActivity().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);

        // With nothing stored, the total keeps its layout text, and the null then fails parseInt
        // below, leaving max at 0.
        String totalUsers = preferences.getString("totalrankpreference", null);
        if (totalUsers != null) {
            totalUserTextView.setText(totalUsers);
        }

        // Only the first driver from queryForAll is shown; with none, the name and picture keep
        // their layout defaults.
        Driver d = null;
        List<Driver> drivers =
                GecoApp.getInstance().getDbhelper().getDriverDao().queryForAll();
        if (!drivers.isEmpty()) {
            d = drivers.get(0);
        }
        if (d != null) {
            pseudoTextView.setText(d.getPseudo());
            profileImageview.setDriverPicture(d.getPicturePath());
        }

        String rank = preferences.getString("lastrankpreference", "-");
        classementTextView.setText(rank);

        Float score = preferences.getFloat("lastscorepreference", 0);
        // Formatted to one decimal in the default locale, e.g. 12.34 shows as 12.3 or 12,3.
        scoreTextView.setText(String.format("%.1f", score));

        final ArrayList<Double> l = new ArrayList<Double>();

        List<Ranking> rl =
                GecoApp.getInstance().getDbhelper().getRankingDao().queryForAll();

        // max ends as the largest of the cached total and every stored Ranking total, so any rank
        // within a known total plots at 1 or more.
        int max = 0;
        try {
            max = Integer.parseInt(totalUsers);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Ranking r : rl) {
            if(Integer.parseInt(r.getTotal()) > max) {
                max = Integer.parseInt(r.getTotal());
            }
        }

        // Ranks are inverted so that a better rank is plotted higher
        for (Ranking r : rl) {
            // With max 100, rank 1 plots at 100 and rank 100 at 1; ranks that fail to parse are
            // skipped, so the curve can have fewer points than there are Ranking rows.
            double maxPlusOne = max + 1;
            try {
                l.add(maxPlusOne - Double.parseDouble(r.getRank()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GraphicView g = new GraphicView(getActivity(), l, l, 0, true,
                R.drawable.courbe_classement_puce_a , "#30C8FC");
        g.setMove10(true);
        ((LinearLayout) v.findViewById(R.id.graph)).addView(g);



        return v;
    }

    /**
     * Writes the ranking into the text views at once, so it must be called after onCreateView has
     * assigned them.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        displayUserInfo();
    }

    private void displayUserInfo() {
        totalUserTextView.setText(userInfo.getRanking().getTotal());
        classementTextView.setText(userInfo.getRanking().getRank());
    }


}
