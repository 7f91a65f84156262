/*
 * Results panel for an individual challenge: the objective and a week-by-week progression list
 * that starts with the value before the challenge. After the base class builds the tabs,
 * onCreateView shows the objective and starts a ProgressionLoader on the challenge's trips; the
 * loader groups trips by week of year off the main thread, fills gaps with empty rows, and hands
 * the list, newest week first, to initProgression, which swaps the loading layout for the list.
 * Each row has a period label, a distance, a numeric score (-1 for an empty row), its display text
 * and a trend against the nearest earlier scored row.
 */
package fr.galrovik.fragments.challenge;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.adapters.DefiProgressionAdapter;
import fr.galrovik.objects.Itinary;
import fr.galrovik.objects.challenge.DefiProgression;
import fr.galrovik.objects.challenge.network.GetChallengeResponse;
import fr.galrovik.utils.ChallengeKeyConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChallengeIndividualFragment extends ChallengeFragment {

    private RecyclerView progression;
    private FrameLayout loadingLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is attached into the results frame, so its progression list and loading
        // layout are found through view below.
        inflater.inflate(R.layout.challenge_individual, results, true);

        GetChallengeResponse challengeResponse = controller.getCurrentGetChallengeResponse();
        initUserStats(view, challengeResponse);

        progression = (RecyclerView) view.findViewById(R.id.progression);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);

        ProgressionLoader progressionLoader = new ProgressionLoader(challengeResponse.getChallenge().getStartValue());
        // The list is filled later, when the task's onPostExecute calls initProgression;
        // onCreateView does not wait for it.
        progressionLoader.execute(challengeResponse.getTrips());

        displayResults();

        return view;
    }

    private void initUserStats(View view, GetChallengeResponse challengeResponse) {
        TextView scoreTitle = (TextView) view.findViewById(R.id.score_title);
        TextView scoreValue = (TextView) view.findViewById(R.id.user_score);

        scoreTitle.setText(ChallengeKeyConverter.getScoreKeyTitle(challengeResponse.getChallenge().getRankKey()));
        // The objective is cast to int, so it is truncated rather than rounded: 12.7 gives 12
        // before the unit.
        String goal = (int)challengeResponse.getChallenge().getObjective() + ChallengeKeyConverter.getScoreKeyUnit(challengeResponse.getChallenge().getRankKey());
        scoreValue.setText(goal);
    }

    private void initProgression(List<DefiProgression> defiProgressions) {
        progression.setHasFixedSize(true);
        LinearLayoutManager currentLinearLayoutManager = new LinearLayoutManager(getContext());
        progression.setLayoutManager(currentLinearLayoutManager);
        DefiProgressionAdapter adapter = new DefiProgressionAdapter(defiProgressions);
        progression.setAdapter(adapter);

        // Runs on the main thread from onPostExecute; the loading layout is made INVISIBLE, so it
        // still takes its space.
        loadingLayout.setVisibility(View.INVISIBLE);
        progression.setVisibility(View.VISIBLE);
    }


    /**
     * Takes the trip list as its first execute parameter and the score before the challenge from
     * its constructor.
     */
    private class ProgressionLoader extends AsyncTask<List<Itinary>, Void, List<DefiProgression>> {

        private double startValue;

        public ProgressionLoader(double startValue) {
            this.startValue = startValue;
        }

        @Override
        protected List<DefiProgression> doInBackground(List<Itinary>... params) {
            // This first row, "Avant le défi", ends up last in the list because every later row is
            // inserted at index 0; its distance of -1 and its score of startValue make it the
            // baseline for the first scored week.
            List<DefiProgression> defiProgressions = new ArrayList<>();
            DefiProgression defiProgression = new DefiProgression();
            defiProgression.setPeriod("Avant le défi");
            defiProgression.setProgression(DefiProgression.UNKNOWN);
            defiProgression.setScoreValue(startValue);
            defiProgression.setDistance(-1);
            defiProgression.setScore(ChallengeKeyConverter.getScoreValueWithUnit(controller.getCurrentGetChallengeResponse().getChallenge().getRankKey(),startValue));
            defiProgressions.add(defiProgression);

            // A missing or null trip list leaves only this baseline row before the padding below.
            if(params.length > 0) {
                List<Itinary> trips = params[0];
                if (trips != null) {
                    addDefiProgression(defiProgressions, trips);
                }
            }

            return defiProgressions;
        }

        @Override
        protected void onPostExecute(List<DefiProgression> defiProgressions) {
            initProgression(defiProgressions);
        }

        private void addDefiProgression(List<DefiProgression> defiProgressions, List<Itinary> trips) {
            GetChallengeResponse challengeResponse = controller.getCurrentGetChallengeResponse();

            // Locale.FRANCE fixes Monday as the first day of the week and sets how WEEK_OF_YEAR is
            // numbered.
            Calendar cal = Calendar.getInstance(Locale.FRANCE);
            cal.setTime(challengeResponse.getChallenge().getStartDate());
            int firstWeek = cal.get(Calendar.WEEK_OF_YEAR);
            cal.setTime(challengeResponse.getChallenge().getEndDate());
            int lastWeek = cal.get(Calendar.WEEK_OF_YEAR);
            int currentWeek = firstWeek;

            List<Itinary> weekTrips = new ArrayList<>();
            int weekNumber = 1;
            // lastTripDate is the cursor for the week being filled; it starts at the challenge
            // start and either moves to each joined trip's date or steps forward seven days.
            Date lastTripDate = challengeResponse.getChallenge().getStartDate();

            double distance = 0;
            // The list is read from its last index down to 0, and each run of trips sharing a week
            // of year becomes one row.
            for(int i = trips.size()-1 ; i >=0 ; ) {
                Itinary trip = trips.get(i);
                cal.setTime(trip.getRealDate());

                if (currentWeek == cal.get(Calendar.WEEK_OF_YEAR)) {
                    weekTrips.add(trip);
                    lastTripDate = trip.getRealDate();
                    // distance sums the trips' getdVehTripMesM values for the week and is reset
                    // whenever a row is written.
                    distance += trip.getdVehTripMesM();
                    i--;
                } else {
                    // The week is closed here; the same trip is examined again on the next pass
                    currentWeek = cal.get(Calendar.WEEK_OF_YEAR);


                    // 1000*60*60*24*7 is 604,800,000 ms, seven days, small enough for int
                    // arithmetic; its week of year is the week after the cursor's.
                    cal.setTime(new Date(lastTripDate.getTime() + 1000*60*60*24*7));
                    int expectedWeek = cal.get(Calendar.WEEK_OF_YEAR);
                    // The trip is not in the week after the last one, so there is a gap. Once the
                    // last week's trips have their row, an empty placeholder row is added and the
                    // cursor moves on one week.
                    if(expectedWeek != currentWeek && weekTrips.isEmpty()) {

                        // Example: start in week 10, first trip in week 12. The cursor's week 10
                        // has no trips, so this branch writes an empty row for week 10 and moves
                        // the cursor to week 11; on the next pass the expected week equals the
                        // trip's week 12, so the last else writes week 11's empty row, and then
                        // the trip joins week 12.
                        currentWeek = expectedWeek;
                        DefiProgression defiProgression = new DefiProgression();
                        String period = getWeekPeriod(lastTripDate);

                        defiProgression.setPeriod(period);
                        defiProgression.setProgression(DefiProgression.UNKNOWN);
                        defiProgression.setScore("-");
                        defiProgression.setDistance(0);
                        defiProgression.setScoreValue(-1);
                        defiProgressions.add(0, defiProgression);
                        distance = 0.0;

                        lastTripDate = new Date(lastTripDate.getTime() + 1000*60*60*24*7);

                    }else if (weekTrips.size() > 0) {
                        // A closed week with trips gets a row holding its summed distance divided
                        // by 1000 and truncated (12,500 gives 12), the converter's score for its
                        // trips, and that score as text with its unit.
                        DefiProgression defiProgression = new DefiProgression();
                        String period = getWeekPeriod(lastTripDate);

                        defiProgression.setPeriod(period);
                        defiProgression.setDistance((int) (distance/1000));
                        defiProgression.setScoreValue(ChallengeKeyConverter.getListTripScoreKeyValue(controller.getCurrentGetChallengeResponse().getChallenge().getRankKey(), weekTrips));
                        defiProgression.setScore(ChallengeKeyConverter.getScoreValueWithUnit(controller.getCurrentGetChallengeResponse().getChallenge().getRankKey(), defiProgression.getScoreValue()));
                        boolean previousValueFound = false;

                        // Rows are stored newest first, so the first row whose value is not -1 is
                        // the nearest earlier scored week, skipping empty rows. A current value
                        // above it gives DECREASE, equal gives STEADY, below gives IN_PROGRESS: 5
                        // then 6 gives DECREASE; with no scored row the trend is UNKNOWN.
                        for (int j = 0; j < defiProgressions.size(); j++) {
                            if (defiProgressions.get(j).getScoreValue() != -1) {
                                double previousValue = defiProgressions.get(j).getScoreValue();
                                double currentValue = defiProgression.getScoreValue();

                                if (previousValue < currentValue) {
                                    defiProgression.setProgression(DefiProgression.DECREASE);
                                } else if (previousValue == currentValue) {
                                    defiProgression.setProgression(DefiProgression.STEADY);
                                } else {
                                    defiProgression.setProgression(DefiProgression.IN_PROGRESS);
                                }
                                previousValueFound = true;
                                break;
                            }
                        }

                        if (!previousValueFound) {
                            defiProgression.setProgression(DefiProgression.UNKNOWN);
                        }

                        defiProgressions.add(0, defiProgression);

                        distance = 0.0;
                        // The cursor moves on one week, so a gap before the trip gets its empty rows.
                        currentWeek = expectedWeek;
                        lastTripDate = new Date(lastTripDate.getTime() + 1000*60*60*24*7);
                    } else {
                        // Reached with no trips pending when the trip's week is exactly the week
                        // after the cursor: an empty row is written for the cursor's week and
                        // currentWeek keeps the trip's week, so the trip joins it on the next pass
                        // without the cursor moving.
                        DefiProgression defiProgression = new DefiProgression();
                        String period = getWeekPeriod(lastTripDate);

                        defiProgression.setPeriod(period);
                        defiProgression.setProgression(DefiProgression.UNKNOWN);
                        defiProgression.setScore("-");
                        defiProgression.setDistance(0);
                        defiProgression.setScoreValue(-1);

                        defiProgressions.add(0, defiProgression);

                        distance = 0.0;
                    }
                    // Runs after every branch, so each new week starts from an empty trip list.
                    weekTrips.clear();
                    weekNumber++;
                }
            }
            // The loop only ends right after a trip is added, so with any trip this block writes
            // the last week's row, using the same trend rule as above.
            if (weekTrips.size() > 0) {
                DefiProgression defiProgression = new DefiProgression();
                String period = getWeekPeriod(lastTripDate);

                defiProgression.setPeriod(period);
                defiProgression.setDistance((int) (distance/1000));
                defiProgression.setScoreValue(ChallengeKeyConverter.getListTripScoreKeyValue(controller.getCurrentGetChallengeResponse().getChallenge().getRankKey(), weekTrips));
                defiProgression.setScore(ChallengeKeyConverter.getScoreValueWithUnit(controller.getCurrentGetChallengeResponse().getChallenge().getRankKey(), defiProgression.getScoreValue()));
                boolean previousValueFound = false;

                for (int j = 0; j < defiProgressions.size(); j++) {
                    if (defiProgressions.get(j).getScoreValue() != -1) {
                        double previousValue = defiProgressions.get(j).getScoreValue();
                        double currentValue = defiProgression.getScoreValue();

                        if (previousValue < currentValue) {
                            defiProgression.setProgression(DefiProgression.DECREASE);
                        } else if (previousValue == currentValue) {
                            defiProgression.setProgression(DefiProgression.STEADY);
                        } else {
                            defiProgression.setProgression(DefiProgression.IN_PROGRESS);
                        }
                        previousValueFound = true;
                        break;
                    }
                }

                if (!previousValueFound) {
                    defiProgression.setProgression(DefiProgression.UNKNOWN);
                }

                defiProgressions.add(0, defiProgression);
            }

            Date today = new Date();

            // The padding stops at today's week, or at the end date's week once the challenge is
            // over.
            if(today.after(challengeResponse.getChallenge().getEndDate())) {
                cal.setTime(challengeResponse.getChallenge().getEndDate());
            }else{
                cal.setTime(today);
            }

            int todayWeek = cal.get(Calendar.WEEK_OF_YEAR);

            // The last trip's week has its row. With no trip, the start week has none, so the
            // padding starts one week before it.
            if (trips.isEmpty())
                lastTripDate = new Date(lastTripDate.getTime() - 1000 * 60 * 60 * 24 * 7);
            cal.setTime(lastTripDate);
            int lastTripWeek = cal.get(Calendar.WEEK_OF_YEAR);

            // Only week-of-year numbers are compared. Each row is the week after lastTripDate's,
            // up to the current week.
            while(lastTripWeek != todayWeek) {
                DefiProgression defiProgression = new DefiProgression();
                String period = getWeekPeriod(new Date(lastTripDate.getTime() + 1000 * 60 * 60 * 24 * 7));

                defiProgression.setPeriod(period);
                defiProgression.setProgression(DefiProgression.UNKNOWN);
                defiProgression.setScore("-");
                defiProgression.setDistance(0);
                // Padding rows are empty: score "-", distance 0 and value -1, so the trend search
                // skips them.
                defiProgression.setScoreValue(-1);

                defiProgressions.add(0, defiProgression);

                lastTripDate = new Date(lastTripDate.getTime() + 1000 * 60 * 60 * 24 * 7);
                cal.setTime(lastTripDate);
                lastTripWeek = cal.get(Calendar.WEEK_OF_YEAR);
                weekNumber++;
            }

            // Row 0 is the newest week; while the challenge runs it is relabelled "Cette semaine",
            // but only when a row besides the baseline exists.
            if(defiProgressions.size() > 1 && today.before(challengeResponse.getChallenge().getEndDate())) {
                defiProgressions.get(0).setPeriod("Cette semaine");
            }
        }

        /**
         * Formats the Monday-to-Sunday week holding date as "dd/MM - dd/MM", zero-padding days and
         * months below 10; e.g. a Wednesday in a week from the 3rd to the 9th of month 3 gives
         * "03/03 - 09/03".
         */
        private String getWeekPeriod(Date date) {
            Calendar cal = Calendar.getInstance(Locale.FRANCE);
            cal.setTime(date);

            // Moves to the first day of the same week; under Locale.FRANCE that is Monday, so a
            // Sunday goes back six days.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            String firstDay;
            if(cal.get(Calendar.DAY_OF_MONTH) < 10) {
                firstDay = "0" + cal.get(Calendar.DAY_OF_MONTH);
            }else{
                firstDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            }

            String firstMonth;
            if(cal.get(Calendar.MONTH)+1 < 10) {
                firstMonth = "0" + (cal.get(Calendar.MONTH)+1);
            }else{
                firstMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
            }

            // add, unlike roll, carries into the next month, so a week starting on the 29th of
            // month 4 ends on the 5th of month 5 and gives "29/04 - 05/05".
            cal.add(Calendar.DAY_OF_WEEK, 6);

            String lastDay;
            if(cal.get(Calendar.DAY_OF_MONTH) < 10) {
                lastDay = "0" + cal.get(Calendar.DAY_OF_MONTH);
            }else{
                lastDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            }

            String lastMonth;
            if(cal.get(Calendar.MONTH)+1 < 10) {
                lastMonth = "0" + (cal.get(Calendar.MONTH)+1);
            }else{
                lastMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
            }



            return firstDay + "/" + firstMonth + " - " + lastDay + "/" + lastMonth;
        }
    }
}
