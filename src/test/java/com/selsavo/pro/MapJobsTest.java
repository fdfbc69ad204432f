/*
 * Checks the vehicle map, the route replay and the location screen by reading the GoogleMap that
 * AppTest.mapOf fetches from each screen: its markers, polylines, camera and map type. Replays are
 * reached through the time selection screen, whose intent extras are checked before the replay
 * screen is started from them. Server data arrives asynchronously, so counts are awaited with
 * waitUntil, while playback runs on looper time advanced by idleFor.
 */
package com.selsavo.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selsavo.pro.location.LocationActivity;
import com.selsavo.pro.replay.ReplayMapActivity;
import com.selsavo.pro.replay.TimeSelctionActivity;
import com.selsavo.pro.tracking.MapsClusterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 6 to 8: the vehicle map, the route replay and a point's location, on the Google Maps stand-in. */
public class MapJobsTest extends AppTest {

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            // String.valueOf turns a missing title into "null", which is how the untitled vehicle
            // marker is found in the replay test.
            if (String.valueOf(marker.getTitle()).equals(title)) {
                return marker;
            }
        }
        // Fails with every title present, so a wrong or missing marker is easy to diagnose.
        throw new AssertionError("no marker " + title + " in " + titles(map));
    }

    @Test
    public void vehicleMapHasAMarkerPerActiveVehicle() throws Exception {
        MapsClusterActivity activity = openFromDrawer(R.id.nav_vehicle);
        GoogleMap map = mapOf(activity);
        // Markers appear only after the vehicle request answers. Four is the number of active
        // vehicles, added in the server's list order.
        waitUntil(() -> map.getMarkers().size() == 4);
        assertEquals("[Truck 01, Van 02, Bus 03, Car 04]", titles(map).toString());
        assertEquals(28.6139, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    /** Chooses Truck 01 on that day of December 2026 from 08:00 and watches the replay. */
    private ReplayMapActivity watchReplay(int day) throws Exception {
        TimeSelctionActivity selection = openFromDrawer(R.id.nav_replay);
        chooseVehicle(selection, 0);
        selection.findViewById(R.id.btnWatchReplay).performClick();
        // Pressing before a date is picked is refused with a toast, and no screen starts.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        pickDate(selection, R.id.txtStartDate, 2026, 12, day);
        ((TextView) selection.findViewById(R.id.txtStartTime)).setText("08:00:00");
        selection.findViewById(R.id.btnWatchReplay).performClick();
        Intent replay = nextStartedActivity(selection);
        // %02d pads the day, so day 1 gives 2026-12-01 and day 5 gives 2026-12-05.
        String date = String.format("2026-12-%02d", day);
        // The screen sends Truck 01's IMEI, keeps the typed start time of 08:00:00 and fills the
        // end with the same day's 23:59:59.
        assertEquals("358000000000001 " + date + " 08:00:00 " + date + " 23:59:59", replay.getStringExtra("INTENT_IMEI")
                + " " + replay.getStringExtra("INTENT_START_DATE") + " " + replay.getStringExtra("INTENT_START_TIME")
                + " " + replay.getStringExtra("INTENT_END_DATE") + " " + replay.getStringExtra("INTENT_END_TIME"));
        return start(replay);
    }

    @Test
    public void replayDrawsTheRouteAndStopsAndMovesTheVehicle() throws Exception {
        ReplayMapActivity replay = watchReplay(1);
        GoogleMap map = mapOf(replay);
        // Both stops, the vehicle and the five-point route are drawn only after the route request
        // answers.
        waitUntil(() -> map.getMarkers().size() == 3 && map.getPolylines().get(0).getPoints().size() == 5);
        marker(map, "Stop Time : 40 min");
        marker(map, "Stop Time : 25 min");
        // The moving vehicle's marker has no title, so it is the one found as "null". It starts on
        // the first route point.
        Marker vehicle = marker(map, "null");
        assertEquals(28.6139, vehicle.getPosition().latitude, 1e-9);

        replay.findViewById(R.id.relativePlay).performClick();
        // idleFor advances the looper's clock and runs the delayed steps of playback; 300 ms is
        // enough to leave the start point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(28.6139, vehicle.getPosition().latitude, 1e-9);
        replay.findViewById(R.id.relativePause).performClick();
        // The test expects three seconds of looper time after the 3X control to bring the vehicle
        // to 28.6315, the first stop's latitude. The info line then reads 08:20:00, when the stop
        // report's first stop begins.
        replay.findViewById(R.id.relative3X).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(28.6315, vehicle.getPosition().latitude, 1e-9);
        assertEquals(0f, vehicle.getRotation(), 0f);
        assertEquals("Speed: 30 km/h Time: 2026-12-01 08:20:00", ((TextView) replay.findViewById(R.id.info)).getText().toString());

        replay.findViewById(R.id.relativeMapType).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioHybrid)).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    public void aDayWithoutARouteLeavesTheMapEmpty() throws Exception {
        ReplayMapActivity replay = watchReplay(5);
        GoogleMap map = mapOf(replay);
        // Nothing arrives to wait for, so the test just runs the looper for a second. The route
        // polyline exists but stays empty, and no marker is added.
        runFor(1000);
        assertTrue(map.getPolylines().get(0).getPoints().isEmpty());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void aStopShowsItsAddressAndOpensItsLocation() throws Exception {
        ReplayMapActivity replay = watchReplay(1);
        GoogleMap map = mapOf(replay);
        waitUntil(() -> map.getMarkers().size() == 3);
        Marker stop = marker(map, "Stop Time : 40 min");
        final GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        final int[] asked = new int[1];
        // Wraps the screen's own info window adapter, counting getInfoContents calls while passing
        // both methods through unchanged.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return adapter.getInfoWindow(marker);
            }

            @Override
            public View getInfoContents(Marker marker) {
                asked[0]++;
                return adapter.getInfoContents(marker);
            }
        });
        stop.showInfoWindow();
        TextView info = stop.getInfoWindow().findViewById(R.id.text);
        // The window first shows the stop time. It is asked again once the address arrives, and
        // then shows the title and the address on two lines.
        waitUntil(() -> info.getText().toString().equals("Stop Time : 40 min\nConnaught Place, New Delhi"));
        // Half a second more lets any further redraws happen, so the count of exactly 2 also rules
        // out extra requests.
        runFor(500);
        assertEquals("asked when shown, and again to show the address", 2, asked[0]);

        // Calls the click listener directly, as a tap on the window would, which starts the
        // location screen.
        map.getOnInfoWindowClickListener().onInfoWindowClick(stop);
        LocationActivity location = start(nextStartedActivity(replay));
        GoogleMap locationMap = mapOf(location);
        waitUntil(() -> locationMap.getMarkers().size() == 1);
        Marker point = locationMap.getMarkers().get(0);
        assertEquals("Connaught Place, New Delhi", point.getTitle());
        // Comparing LatLng strings checks both coordinates at once; the camera sits on the stop's
        // point.
        assertEquals(new LatLng(28.6315, 77.2167).toString(), locationMap.getCameraTarget().toString());
        assertTrue(point.isInfoWindowShown());

        location.findViewById(R.id.relativeMapType).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioSatellite)).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, locationMap.getMapType());
    }
}
