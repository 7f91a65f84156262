/*
 * Home screen that shows the driver's pseudo, the score and energy class of the latest stored
 * trip, and the user's rank out of the total. onCreateView fills these from the local database and
 * the "gecoprefs" preferences. A local broadcast named "broadcasthomeupdate" is heard only between
 * onStart and onStop; it redraws the trip and calls displayUserInfo. setUserInfo takes fresh
 * ranking data. displayUserInfo compares its mean with the score last saved in preferences to pick
 * an up or down arrow, then saves the mean, rank and total for the next comparison and the next
 * start.
 */
package fr.galrovik.fragments.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.ChallengeActivity;
import fr.galrovik.activities.GecoActivity;
import fr.galrovik.fragments.GecoFragment;
import fr.galrovik.objects.Driver;
import fr.galrovik.objects.Trip;
import fr.galrovik.objects.UserInfo;
import fr.galrovik.utils.GecoStatic;
import fr.galrovik.views.TextViewAvenirBold;

import java.util.List;

public class HomeFragment extends GecoFragment {

    /**
     * Created in onCreateView and registered in onStart, so registration relies on the view having
     * been created first.
     */
    private BroadcastReceiver receiver;

    private TextViewAvenirBold classe_textView;
    private TextViewAvenirBold userTextView;
    private TextViewAvenirBold scoreTextView;
    private TextViewAvenirBold positionTextView;
    private TextViewAvenirBold totalUsersTextView;
    /**
     * Null until setUserInfo is called. onResume redraws the ranking only once it is set.
     */
    private UserInfo userInfo;
    // The saved score the shown mean is compared with, and the mean saved in its place. A redraw
    // compares with the same score again unless a trip has saved another since.
    private float prevScore;
    /**
     * NaN until a mean is saved, and reset to NaN by setUserInfo. NaN equals no float, so the next
     * displayUserInfo always reloads prevScore from preferences.
     */
    private float savedScore = Float.NaN;
    private ImageView arrowImageView;
    private Button challengeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        arrowImageView = (ImageView) v.findViewById(R.id.arrow_imageView);

        userTextView = (TextViewAvenirBold) v.findViewById(R.id.user_textView);
        scoreTextView = (TextViewAvenirBold) v.findViewById(R.id.score_textView);
        classe_textView = (TextViewAvenirBold) v.findViewById(R.id.classe_textView);
        positionTextView = (TextViewAvenirBold) v.findViewById(R.id.position_textView);
        totalUsersTextView = (TextViewAvenirBold) v.findViewById(R.id.total_users_textView);

        challengeButton = (Button) v.findViewById(R.id.challenge);

        // Only the row with the fixed DRIVER_ID is read. If it is missing, the user field keeps
        // its layout text.
        Driver driver = GecoApp.getInstance().getDbhelper().getDriverDao().queryForId(GecoStatic.DRIVER_ID);
        if (driver != null)
            userTextView.setText(driver.getPseudo());

        List<Trip> trips = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
        if (trips != null && trips.size() > 0) {
            // Dernier trajet : celui dont l'id est le plus grand
            Trip trip = trips.get(0);
            // Picks the trip with the largest id rather than the first in query order. On equal
            // ids, the one earlier in the list is kept.
            for (Trip t : trips) {
                if (t.getId() > trip.getId()) {
                    trip = t;
                }
            }
            // One decimal place, so 12.34 shows as 12.3. The width of 2 never pads, because one
            // decimal already yields at least three characters.
            scoreTextView.setText(String.format("%2.1f", trip.getScore()));
            scoreTextView.setTextColor(getActivity().getResources().getColor(R.color.green));

            // The class value is truncated to an int, so 2.9 gives B. Values outside 1 to 5 clear
            // the text and leave the colour as it was.
            switch ((int) trip.getClasseEnergetiqueTrajet()) {
                case 1:
                    classe_textView.setText("A");
                    classe_textView.setTextColor(getActivity().getResources().getColor(R.color.A));
                    break;
                case 2:
                    classe_textView.setText("B");
                    classe_textView.setTextColor(getActivity().getResources().getColor(R.color.B));
                    break;
                case 3:
                    classe_textView.setText("C");
                    classe_textView.setTextColor(getActivity().getResources().getColor(R.color.C));
                    break;
                case 4:
                    classe_textView.setText("D");
                    classe_textView.setTextColor(getActivity().getResources().getColor(R.color.D));
                    break;
                case 5:
                    classe_textView.setText("E");
                    classe_textView.setTextColor(getActivity().getResources().getColor(R.color.E));
                    break;
                default:
                    classe_textView.setText("");
                    break;
            }
        }

        // Rank and total are the last values displayUserInfo saved, or "-" before any have been
        // saved.
        SharedPreferences preferences = getActivity().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
        String rank = preferences.getString("lastrankpreference", "-");
        positionTextView.setText(rank);
        String ranktotal = preferences.getString("totalrankpreference", "-");
        totalUsersTextView.setText(ranktotal);

        // Repeats the trip display from onCreateView, then redraws the ranking. displayUserInfo
        // copes with a null userInfo: the parse fails into the catch, the arrow stays as it is,
        // and nothing is saved.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                List<Trip> trips = GecoApp.getInstance().getDbhelper().getTripDao().queryForAll();
                if (trips != null && trips.size() > 0) {
                    // Dernier trajet : celui dont l'id est le plus grand
                    Trip trip = trips.get(0);
                    for (Trip t : trips) {
                        if (t.getId() > trip.getId()) {
                            trip = t;
                        }
                    }
                    scoreTextView.setText(String.format("%2.1f", trip.getScore()));
                    scoreTextView.setTextColor(getActivity().getResources().getColor(R.color.green));

                    switch ((int) trip.getClasseEnergetiqueTrajet()) {
                        case 1:
                            classe_textView.setText("A");
                            classe_textView.setTextColor(getActivity().getResources().getColor(R.color.A));
                            break;
                        case 2:
                            classe_textView.setText("B");
                            classe_textView.setTextColor(getActivity().getResources().getColor(R.color.B));
                            break;
                        case 3:
                            classe_textView.setText("C");
                            classe_textView.setTextColor(getActivity().getResources().getColor(R.color.C));
                            break;
                        case 4:
                            classe_textView.setText("D");
                            classe_textView.setTextColor(getActivity().getResources().getColor(R.color.D));
                            break;
                        case 5:
                            classe_textView.setText("E");
                            classe_textView.setTextColor(getActivity().getResources().getColor(R.color.E));
                            break;
                        default:
                            classe_textView.setText("");
                            break;
                    }

                    displayUserInfo();
                }
            }
        };

        // Runs each time the view is created.
        getGecoActivity().checkForLocationPermission();

        challengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the current activity after starting the challenge screen takes it off
                // the back stack, so back does not return to it.
                Intent intent = new Intent(getGecoActivity(), ChallengeActivity.class);
                startActivity(intent);
                getGecoActivity().finish();
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Local broadcasts are not queued, so updates sent while the fragment is stopped are not
        // seen.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("broadcasthomeupdate"));
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart and runs before super.onStop.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        GecoActivity act = getGecoActivity();

        if (act != null) {
            // Header and footer are set again on every resume, since other screens may have
            // changed them.
            setUpHeader(GecoStatic.INFO_TUTO_POSITION);
            setUpFooter(GecoStatic.REGULAR_POSITION);

            act.displayHeader(true);
            act.displayFooter(true);
        }

        // Redraws the ranking from the kept userInfo. Because savedScore is unchanged, the arrow
        // compares with the same previous score as before.
        if (userInfo != null)
            displayUserInfo();
    }

    /**
     * Clearing savedScore makes the coming comparison use whatever score preferences hold now.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        savedScore = Float.NaN;
        displayUserInfo();
    }

    private void displayUserInfo() {
        // Ouvrir la memoire du téléphon stockée dans SharedPreferences
        SharedPreferences preferences = getActivity().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE);
        // Récupération de la préférence stockée
        float storedScore = preferences.getFloat("lastscorepreference", 0);
        // Worked case: preferences hold 6.0 and the mean is 7.0. prevScore becomes 6.0, the arrow
        // points up, and 7.0 is saved with savedScore set to 7.0. A later redraw reads 7.0, which
        // equals savedScore, so prevScore stays 6.0 and the arrow stays up.
        if (storedScore != savedScore)
            prevScore = storedScore;

        // Stays null when userInfo is null or the mean does not parse as a float. The arrow and
        // the saved score are then left as they are.
        Float score = null;
        try {
            score = Float.parseFloat(userInfo.getRanking().getMean());
        } catch (Exception e) {
            // do nothing
        }

        // Comparer le nouveau score obtenu par rapport au précédent et changer les informations affichées en conséquence
        if (score != null && scoreTextView != null && arrowImageView != null) {
            // A negative saved score, or a score field showing "-", hides the arrow instead of
            // comparing. The default stored score is 0, so the first mean is compared with 0 and
            // any non-negative mean points up.
            if (prevScore >= 0 && !scoreTextView.getText().toString().equalsIgnoreCase("-")) {
                // Arrow visible
                arrowImageView.setVisibility(View.VISIBLE);
                // Vérifier la position du score actuel par rapport au précedent
                if (score >= prevScore) {
                    // up
                    arrowImageView.setImageResource(R.drawable.fleche_up);
                    // An equal mean counts as up, giving green text with the up arrow. A lower
                    // mean gives the down arrow and gray text.
                    scoreTextView.setTextColor(getActivity().getResources().getColor(R.color.green));
                } else if (score < prevScore) {
                    // down
                    arrowImageView.setImageResource(R.drawable.fleche_down);
                    scoreTextView.setTextColor(getActivity().getResources().getColor(R.color.gray));
                }
            } else {
                // Arrow not visible
                arrowImageView.setVisibility(View.INVISIBLE);
            }
        }

        // With no userInfo, nothing is saved or shown for the rank. With it, the mean is saved
        // only when it parsed, while rank and total are always written. commit writes
        // synchronously, so the next read of preferences sees them.
        if (userInfo != null) {
            // Modifier la valeur de lastscorepreference
            SharedPreferences.Editor edit = preferences.edit();
            if (score != null) {
                edit.putFloat("lastscorepreference", score);
                savedScore = score;
            }
            edit.putString("lastrankpreference", userInfo.getRanking().getRank());
            edit.putString("totalrankpreference", userInfo.getRanking().getTotal());
            edit.commit();

            // These views are null before onCreateView. A setUserInfo call then saves the values
            // without showing them, and onCreateView later reads them back from preferences.
            if (positionTextView != null && totalUsersTextView != null) {
                positionTextView.setText(userInfo.getRanking().getRank());
                totalUsersTextView.setText(userInfo.getRanking().getTotal());
            }
        }

    }

}
