/*
 * Draws the trip's path on a map as colour-coded segments. onCreateView loads the recorded
 * locations and groups them into SubDisp segments. It ranks the segments by note to choose green,
 * yellow, red or gray, puts them back in time order and calls drawPaths. drawPaths redraws once
 * the map is ready, keeping only segments whose colour matches the filter picked with the three
 * buttons. subdisList and courantFilter are shared by the building step, the button listeners and
 * the drawing, and the MapView relies on the lifecycle calls forwarded at the end.
 */
package fr.galrovik.fragments.stats;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.galmezo.FileManager;
import fr.galmezo.GecoLocation;
import fr.galrovik.R;
import fr.galrovik.activities.TripDetailsActivity;
import fr.galrovik.objects.Trip;
import fr.galrovik.utils.GecoStatic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TripTrajetFragment extends Fragment {

    /**
     * Parsed with Color.parseColor; drawPaths compares segment colours against the same parsed
     * values, so a segment's colour must come from these constants to match a filter or a marker
     * icon.
     */
    private static final String RED_COLOR = "#ff6f58";
    private static final String YELLOW_COLOR = "#ffc577";
    private static final String GREEN_COLOR = "#33e3c9";

    private MapView mapview;
    private Trip trip;
    private View allPathsBtn;
    private View goodPathsBtn;
    private View badPathsBtn;
    /**
     * Codes stored in courantFilter; ALL is the starting state, matching the all-paths button that
     * onCreateView marks selected.
     */
    private static final int ALL_FILTER = 0;
    private static final int GOOD_FILTER = 1;
    private static final int BAD_FILTER = 2;
    private int courantFilter = ALL_FILTER;
    /**
     * Built in onCreateView; stays null when the path file yields no locations, and drawPaths then
     * only clears the map.
     */
    private ArrayList<SubDisp> subdisList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trip = ((TripDetailsActivity) getActivity()).getTrip();

        // Maps must be initialised before BitmapDescriptorFactory is used in drawPaths.
        MapsInitializer.initialize(getActivity());

        View mainview = inflater.inflate(R.layout.fragment_trajet, container, false);

        mapview = (MapView) mainview.findViewById(R.id.fragment_trajet_mapview);
        allPathsBtn = mainview.findViewById(R.id.fragment_trajet_allpath_btn);
        goodPathsBtn = mainview.findViewById(R.id.fragment_trajet_goodpath_btn);
        badPathsBtn = mainview.findViewById(R.id.fragment_trajet_badpath_btn);

        allPathsBtn.setSelected(true);
        allPathsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courantFilter = ALL_FILTER;
                allPathsBtn.setSelected(true);
                goodPathsBtn.setSelected(false);
                badPathsBtn.setSelected(false);
                drawPaths();
            }
        });

        goodPathsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courantFilter = GOOD_FILTER;
                allPathsBtn.setSelected(false);
                goodPathsBtn.setSelected(true);
                badPathsBtn.setSelected(false);
                drawPaths();
            }
        });

        badPathsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courantFilter = BAD_FILTER;
                allPathsBtn.setSelected(false);
                goodPathsBtn.setSelected(false);
                badPathsBtn.setSelected(true);
                drawPaths();
            }
        });

        // MapView.onCreate has to run before getMapAsync and before onResume is forwarded to the
        // map.
        mapview.onCreate(savedInstanceState);

        mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        });

        // Locations are read from the trip's path file; a null or empty list skips segment
        // building, so nothing is drawn.
        List<GecoLocation> locations = new FileManager().getObjectFromFile(getActivity(), trip.getPathFile());
        if (locations != null && locations.size() > 0) {
            //on construit la liste des subdispo
            double subdisp = 0;
            // Counts changes of segment number; the count is later turned into the width of the
            // green and red bands.
            int size = 0;
            subdisList = new ArrayList<SubDisp>();
            // The first segment is seeded with the first location even when the dispinprogress
            // check below would skip that location.
            SubDisp sd = new SubDisp();
            sd.gls.add(locations.get(0));
            GecoLocation glsave = null;
            for (GecoLocation gl : locations) {
                // Locations whose dispinprogress is 0 belong to no segment.
                if (gl.getDispinprogress() == 0) continue;
                // A new segment number closes the current segment, even one holding a single
                // point. The new segment starts with the previous segment's last point, so the
                // drawn lines join up. Because subdisp starts at 0, the first location with a
                // nonzero number takes this branch.
                if (subdisp != gl.getSubdispnb()) {
                    size++;
                    subdisp = gl.getSubdispnb();
                    subdisList.add(sd);
                    if (sd != null && sd.gls != null && sd.gls.size() > 0) {
                        glsave = sd.gls.get(sd.gls.size() - 1);
                    }
                    sd = new SubDisp();
                    if (glsave != null) {
                        sd.gls.add(glsave);
                    }
                    glsave = null;
                    // The note is element 24 of getSee from the latest location that has one, and
                    // time is the latest location's time, so both describe the segment's last
                    // point.
                    sd.gls.add(gl);
                    if (gl.getSee() != null)
                        sd.note = gl.getSee()[24];
                    sd.time = gl.getTime();
                } else {
                    sd.gls.add(gl);
                    if (gl.getSee() != null)
                        sd.note = gl.getSee()[24];
                    sd.time = gl.getTime();
                }

            }
            // The final segment is kept only if it holds at least two points.
            if (sd.gls != null && sd.gls.size() > 1)
                subdisList.add(sd);

            // Turns the count into about a tenth of itself, rounded half up: 25 changes give 3.
            size = (int) Math.round(size * 0.1);

            //on trie la liste des subdispo par notes

            Collections.sort(subdisList, new Comparator<SubDisp>() {
                // The parameters are swapped, so segments sort by descending note.
                @Override
                public int compare(SubDisp o2, SubDisp o1) {
                    return o1.note > o2.note ? 1 : (o1.note == o2.note ? 0 : -1);
                }
            });


            //on determine les couleurs des traits en fonction des notes
            int nbScore11 = 0;
            // In note order, a note of 11 is always yellow, and each 11 seen so far widens the
            // green band by one. Other positive notes are green up to index size plus that count,
            // yellow until the last size entries, and red after. Notes of 0 or less are gray. For
            // example, with 10 segments, size 1 and no 11, indexes 0 and 1 are green, 2 to 8
            // yellow and 9 red.
            for (int x = 0; x < subdisList.size(); x++) {
                SubDisp subd = subdisList.get(x);
                if (subd.note == 11) {
                    nbScore11++;
                    subd.color = Color.parseColor(YELLOW_COLOR);
                    // The colour is also written into each location of the segment. A boundary
                    // point shared by two segments keeps the colour of whichever segment is
                    // coloured later in this loop.
                    for (GecoLocation g : subd.gls)
                        g.setColor(subd.color);
                } else if (subd.note > 0) {
                    if (x <= size + nbScore11) {
                        subd.color = Color.parseColor(GREEN_COLOR);
                        for (GecoLocation g : subd.gls)
                            g.setColor(subd.color);
                    } else {

                        if (x > size + nbScore11 && x < subdisList.size() - size) {
                            subd.color = Color.parseColor(YELLOW_COLOR);
                            for (GecoLocation g : subd.gls)
                                g.setColor(subd.color);
                        } else {
                            subd.color = Color.parseColor(RED_COLOR);
                            for (GecoLocation g : subd.gls)
                                g.setColor(subd.color);
                        }
                    }
                } else {
                    subd.color = Color.GRAY;
                    for (GecoLocation g : subd.gls)
                        g.setColor(subd.color);
                }

            }

            //on remet le tout dans l'ordre chronologique
            Collections.sort(subdisList, new Comparator<SubDisp>() {
                @Override
                public int compare(SubDisp o1, SubDisp o2) {
                    // Sorting again by each segment's last time restores the travel order after
                    // ranking.
                    return o1.time > o2.time ? 1 : (o1.time == o2.time ? 0 : -1);
                }
            });

            drawPaths();
        }
        String tag = GecoStatic.ANALYTICS_TAG.get("STATISTIQUE_HISTORIQUE_ANALYSE3");
        if (tag != null) {
        }
        return mainview;
    }

    /**
     * Each call clears the map and redraws from subdisList inside getMapAsync, so it works whether
     * or not the map is ready yet.
     */
    public void drawPaths() {
        mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Clearing comes before the empty check, so an empty list still wipes earlier
                // drawings.
                googleMap.clear();

                if (subdisList == null || subdisList.size() < 1) return;

                BitmapDescriptor greenPuce = BitmapDescriptorFactory.fromResource(R.drawable.trajet_puce_a);
                BitmapDescriptor yellowPuce = BitmapDescriptorFactory.fromResource(R.drawable.trajet_puce_b);
                BitmapDescriptor redPuce = BitmapDescriptorFactory.fromResource(R.drawable.trajet_puce_c);

                GecoLocation li;
                GecoLocation lz;
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                int requestColor = Color.WHITE;
                // White stands for no filter. The good and bad filters keep only segments whose
                // colour equals green or red exactly, so yellow and gray segments appear only
                // under the all filter.
                switch (courantFilter) {
                    case ALL_FILTER:
                        requestColor = Color.WHITE;
                        break;
                    case GOOD_FILTER:
                        requestColor = Color.parseColor(GREEN_COLOR);
                        break;
                    case BAD_FILTER:
                        requestColor = Color.parseColor(RED_COLOR);
                        break;
                }
                for (SubDisp sd : subdisList) {
                    if (requestColor != Color.WHITE && requestColor != sd.color) continue;
                    lz = null;
                    li = null;
                    for (int i = 0; i < sd.gls.size(); i++) {
                        li = sd.gls.get(i);
                        if (i + 1 < sd.gls.size())
                            lz = sd.gls.get(i + 1);
                        else lz = null;
                        // A line to the next point is drawn only when both points have latitude
                        // and longitude beyond 1 in absolute value, so points at or near 0,0 break
                        // the line.
                        if (lz != null && Math.abs(li.getLatitude()) > 1 && Math.abs(li.getLongitude()) > 1 && Math.abs(lz.getLatitude()) > 1 && Math.abs(lz.getLongitude()) > 1) {
                            googleMap.addPolyline(new PolylineOptions()
                                    .add(new LatLng(li.getLatitude(), li.getLongitude()), new LatLng(lz.getLatitude(), lz.getLongitude()))
                                    .width(20).color(sd.color).geodesic(true));
                        }
                        // Each segment's last point gets a marker; green and yellow use their own
                        // icons, and every other colour, gray included, uses the red icon.
                        if (i == sd.gls.size() - 1) {
                            BitmapDescriptor puce;
                            if (sd.color == Color.parseColor(GREEN_COLOR))
                                puce = greenPuce;
                            else if (sd.color == Color.parseColor(YELLOW_COLOR))
                                puce = yellowPuce;
                            else puce = redPuce;
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(li.getLatitude(), li.getLongitude()))
                                    .icon(puce));
                        }
                        // Bounds apply the same coordinate check, but read the latitude and
                        // longitude fields directly.
                        if (Math.abs(li.latitude) > 1 && Math.abs(li.longitude) > 1)
                            bounds.include(new LatLng(li.latitude, li.longitude));
                    }
                }
                if (googleMap != null) {
                    // bounds.build throws IllegalStateException when no point was included, for
                    // example under a filter that no segment matches; the catch then leaves the
                    // camera where it is.
                    try {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                bounds.build(), getResources().getDisplayMetrics().widthPixels,
                                getResources().getDisplayMetrics().heightPixels, 50));

                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * One run of consecutive locations sharing a segment number, holding the note and time of its
     * last location and the colour chosen for it.
     */
    public class SubDisp {
        public ArrayList<GecoLocation> gls;
        public int color;
        public double note;
        public double time;

        /**
         * gls starts empty, so the building loop can add points to a new segment straight away.
         */
        public SubDisp() {
            gls = new ArrayList<GecoLocation>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapview != null) mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapview != null) mapview.onPause();
    }

    /**
     * Each lifecycle call is forwarded to the MapView; here the map is destroyed before the
     * fragment's own onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (mapview != null) mapview.onDestroy();
        super.onDestroy();
    }

}
