package fr.galrovik.utils;

import android.text.TextUtils;

import fr.galmezo.GecoLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LogDataUtils {

    /**
     * Encodes one location as a hex record and returns null when loc or initialDate is null.
     * Callers concatenate the records one after another.
     */
    public static StringBuffer encodeLogData(GecoLocation loc, Date initialDate) {
        StringBuffer returnString = null;
        if (loc != null && initialDate != null) {
            // Récupération params
            double longitude = loc.getLongitude();
            double latitude = loc.getLatitude();
            double altitude = loc.getAltitude();
            double vitesseSousTrajet = loc.getSpeedEst_km();
            double horizontalAccuracy = loc.getAccuracy();
            double track = loc.getBearing();

            StringBuffer finalString = new StringBuffer();

            Date currentDate = new Date();
            // Time is measured from initialDate to now, not to the location's own timestamp. Whole
            // seconds are kept, so the 0.1 s field only holds multiples of 10.
            long duree = currentDate.getTime() - initialDate.getTime();
            double tSec = TimeUnit.MILLISECONDS.toSeconds(duree);
        /* Le champ [time][speed] contient le temps de mesure depuis le départ et la vitesse estimée :
        Chaque champ est codé sur 2 octets :
        time   : résolution de 0.1s ; plage de 0 à 6553.5 s
        speed  : résolution de (1/256)km.h-1 ; plage de 0 à 256 km.h-1
        */
            finalString.append(String.format("%04X", encodeUint16(tSec, 0, 10)));
            // Speed 60 km/h gives 60 × 256 = 15360, written as 3C00.
            finalString.append(String.format("%04X", encodeUint16(vitesseSousTrajet, 0, 256)));

        /* Le champ [latitude] représente la latitude :
        Codé sur 4 octets
        latitude : résolution de 10^-6 degré ; plage de -210 à 210 degrés
        */
            finalString.append(String.format("%08X", encodeUint32(latitude, 210, 1000000)));

        /* Le champ [longitude] représente la longitude :
        Codé sur 4 octets
        longitude : résolution de 10^-6 degré ; plage de -210 à 210 degrés
        */
            finalString.append(String.format("%08X", encodeUint32(longitude, 210, 1000000)));

        /* Le champ [altitude] représente l'altitude :
        Codé sur 2 octets
        altitude : résolution de 0.1m ; plage de 0 à 6553.5 m
        */
            finalString.append(String.format("%04X", encodeUint16(altitude, 0, 10)));

        /* Le champ [hrzDop] représente le DOP horizontal :
        Codé sur 2 octets
        hrzDop : résolution de 0.1m ; plage de 0 à 6553.5 m
        */
            finalString.append(String.format("%04X", encodeUint16(horizontalAccuracy, 0, 10)));

        /* Le champ [track] représente le cap :
        Codé sur 2 octets
        track : résolution de 0.1° ; plage de 0 à 6553.5 °
        */
            finalString.append(String.format("%04X", encodeUint16(track, 0, 10)));

            returnString = finalString;
        }
        return returnString;
    }

    /**
     * Casting to short and printing with %04X writes the low 16 bits unsigned. For example 200
     * km/h × 256 = 51200 becomes the negative short -14336 but prints as C800. Values above 65535
     * wrap.
     */
    private static Short encodeUint16(double x, int offset, int facteur) {
        return (short) ((x + offset) * facteur);
    }

    /**
     * Latitude 48.5 gives (48.5 + 210) × 1000000 = 258500000, which fits in an int. The whole ±210
     * range stays under 420000000.
     */
    private static Integer encodeUint32(double x, int offset, int facteur) {
        return (int) ((x + offset) * facteur);
    }

    /**
     * Returns an empty list for null or empty input. A trailing piece shorter than a full record
     * is dropped, and a record that fails to parse is skipped.
     */
    public static ArrayList<GecoLocation> decodeLogData(String logData) {
        ArrayList<GecoLocation> arrayListLoc = new ArrayList<GecoLocation>();
        if (!TextUtils.isEmpty(logData)) {

            int currentEndIndex = 0;

            // Each record is 36 hex characters, as encodeLogData writes them: time, speed, latitude,
            // longitude, altitude, then hDOP and track, which are not read
            while (currentEndIndex < logData.length()) {
                String data;
                if ((currentEndIndex + 36) > logData.length()) {
                    currentEndIndex = logData.length();
                    continue;
                } else {
                    data = logData.substring(currentEndIndex, currentEndIndex + 36);
                }
                try {
                    double tSe = decode(Long.parseLong(data.substring(0, 4), 16), 0, 10);
                    double vitEst = decode(Long.parseLong(data.substring(4, 8), 16), 0, 256);
                    double lat = decode(Long.parseLong(data.substring(8, 16), 16), 210, 1000000);
                    double lng = decode(Long.parseLong(data.substring(16, 24), 16), 210, 1000000);
                    double alt = decode(Long.parseLong(data.substring(24, 28), 16), 0, 10);

                    GecoLocation gecoLoc = new GecoLocation();
                    gecoLoc.setLatitude(lat);
                    gecoLoc.setLongitude(lng);
                    gecoLoc.setAltitude(alt);
                    gecoLoc.setSpeedEst_km(vitEst);
                    gecoLoc.setDispinprogress(1);
                    // The sub-trip number is set to the record's character offset. getTripDetails
                    // overwrites it with segment numbers.
                    gecoLoc.setSubdispnb(currentEndIndex);
                    gecoLoc.setTime(tSe);

                    arrayListLoc.add(gecoLoc);
                } catch (Exception e) {

                }
                currentEndIndex += 36;
            }
        }

        return arrayListLoc;
    }

    /**
     * Reverses the encoding: x / facteur - offset. For example 3C00 = 15360 gives 15360 / 256 = 60
     * km/h.
     */
    private static double decode(double x, int offset, int facteur) {
        return x / facteur - offset;
    }

    public void codeTest() {
        ArrayList<GecoLocation> locations = new ArrayList<GecoLocation>();

        GecoLocation loc = new GecoLocation();
        loc.setAltitude(10);
        loc.setLongitude(150);
        loc.setLatitude(100);
        loc.setSpeedEst_km(60);
        locations.add(loc);

        GecoLocation loc1 = new GecoLocation();
        loc1.setAltitude(15);
        loc1.setLongitude(170);
        loc1.setLatitude(120);
        loc1.setSpeedEst_km(80);
        locations.add(loc1);

        StringBuffer finalString = new StringBuffer();
        Date startDate = new Date();
        for (GecoLocation location : locations) {
            finalString.append(LogDataUtils.encodeLogData(location, startDate).toString());
        }

        ArrayList<GecoLocation> ls = LogDataUtils.decodeLogData(finalString.toString());

        for (int i = 0; i < ls.size(); i++) {
        }
    }

}
