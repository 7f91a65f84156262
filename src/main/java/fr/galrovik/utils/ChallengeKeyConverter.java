/*
 * Turns challenge key strings into the French titles, units and formatted values shown for scores
 * and driving statistics. The score keys are nb_brake, nb_brake_UR and energy, and the info keys
 * are km, nbTrip, km_UD, km_UF, km_EU, km_VR, km_UR and duration. Apart from convertHourToString,
 * each method is a stateless static switch on the key. An unrecognised key yields an empty string,
 * or 0 from getListTripScoreKeyValue, and a null key makes the String switch throw
 * NullPointerException. Road-class lists and driving-context arrays are read by position, and
 * entries 1 and 2 are summed for the urban (UR) figures, as getKeyValue's km_UR case shows.
 */
package fr.galrovik.utils;

import fr.galrovik.objects.CommunityClassesSynthesis;
import fr.galrovik.objects.CommunitySynthesis;
import fr.galrovik.objects.DriverClassesSynthesis;
import fr.galrovik.objects.DriverSynthesis;
import fr.galrovik.objects.Itinary;

import java.util.List;

public class ChallengeKeyConverter {

    // -- Score keys -- //

    public static String getScoreKeyTitle(String key){

        String scoreTitle = "";

        // Both brake keys share one title, and any other key keeps the empty default.
        switch (key){
            case "nb_brake":
            case "nb_brake_UR":
                scoreTitle = "Freinages forts";
                break;
            case "energy":
                scoreTitle = "Score";
                break;
        }

        return scoreTitle;

    }

    public static String getScoreKeyUnit(String key){

        String scoreUnit = "";

        switch (key){
            case "nb_brake":
            case "nb_brake_UR":
                scoreUnit = "/100km";
                break;
            case "energy":
                scoreUnit = "";
                break;
        }

        return scoreUnit;

    }

    /**
     * totalScore is read only for energy; the brake keys take their figures from driverSynthesis.
     */
    public static String getScoreKeyValue(String key, DriverSynthesis driverSynthesis, double totalScore){

        String score = "";

        switch (key){
            case "nb_brake":
                int nbBrake = 0;
                // nb_brake adds normal and critical safety brakes over every road class, then
                // scales the count by the total distance with a factor of 100, which matches the
                // "/100km" unit.
                for(int i=0; i<driverSynthesis.getRoadClasses().size(); i++){
                    nbBrake += driverSynthesis.getRoadClasses().get(i).getNbSafetyBrake()
                                + driverSynthesis.getRoadClasses().get(i).getNbSafetyBrakeCrit();
                }
                score = String.valueOf(Math.round(100 * (nbBrake / driverSynthesis.getDistance())));
                break;
            case "nb_brake_UR":
                // The urban variant uses only road classes 1 and 2 (the km_UD and km_UF classes)
                // for both the brakes and the distance. For example, 4 brakes over 80.0 gives
                // round(100 × 0.05) = 5.
                int nbBrakeUR = driverSynthesis.getRoadClasses().get(1).getNbSafetyBrake() + driverSynthesis.getRoadClasses().get(2).getNbSafetyBrake()
                                + driverSynthesis.getRoadClasses().get(1).getNbSafetyBrakeCrit() + driverSynthesis.getRoadClasses().get(2).getNbSafetyBrakeCrit();
                double distanceUR = driverSynthesis.getRoadClasses().get(1).getDistance() + driverSynthesis.getRoadClasses().get(2).getDistance();
                score = String.valueOf(Math.round(100 * (nbBrakeUR / distanceUR)));
                break;
            case "energy":
                // Rounds to one decimal: 72.46 gives 72.5. The result is a double, so a whole
                // score prints as 72.0.
                score = String.valueOf(Math.round(totalScore * 10.0)/ 10.0);
                break;
        }

        return score;

    }

    public static String getChallengeScoreKeyValue(String key, CommunitySynthesis communitySynthesis, double totalScore){

        String score = "";

        switch (key){
            case "nb_brake":
                // Community totals are read directly rather than summed per road class.
                // Multiplying by 100 after the division gives the same rate as the driver version.
                score = String.valueOf(Math.round((communitySynthesis.getNbSafetyBrake() + communitySynthesis.getNbSafetyBrakeCrit())
                        / communitySynthesis.getDistance() * 100.0));
                break;
            case "nb_brake_UR":
                // Community road classes expose getNbBrake and getNbBrakeCrit rather than the
                // safety-brake getters, but use the same indices 1 and 2.
                int nbBrakeUR = communitySynthesis.getRoadClasses().get(1).getNbBrake() + communitySynthesis.getRoadClasses().get(2).getNbBrake()
                        + communitySynthesis.getRoadClasses().get(1).getNbBrakeCrit() + communitySynthesis.getRoadClasses().get(2).getNbBrakeCrit();
                double distanceUR = communitySynthesis.getRoadClasses().get(1).getDistance() + communitySynthesis.getRoadClasses().get(2).getDistance();
                score = String.valueOf(Math.round(nbBrakeUR / distanceUR * 100.0));
                break;
            case "energy":
                score = String.valueOf(Math.round(totalScore * 10.0)/ 10.0);
                break;
        }

        return score;

    }

    public static String getScoreValueWithUnit(String key, double score){

        String scoreWithUnit = "";

        switch (key){
            case "nb_brake":
            case "nb_brake_UR":
                // The cast truncates rather than rounds, so 4.9 becomes "4/100km". Energy gets one
                // decimal and no unit.
                scoreWithUnit = (int) score + "/100km";
                break;
            case "energy":
                scoreWithUnit = String.valueOf(Math.round(score * 10.0) / 10.0);
                break;
        }

        return scoreWithUnit;

    }

    public static String getChallengeTripScoreKeyValue(String key, Itinary itinary){

        String score = "";

        switch (key){
            case "nb_brake_UR":
                int nbBrake = 0;
                int nbBrakeUR = 0;

                // Without a driving context both counts stay 0, so the trip shows the no-event
                // message. Context entries 1 and 2 supply the urban deceleration counts.
                if(itinary.getDrivingContext()!=null) {
                    // Get total number brake
                    nbBrake = itinary.getNbBrake() + itinary.getNbBrakeCrit();

                    // Get number of brake urban
                    nbBrakeUR = itinary.getDrivingContext()[1].getNbDecel() + itinary.getDrivingContext()[2].getNbDecel()
                            + itinary.getDrivingContext()[1].getNbDecelCrit() + itinary.getDrivingContext()[2].getNbDecelCrit();
                }

                // Prepare message
                String nbBrakeString;

                // No brake
                if(nbBrake == 0 && nbBrakeUR == 0){
                    nbBrakeString = "Aucun événement\nFélicitations";
                }

                // All brake in urban
                else if (nbBrake == nbBrakeUR){
                    // This branch is reached only when both counts are equal and non-zero; a
                    // single brake takes the singular form.
                    if(nbBrake>1) {
                        nbBrakeString = nbBrake + " freinages en\nmilieu urbain";
                    } else {
                        nbBrakeString = nbBrake + " freinage en\nmilieu urbain";
                    }

                } else {
                    // Plural if more than one brake
                    if(nbBrake>1) {
                        // Unequal counts land here, including a zero total with some urban brakes.
                        // For example, 5 total with 2 urban gives "5 freinages" on the first line
                        // and "2 en milieu urbain" on the second.
                        nbBrakeString = nbBrake + " freinages";
                    } else {
                        nbBrakeString = nbBrake + " freinage";
                    }
                    // Add number of brake in Urban
                    nbBrakeString = nbBrakeString + "\n" + nbBrakeUR + " en milieu urbain";
                }

                score =  nbBrakeString;
                break;
            case "energy":
                // Rounds the driver score to one decimal and prefixes it, so 72.46 shows as "Score
                // : 72.5".
                double driverScoreWithDecimal = Math.round(itinary.getDriverScore()*10.0) / 10.0;
                score =  "Score : " + driverScoreWithDecimal;
                break;
        }

        return score;

    }

    public static double getListTripScoreKeyValue(String key, List<Itinary> listItinaries){

        double score = 0;

        switch (key){
            case "nb_brake_UR":
                double distance = 0;
                int nbBrake = 0;
                // Trips without a driving context add nothing to either sum. The metres from
                // getDistanceM are turned into kilometres before scaling, so 3 urban brakes over
                // 60000 give 3 / 60 × 100 = 5.0. With no urban distance the score stays 0.
                for(Itinary itinary : listItinaries){
                    if(itinary.getDrivingContext()!=null) {
                        nbBrake += itinary.getDrivingContext()[1].getNbDecel() + itinary.getDrivingContext()[2].getNbDecel()
                                + itinary.getDrivingContext()[1].getNbDecelCrit() + itinary.getDrivingContext()[2].getNbDecelCrit();
                        distance += itinary.getDrivingContext()[1].getDistanceM() + itinary.getDrivingContext()[2].getDistanceM();
                    }
                }
                if(distance>0) {
                    score = nbBrake / (distance/1000) * 100;
                }
                break;
            case "energy":
                for(Itinary itinary : listItinaries){
                    score += itinary.getDriverScore();
                }
                // Takes the plain mean of the driver scores; an empty list divides 0.0 by 0 and
                // yields NaN.
                score = score / listItinaries.size();
                break;
        }

        return score;

    }

    // -- Info keys -- //

    public static String getKeyTitle(String key){

        String conditionTitle = "";

        switch (key){
            case "km":
                conditionTitle = "Kilomètres";
                break;
            case "nbTrip":
                conditionTitle = "Nombre de trajets";
                break;
            case "km_UD":
                conditionTitle = "Kilomètres (Urbain dense)";
                break;
            case "km_UF":
                conditionTitle = "Kilomètres (Urbain fluide)";
                break;
            case "km_EU":
                conditionTitle = "Kilomètres (Extra urbain)";
                break;
            case "km_VR":
                conditionTitle = "Kilomètres (Voies rapides)";
                break;
            // km_UR is the urban total, the sum of the UD and UF road classes.
            case "km_UR":
                conditionTitle = "Kilomètres (Urbain)";
                break;
            case "duration":
                conditionTitle = "Temps de trajet";
                break;
        }

        return conditionTitle;

    }

    public static String getKeyValue(String key, DriverSynthesis driverSynthesis){

        String conditionValue = "";

        switch (key){
            case "km":
                conditionValue = String.valueOf(Math.round(driverSynthesis.getDistance() * 10.0)/ 10.0);
                break;
            case "nbTrip":
                conditionValue = String.valueOf(driverSynthesis.getNumberTrip());
                break;
            case "km_UD":
                // Road-class indices are 1 for UD, 2 for UF, 3 for EU and 4 for VR. km_VR
                // therefore needs at least five entries in the list, and each distance is rounded
                // to one decimal.
                conditionValue = String.valueOf(Math.round(driverSynthesis.getRoadClasses().get(1).getDistance() * 10.0)/ 10.0);
                break;
            case "km_UF":
                conditionValue = String.valueOf(Math.round(driverSynthesis.getRoadClasses().get(2).getDistance() * 10.0)/ 10.0);
                break;
            case "km_EU":
                conditionValue = String.valueOf(Math.round(driverSynthesis.getRoadClasses().get(3).getDistance() * 10.0)/ 10.0);
                break;
            case "km_VR":
                conditionValue = String.valueOf(Math.round(driverSynthesis.getRoadClasses().get(4).getDistance() * 10.0)/ 10.0);
                break;
            case "km_UR":
                double distanceUD = driverSynthesis.getRoadClasses().get(1).getDistance();
                conditionValue = String.valueOf(Math.round((distanceUD + driverSynthesis.getRoadClasses().get(2).getDistance()) * 10.0)/ 10.0);
                break;
            case "duration":
                // Duration is formatted as hours and minutes by convertHourToString rather than
                // rounded like the distances.
                conditionValue = convertHourToString(driverSynthesis.getDuration());
                break;
        }

        return conditionValue;

    }

    public static String getKeyUnit(String key){

        String unit = "";

        switch (key){
            case "km":
                unit = "km";
                break;
            case "nbTrip":
                // Only the nbTrip unit starts with a space; the other units are attached directly
                // to the number.
                unit = " trajets";
                break;
            case "km_UD":
                unit = "km";
                break;
            case "km_UF":
                unit = "km";
                break;
            case "km_EU":
                unit = "km";
                break;
            case "km_VR":
                unit = "km";
                break;
            case "km_UR":
                unit = "km";
                break;
            case "duration":
                unit = "h";
                break;
        }

        return unit;

    }

    // Convert double hour in String format
    public static String convertHourToString(double hourDouble){

        // Split hours and minutes
        int hour = (int) hourDouble;
        // Both parts are truncated: the whole part gives the hours and the fraction times 60 gives
        // the minutes, so 1.75 gives 1 and 45.
        double dec = hourDouble-hour;
        int min = (int) (dec*60);

        // Minutes on two digits, empty if none
        String minString = "";
        // Minutes appear only when positive and are padded to two digits: 2.1 gives "2h06" and 3.0
        // gives "3h".
        if(min>0){
            if(min>=10) {
                minString = String.valueOf(min);
            } else {
                minString = "0" + String.valueOf(min);
            }
        }

        return hour + "h" + minString;

    }

}
