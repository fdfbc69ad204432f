/*
 * Drives the sign-in, dashboard, help, sign-out and settings screens through Robolectric against
 * the tracking server that AppTest starts. Answers arrive on Volley threads, so assertions on them
 * wait behind waitUntil or nextStartedActivity, which pump the main looper. Checks made before any
 * request, such as empty fields, are read at once. Sessions are set up through
 * SharedPreferenceUtil and read back from it.
 */
package com.selsavo.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavo.pro.home.MainActivity;
import com.selsavo.pro.settings.SettingActivity;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

/** Jobs 1 to 5: sign-in from the launcher, the dashboard, help, sign-out and settings. */
public class HomeJobsTest extends AppTest {

    /**
     * Builds a resumed LoginActivity, fills both fields and presses login. It returns the activity
     * so each test can wait on what that click starts or shows.
     */
    private LoginActivity typeCredentials(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void signInWithTheRightPairStoresTheSessionAndOpensTheDashboard() throws Exception {
        LoginActivity login = typeCredentials("demo", "demo123");
        // The dashboard opens only after the server answers, so the test waits rather than reading
        // the started intent directly.
        Intent next = nextStartedActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These are the same three values AppTest.signIn writes, so the other tests' shortcut
        // matches a real sign-in.
        assertEquals(USER_KEY, SharedPreferenceUtil.getString("SP_USER_KEY", ""));
        assertEquals("101", SharedPreferenceUtil.getString("SP_USER_ID", ""));
        assertEquals("demo", SharedPreferenceUtil.getString("SP_USERNAME", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInRefusalsAndAStoredSession() throws Exception {
        typeCredentials("demo", "wrong");
        // The refusal toast comes from the server's answer, so the test waits for it. The key
        // stays at the empty default, showing that nothing was stored.
        waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPreferenceUtil.getString("SP_USER_KEY", ""));

        LoginActivity empty = typeCredentials("demo", "");
        // Empty fields are rejected at once, with no wait and no screen started, so this check
        // runs before any request.
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        signIn();
        // With a session already stored, a fresh login screen forwards to the dashboard and
        // finishes without any typing.
        LoginActivity stored = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stored.isFinishing());
    }

    private static String tabText(TabLayout tabs, int position) {
        TabLayout.Tab tab = tabs.getTabAt(position);
        // Returns an empty string for a missing tab or custom view, so the polling lambdas can run
        // before the tabs are built instead of throwing.
        return tab == null || tab.getCustomView() == null ? "" : ((TextView) tab.getCustomView().findViewById(R.id.tab)).getText().toString();
    }

    @Test
    public void dashboardCountsActiveVehiclesByStatusAndSearchesByName() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The first tab holds the total. The four status tabs each count one, and 1 + 1 + 1 + 1 =
        // 4.
        waitUntil(() -> "T=4".equals(tabText(tabs, 0)));
        assertEquals("R=1 I=1 S=1 O=1", tabText(tabs, 1) + " " + tabText(tabs, 2) + " " + tabText(tabs, 3) + " " + tabText(tabs, 4));
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        assertEquals("User:demo", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.txtViewUser)).getText().toString());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_item_one).getActionView();
        // The test expects this query to match regardless of letter case and leave one vehicle.
        // Idling the looper runs any UI work the query change posted before the tabs are read.
        searchView.setQuery("TRUCK", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T=1 R=1", tabText(tabs, 0) + " " + tabText(tabs, 1));
        // All four names, Truck 01 to Car 04, contain a 0, so this query brings the total back to
        // 4.
        searchView.setQuery("0", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T=4", tabText(tabs, 0));

        // Pressing back on the dashboard asks for confirmation in a dialog instead of closing at
        // once.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void helpShowsTheContactFromTheServer() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_help, 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView company = popup.findViewById(R.id.textViewCompanyName);
        // The popup opens at once, but its texts are filled from the server later, so the test
        // waits for the company name before reading all three.
        waitUntil(() -> company.getText().length() > 0);
        assertEquals("Selsavo Tracking Services | +91 98100 12345 | support@selsavo.example", company.getText() + " | "
                + ((TextView) popup.findViewById(R.id.textViewContactNo)).getText() + " | "
                + ((TextView) popup.findViewById(R.id.textViewemail)).getText());
    }

    @Test
    public void signOutKeepsOnlyTheDeviceTokenAndOpensLogin() throws Exception {
        // Not saved here: the value waits in the shared editor, and signIn's save commits it
        // together with the session keys.
        SharedPreferenceUtil.putValue("SP_FIREBASE_TOKEN", "device-token");
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LoginActivity.class.getName(), nextStartedActivity(main).getComponent().getClassName());
        // After sign-out the preference file holds exactly this one key, so every session key was
        // removed and the token kept.
        assertEquals(Collections.singleton("SP_FIREBASE_TOKEN"), RuntimeEnvironment.getApplication()
                .getSharedPreferences("selsavo_pro", Context.MODE_PRIVATE).getAll().keySet());
        assertEquals("device-token", SharedPreferenceUtil.getString("SP_FIREBASE_TOKEN", ""));
    }

    @Test
    public void theSavedRefreshIntervalIsWhatTheDashboardReads() throws Exception {
        SettingActivity settings = openFromDrawer(R.id.nav_settings);
        EditText interval = settings.findViewById(R.id.edtDashboardInterval);
        // With nothing saved yet, the field shows the default from Constants.
        assertEquals(String.valueOf(Constants.PREFERENCE_DASHBOARD_DEFAULT), interval.getText().toString());
        interval.setText("45");
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(settings.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        Field timeInterval = MainActivity.class.getDeclaredField("TIME_INTERVAL");
        timeInterval.setAccessible(true);
        // A new dashboard reads the saved value into the private static TIME_INTERVAL, reached by
        // reflection with a null target. 45 seconds become 45 * 1000 = 45000 ms.
        assertEquals(45000, timeInterval.getInt(null));
    }
}
