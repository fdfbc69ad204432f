package com.selsavo.pro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.selsavo.pro.home.MainActivity;
import com.selsavo.pro.storage.SharedPreferenceUtil;
import com.selsavo.pro.stub.TrackingServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.util.concurrent.Callable;

/** The tests' one helper: the tracking server stand-in, a signed-in user, and the ways a person moves through the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String USER_KEY = "D3M0K3Y101";

    /**
     * This flag is static, so later tests in the same class skip the start. A class that sees it
     * false again runs into the BindException below.
     */
    private static boolean serverStarted;

    @Before
    public void startServer() throws Exception {
        if (!serverStarted) {
            try {
                new TrackingServer(TrackingServer.DATA_FILE).start(TrackingServer.DEFAULT_PORT);
            } catch (BindException alreadyRunning) {
                // started by an earlier test class's sandbox, or by hand
            }
            // It is set even after a BindException, because the port is already served then.
            serverStarted = true;
        }
    }

    /** The session that LoginActivity stores after a sign-in as the data file's first user. */
    protected static void signIn() {
        SharedPreferenceUtil.putValue("SP_USER_KEY", USER_KEY);
        SharedPreferenceUtil.putValue("SP_USER_ID", "101");
        SharedPreferenceUtil.putValue("SP_USERNAME", "demo");
        SharedPreferenceUtil.save();
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the server. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 15-second limit bounds a request that never answers. Each round idles the main
        // looper so delivered responses run, then sleeps 20 ms to leave time to Volley's threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for that long, while Volley's threads talk to the server. */
    protected static void runFor(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Intent nextStartedActivity(Activity activity) throws Exception {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the one the lambda finds is
        // kept in the array rather than asked for again.
        waitUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name its class
        // explicitly. The cast is unchecked, so a wrong T fails at the caller.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in, opens the dashboard and picks a drawer item; returns the screen that it starts. */
    protected static <T extends Activity> T openFromDrawer(int navItemId) throws Exception {
        signIn();
        return openFromDashboard(navItemId);
    }

    /** Opens the dashboard on the session as it is stored and picks a drawer item; returns the screen that it starts. */
    protected static <T extends Activity> T openFromDashboard(int navItemId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        // This runs the drawer item as a tap would, without opening the drawer.
        navigationView.getMenu().performIdentifierAction(navItemId, 0);
        return start(nextStartedActivity(main));
    }

    protected static GoogleMap mapOf(android.support.v4.app.FragmentActivity activity) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // The callback runs on the main looper, so the map is waited for, not read directly.
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    /** Waits for the report screen's vehicles and chooses one by its place in the spinner. */
    protected static void chooseVehicle(Activity activity, int position) throws Exception {
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The spinner fills only after the vehicle list arrives. The position counts from 0.
        waitUntil(() -> spinner.getCount() > position);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a date field and sets the date in its picker (month from 1). */
    protected static void pickDate(Activity activity, int textViewId, int year, int month, int day) {
        activity.findViewById(textViewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from 0, so December, given as 12, is passed as 11.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static RecyclerView.Adapter<?> waitForRows(Activity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerViewList);
        // This waits for an exact count, so a list that ends with more rows times out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list.getAdapter();
    }

    /** The visible texts of a list row, as the screen's adapter binds them, joined by " | ". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static String rowText(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is bound outside any layout, so a row can be read even from a list that
        // was never measured.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        StringBuilder text = new StringBuilder();
        appendTexts(holder.itemView, text);
        return text.toString();
    }

    private static void appendTexts(View view, StringBuilder text) {
        // Hidden text views are skipped. Children are read depth-first, in layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
