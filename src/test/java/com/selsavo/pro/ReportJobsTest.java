/*
 * Runs each report screen through its vehicle spinner, date pickers and submit button, then reads
 * the rows the server sends as joined texts through AppTest.rowText. Row counts are awaited with
 * waitForRows, which needs an exact count, so every count includes any title row. Field checks
 * that need no server, such as a missing date or a speed limit out of range, are read at once from
 * the latest toast. The last two tests replace the session key and the network to check refusals
 * and the offline message.
 */
package com.selsavo.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selsavo.pro.Idle.IdleActivity;
import com.selsavo.pro.distance.DistanceActivity;
import com.selsavo.pro.engine.EngineActivity;
import com.selsavo.pro.events.EventsActivity;
import com.selsavo.pro.expiry.ExpiryActivity;
import com.selsavo.pro.expiry.ExpiryAdapter;
import com.selsavo.pro.move.MovementActivity;
import com.selsavo.pro.overspeed.OverSpeedActivity;
import com.selsavo.pro.stop.StopActivity;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

/** Jobs 9 to 16: the reports, events, expiry and engine commands, each on the stand-in's rows. */
public class ReportJobsTest extends AppTest {

    /**
     * The title row shared by the idle, stop and movement reports: the same column titles
     * StopAdapter passes to ReportAdapter.
     */
    private static final String TITLES = "Start | End | Duration";

    /** Truck 01 on 2026-12-01 (the start date sets the end date too), then the report's button. */
    private static void askForTruckOnFirstDecember(Activity report) throws Exception {
        chooseVehicle(report, 0);
        pickDate(report, R.id.txtStartDate, 2026, 12, 1);
        report.findViewById(R.id.btnWatchReplay).performClick();
    }

    @Test
    public void dailyKmShowsEachDayOfTheRangeBehindTheTitleRow() throws Exception {
        DistanceActivity report = openFromDrawer(R.id.nav_distance);
        chooseVehicle(report, 0);
        pickDate(report, R.id.txtStartDate, 2026, 12, 1);
        pickDate(report, R.id.txtEndDate, 2026, 12, 2);
        report.findViewById(R.id.btnWatchReplay).performClick();
        // One title row plus one row per day: 1 December and 2 December give 1 + 2 = 3.
        waitForRows(report, 3);
        assertEquals("Date | KM", rowText(report, 0));
        assertEquals("2026-12-01 | 52.4", rowText(report, 1));
        assertEquals("2026-12-02 | 37.9", rowText(report, 2));
    }

    @Test
    public void idleReportShowsTheVehiclesIdlePeriods() throws Exception {
        IdleActivity report = openFromDrawer(R.id.nav_idle);
        askForTruckOnFirstDecember(report);
        waitForRows(report, 3);
        assertEquals(TITLES, rowText(report, 0));
        assertEquals("2026-12-01 07:50:00 | 2026-12-01 08:00:00 | 10 min", rowText(report, 1));
        assertEquals("2026-12-01 11:40:00 | 2026-12-01 11:52:00 | 12 min", rowText(report, 2));
    }

    @Test
    public void stopReportShowsTheVehiclesStops() throws Exception {
        StopActivity report = openFromDrawer(R.id.nav_stop);
        report.findViewById(R.id.btnWatchReplay).performClick();
        // Pressing before a date is chosen gives a toast without any request, so it is read at
        // once.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        askForTruckOnFirstDecember(report);
        waitForRows(report, 3);
        assertEquals(TITLES, rowText(report, 0));
        assertEquals("2026-12-01 08:20:00 | 2026-12-01 09:00:00 | 40 min", rowText(report, 1));
        assertEquals("2026-12-01 12:00:00 | 2026-12-01 12:25:00 | 25 min", rowText(report, 2));
    }

    @Test
    public void movementReportShowsTheVehiclesMovesOfAnotherVehicle() throws Exception {
        MovementActivity report = openFromDrawer(R.id.nav_move);
        // Takes the third spinner entry, so the rows belong to a vehicle other than Truck 01.
        chooseVehicle(report, 2);
        pickDate(report, R.id.txtStartDate, 2026, 12, 1);
        report.findViewById(R.id.btnWatchReplay).performClick();
        // A title row and a single move.
        waitForRows(report, 2);
        assertEquals(TITLES, rowText(report, 0));
        assertEquals("2026-12-01 11:00:00 | 2026-12-01 11:30:00 | 30 min", rowText(report, 1));
    }

    @Test
    public void overSpeedChecksItsFieldsAndKeepsThePointsAtOrAboveTheLimit() throws Exception {
        OverSpeedActivity report = openFromDrawer(R.id.nav_overSpeed);
        EditText limit = report.findViewById(R.id.edtText);
        limit.setText("78");
        report.findViewById(R.id.btnWatchReplay).performClick();
        // The date is checked before the limit: 78 is a valid limit, yet the missing date is
        // reported.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        chooseVehicle(report, 0);
        pickDate(report, R.id.txtStartDate, 2026, 12, 1);
        limit.setText("160");
        report.findViewById(R.id.btnWatchReplay).performClick();
        // 160 is refused, and the message names 150 as the bound.
        assertEquals("Enter speed below 150", ShadowToast.getTextOfLatestToast());
        limit.setText("");
        // An empty limit gives the same message as 160, so the old toast is cleared first;
        // otherwise the check would pass on it.
        ShadowToast.reset();
        report.findViewById(R.id.btnWatchReplay).performClick();
        assertEquals("Enter speed below 150", ShadowToast.getTextOfLatestToast());
        limit.setText("78");
        report.findViewById(R.id.btnWatchReplay).performClick();
        waitForRows(report, 2);
        // There is no title row here. The limit is inclusive, so the 78 km/h point stays beside
        // the 95 km/h one.
        assertEquals("2026-12-01 08:10:00 | 78 km/h", rowText(report, 0));
        assertEquals("2026-12-01 08:15:00 | 95 km/h", rowText(report, 1));
    }

    @Test
    public void eventsShowTodaysEventsOfTheUser() throws Exception {
        EventsActivity events = openFromDrawer(R.id.nav_event);
        waitForRows(events, 2);
        // The events screen loads today's events on opening, so the expected dates are built from
        // the device's current day in the same yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals("Truck 01 | Overspeed 95 km/h | " + today + " 08:15:00", rowText(events, 0));
        assertEquals("Bus 03 | Ignition off | " + today + " 09:00:00", rowText(events, 1));
        // Submitting with the default date gives the same two rows.
        events.findViewById(R.id.btnWatchReplay).performClick();
        waitForRows(events, 2);

        LocalDate yesterday = LocalDate.now().minusDays(1);
        // getMonthValue counts from 1, as pickDate expects, and LocalDate prints as yyyy-MM-dd
        // like the rows.
        pickDate(events, R.id.txtStartDate, yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth());
        events.findViewById(R.id.btnWatchReplay).performClick();
        waitForRows(events, 1);
        assertEquals("Truck 01 | Overspeed 88 km/h | " + yesterday + " 17:10:00", rowText(events, 0));
    }

    @Test
    public void expiryListsEveryVehicleAndMarksTheExpiredOne() throws Exception {
        ExpiryActivity expiry = openFromDrawer(R.id.nav_expiry);
        // Five rows and no title row; index 4 is the vehicle marked expired.
        waitForRows(expiry, 5);
        assertEquals("Truck 01 | Expiry 2027-05-31", rowText(expiry, 0));
        assertEquals("Truck 05 | Expiry 2026-10-31", rowText(expiry, 4));
        RecyclerView list = expiry.findViewById(R.id.recyclerViewList);
        ExpiryAdapter adapter = (ExpiryAdapter) list.getAdapter();
        // A holder of its own, bound to position 4, shows which status icon that row gets: the
        // expired one visible and the checked one gone.
        ExpiryAdapter.ViewHolder expired = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(expired, 4);
        assertEquals(View.VISIBLE, expired.itemView.findViewById(R.id.imgExpired).getVisibility());
        assertEquals(View.GONE, expired.itemView.findViewById(R.id.imgchecked).getVisibility());
    }

    @Test
    public void engineCommandShowsTheServersAnswer() throws Exception {
        EngineActivity engine = openFromDrawer(R.id.nav_engine);
        waitForRows(engine, 4);
        assertEquals("Van 02 | Engine On | Engine Off", rowText(engine, 1));
        RecyclerView list = engine.findViewById(R.id.recyclerViewList);
        // A measure and layout pass makes the list create and attach its row views; before it,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnEngineOff).performClick();
        // The toast text is the server's answer, so the test waits for it after the click.
        waitUntil(() -> "engine off command sent to Van 02".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitForTheRefusal() throws Exception {
        // Waits for the refusal toast and for the latest dialog, the screen's progress, to be
        // closed. The reset then lets the next wait see only a new toast.
        waitUntil(() -> "Invalid key".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    /** A key that the server no longer knows: each screen's requests are refused, and each ends its progress and says why. */
    @Test
    public void refusedRequestsEndEachScreensProgressAndSayWhy() throws Exception {
        signIn();
        // Replaces the key and user id after signIn and commits them, so the server refuses the
        // screens' requests.
        SharedPreferenceUtil.putValue("SP_USER_KEY", "REVOKED");
        SharedPreferenceUtil.putValue("SP_USER_ID", "0");
        SharedPreferenceUtil.save();
        // The test expects a refusal as each screen opens. Screens with a submit button are then
        // sent a second request after a date is picked, and that one must be refused too.
        for (int navItemId : new int[]{R.id.nav_distance, R.id.nav_idle, R.id.nav_stop, R.id.nav_move, R.id.nav_overSpeed,
                R.id.nav_event, R.id.nav_expiry, R.id.nav_engine}) {
            Activity screen = openFromDashboard(navItemId);
            waitForTheRefusal();
            // Screens without a submit button have only their opening request checked.
            if (screen.findViewById(R.id.btnWatchReplay) != null) {
                pickDate(screen, R.id.txtStartDate, 2026, 12, 1);
                screen.findViewById(R.id.btnWatchReplay).performClick();
                waitForTheRefusal();
            }
        }
    }

    @Test
    public void offlineScreensSayNoInternetConnection() throws Exception {
        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, DistanceActivity reports the missing connection while it is
        // being created, before any request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(DistanceActivity.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
