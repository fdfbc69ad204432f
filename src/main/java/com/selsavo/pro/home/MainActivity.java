/*
 * Runs the vehicle dashboard. It fetches the vehicle list from the server, keeps only active
 * vehicles, sorts them by status into five tabbed lists, and rebuilds a ViewPager of fragments
 * from those lists on every refresh. While the activity is resumed, a Runnable posted to a Handler
 * repeats the fetch every TIME_INTERVAL milliseconds. Searching swaps in a subset filtered by name
 * and sets isSearchRequested, so the periodic runs stop replacing the results. The navigation
 * drawer opens report screens, shows a help dialog with contact details, or logs out once the
 * server answers the token call.
 */
package com.selsavo.pro.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selsavo.pro.Constants;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.Http.HttpRequestSingletonPost;
import com.selsavo.pro.Idle.IdleActivity;
import com.selsavo.pro.LoginActivity;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.distance.DistanceActivity;
import com.selsavo.pro.engine.EngineActivity;
import com.selsavo.pro.events.EventsActivity;
import com.selsavo.pro.expiry.ExpiryActivity;
import com.selsavo.pro.move.MovementActivity;
import com.selsavo.pro.overspeed.OverSpeedActivity;
import com.selsavo.pro.replay.TimeSelctionActivity;
import com.selsavo.pro.response.helpline.HelpResponse;
import com.selsavo.pro.response.vehicle.Datum;
import com.selsavo.pro.response.vehicle.VehicleResponse;
import com.selsavo.pro.settings.SettingActivity;
import com.selsavo.pro.stop.StopActivity;
import com.selsavo.pro.storage.SharedPreferenceUtil;
import com.selsavo.pro.tracking.MapsClusterActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the drawer's item listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Context context;
    private ViewPager viewPager;
    /**
     * All holds a copy of the active vehicles for the total tab. running, ideal, stopped and
     * offline are cleared and refilled by applyFilterByStatus on each refresh, and these same list
     * objects go to the fragments in their argument bundles.
     */
    private ArrayList<Datum> All = new ArrayList<>();
    private ArrayList<Datum> running = new ArrayList<>();
    private ArrayList<Datum> ideal = new ArrayList<>();
    private ArrayList<Datum> stopped = new ArrayList<>();
    private ArrayList<Datum> offline = new ArrayList<>();
    /**
     * Cleared and refilled from vehicles on each search query, then passed to sortResponse in
     * place of a fresh fetch.
     */
    private ArrayList<Datum> searchList = new ArrayList<>();
    /**
     * Holds the last full server result, inactive entries included. Searches filter this list
     * rather than the tab lists, so each query starts from the whole fetch.
     */
    private List<Datum> vehicles = new ArrayList<>();
    private PopupWindow pw;
    private TabLayout tabLayout;
    private TextView txtViewUser;
    private static Timer myTimer;
    private TimerTask timerTask;
    private Runnable runnable;
    /**
     * Refresh period in milliseconds, set in onCreate from a preference stored in seconds.
     */
    private static int TIME_INTERVAL;
    /**
     * Tab index saved before a rebuild and selected again by sortResponse, so the user stays on
     * the same tab after the pager gets a new adapter.
     */
    private int selectedTabPosition = 0;
    /**
     * True while search results are on screen. The periodic runnable skips its fetch then, and
     * clearing the query, cancelling search or choosing refresh sets it back to false.
     */
    private boolean isSearchRequested = false;
    /**
     * Keeps startTimer from posting the runnable twice. onPause resets it so the next onResume can
     * post again.
     */
    private boolean isStarted = false;
    private boolean isScheduled = false;
    /**
     * Created as the activity is constructed, so the runnable posted to it runs on the main thread
     * and can update views directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myTimer = new Timer();
        // Converts the stored seconds to milliseconds. For example, a stored 30 gives 30000, so
        // the runnable fires every 30 seconds.
        TIME_INTERVAL = SharedPreferenceUtil.getInt("SP_IS_USER_PREFERENCE_DASHBOARD", Constants.PREFERENCE_DASHBOARD_DEFAULT) * 1000;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context=this;
        // Posts itself again after each run, forming a loop that lasts until onPause removes it.
        // The fetch is skipped while search results are shown, but the loop keeps running.
        runnable = new Runnable() {
            public void run() {
                if(!isSearchRequested) callVehicleApiFirstTime();
                handler.postDelayed(this, TIME_INTERVAL);
            }
        };
        timerTask = new TimerTask() {
            @Override
            public void run() {
                isStarted = true;
                selectedTabPosition = tabLayout.getSelectedTabPosition();
                if(!isSearchRequested) callVehicleApiFirstTime();
            }
        };
        viewPager = findViewById(R.id.viewpager);
        NavigationView navigationView = findViewById(R.id.nav_view);
        LayoutInflater.from(this).inflate(R.layout.nav_header_main, navigationView, false);
        // Reads the drawer's first header view to show the stored user name.
        txtViewUser=navigationView.getHeaderView(0).findViewById(R.id.txtViewUser);
        txtViewUser.setText("User:"+ SharedPreferenceUtil.getString("SP_USERNAME", ""));
        tabLayout = findViewById(R.id.tabs);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle( this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close );
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // startTimer only schedules the first delayed run, so the direct call below fills the tabs
        // without waiting a full interval. onResume calls startTimer again right after onCreate,
        // but the isStarted guard leaves just one runnable posted.
        startTimer(TIME_INTERVAL);
        callVehicleApiFirstTime();
    }
    /**
     * Posts the runnable once after the given delay in milliseconds. A second call before onPause
     * does nothing because isStarted is already true.
     */
    private void startTimer(int TIME_INTERVAL) {
        if (!isStarted) {
            isStarted = true;
            handler.postDelayed(runnable, TIME_INTERVAL);
        }
    }
    /**
     * Replaces each of the five tab headers with a coloured custom view showing a prefix and a
     * count. For example, 12 active vehicles with 5 running give "T=12" and "R=5". This must run
     * after setupWithViewPager and createViewPager, because getTabAt needs tabs 0 to 4 to exist.
     */
    private void createTabIcons(List<Datum> list) {
        final View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tab = view.findViewById(R.id.tab);
        tab.setText("T=" + list.size());
        tabLayout.getTabAt(0).setCustomView(view);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.custom_tab_green, null);
        TextView tab1 = view1.findViewById(R.id.tab);
        tab1.setText("R=" + running.size());
        tabLayout.getTabAt(1).setCustomView(view1);
        final View view2 = LayoutInflater.from(this).inflate(R.layout.custom_tab_yellow, null);
        TextView tab2 = view2.findViewById(R.id.tab);
        tab2.setText("I=" + ideal.size());
        tabLayout.getTabAt(2).setCustomView(view2);
        final View view3 = LayoutInflater.from(this).inflate(R.layout.custom_tab_red, null);
        TextView tab3 = view3.findViewById(R.id.tab);
        tab3.setText("S=" + stopped.size());
        tabLayout.getTabAt(3).setCustomView(view3);
        final View view4 = LayoutInflater.from(this).inflate(R.layout.custom_tab_black, null);
        TextView tab4 = view4.findViewById(R.id.tab);
        tab4.setText("O=" + offline.size());
        tabLayout.getTabAt(4).setCustomView(view4);
    }
    /**
     * Builds a fresh adapter and five fresh fragments on each call, each given its list under the
     * "list" key the fragments read in onCreate. The order here fixes tab positions: 0 total, 1
     * running, 2 idle, 3 stopped, 4 offline. createTabIcons and selectedTabPosition both rely on
     * that order.
     */
    private void createViewPager(ViewPager viewPager, List<Datum> list) {
        // Clearing first drops the previous refresh's entries before copying the new active list.
        All.clear();
        All.addAll(list);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        TotalFragment totalFragment = new TotalFragment();
        Bundle totalBundle = new Bundle();
        totalBundle.putSerializable("list", All);
        totalFragment.setArguments(totalBundle);
        adapter.addFrag(totalFragment, "T=" + list.size());
        RunningFragment runningFragment = new RunningFragment();
        Bundle runningBundle = new Bundle();
        runningBundle.putSerializable("list", running);
        runningFragment.setArguments(runningBundle);
        adapter.addFrag(runningFragment, "R=" + list.size());
        IdealFragment idealFragment = new IdealFragment();
        Bundle idealBundle = new Bundle();
        idealBundle.putSerializable("list", ideal);
        idealFragment.setArguments(idealBundle);
        adapter.addFrag(idealFragment, "I=" + list.size());
        StoppedFragment stoppedFragment = new StoppedFragment();
        Bundle stoppedBundle = new Bundle();
        stoppedBundle.putSerializable("list", stopped);
        stoppedFragment.setArguments(stoppedBundle);
        adapter.addFrag(stoppedFragment, "S=" + list.size());
        OfflineFragment offlineFragment = new OfflineFragment();
        Bundle offlineBundle = new Bundle();
        offlineBundle.putSerializable("list", offline);
        offlineFragment.setArguments(offlineBundle);
        adapter.addFrag(offlineFragment, "O=" + list.size());
        viewPager.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is already closed does it ask
        // before leaving.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            confirmDialog();
        }
    }
    private void confirmDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass handling directly, since calling this class's onBackPressed
                // would show the dialog again.
                MainActivity.super.onBackPressed();
            }
        }).setNegativeButton("No", null).show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_item_one opens the platform search. action_item_two fetches again and returns to
        // the unfiltered view while keeping the current tab.
        if (id == R.id.action_item_one) {
            onSearchRequested();
            return true;
        } else if (id == R.id.action_item_two) {
            saveStateAndCallApi();
            // Leaves search mode so later periodic runs fetch again. The fetch started just above
            // does not check this flag.
            isSearchRequested = false;
        }
        return super.onOptionsItemSelected(item);
    }
    private void saveStateAndCallApi() {
        // Saves the tab before fetching, so sortResponse can select it again when the response
        // rebuilds the pager.
        selectedTabPosition = tabLayout.getSelectedTabPosition();
        callVehicleApiFirstTime();
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_vehicle) {
            startActivity(new Intent(context, MapsClusterActivity.class));
        } else if (id == R.id.nav_distance) {
            startActivity(new Intent(context, DistanceActivity.class));
        } else if (id == R.id.nav_replay) {
            startActivity(new Intent(context, TimeSelctionActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(context, SettingActivity.class));
        }else if(id== R.id.nav_expiry){
            startActivity(new Intent(context, ExpiryActivity.class));
        }
        else if(id == R.id.nav_engine){
            startActivity(new Intent(context, EngineActivity.class));
        }else if(id == R.id.nav_idle){
            startActivity(new Intent(context, IdleActivity.class));
        }else if(id == R.id.nav_event){
            startActivity(new Intent(context, EventsActivity.class));
        }else if(id == R.id.nav_overSpeed){
            startActivity(new Intent(context, OverSpeedActivity.class));
        }else if (id == R.id.nav_logout) {
            // Logging out waits for the server's response; see deviceTokenApiOff.
            deviceTokenApiOff();
        }else if(id==R.id.nav_stop){
            startActivity(new Intent(context, StopActivity.class));
        }else if(id==R.id.nav_move){
            startActivity(new Intent(context, MovementActivity.class));
        } else if (id == R.id.nav_help) {
            infoDialog();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    private void callLogoutApi() {
        if (NetworkUtil.isOnline(context)) {
            HashMap<String, String> jsonValues = new HashMap<>();
            jsonValues.put(getString(R.string.api_request_param_function_name), "notify");
            jsonValues.put(getString(R.string.api_request_param_firebase_token), SharedPreferenceUtil.getString("SP_FIREBASE_TOKEN", ""));
            new HttpRequestSingleton(context, getString(R.string.api_token_api), jsonValues, Constants.API_SIGN_IN, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag_json_obj) {
                    Log.i("logout", "" + response.toString());
                }
                @Override
                public void onError(VolleyError volleyError, int tag_json_obj) {
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * POSTs the stored token with function_name "notify" to the token endpoint. Only a response
     * leads to doLogoutProcess, so an error or no connection leaves the user signed in.
     */
    private void deviceTokenApiOff() {
        if (NetworkUtil.isOnline(context)) {
            HashMap<String, String> body = new HashMap<>();
            body.put("firebase_token", SharedPreferenceUtil.getString("SP_FIREBASE_TOKEN", ""));
            body.put("function_name", "notify");
            new HttpRequestSingletonPost(context, getString(R.string.api_token_api), body, Constants.API_TOKEN, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag_json_obj) {
                    Log.i("response", response.toString());
                    doLogoutProcess();
                }
                @Override
                public void onError(VolleyError volleyError, int tag_json_obj) {
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }
    private View.OnClickListener cancel_click = new View.OnClickListener() {
        public void onClick(View v) {
            pw.dismiss();
        }
    };
    /**
     * Shows the dialog straight away and fills in the contact details when the response arrives.
     * With no connection, the dialog stays open with only a toast.
     */
    private void infoDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.popup);
        ImageView imgView = dialog.findViewById(R.id.imgClose);
        final TextView textViewemail = dialog.findViewById(R.id.textViewemail);
        final TextView textViewContactNo = dialog.findViewById(R.id.textViewContactNo);
        final TextView textViewCompanyName = dialog.findViewById(R.id.textViewCompanyName);
        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
        if (NetworkUtil.isOnline(context)) {
            HashMap<String, String> jsonValues = new HashMap<>();
            jsonValues.put(getString(R.string.api_request_param_function_name), "notify");
            jsonValues.put(getString(R.string.api_request_param_firebase_token), SharedPreferenceUtil.getString("SP_FIREBASE_TOKEN", ""));
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_contact), jsonValues, Constants.API_SIGN_IN, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag_json_obj) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        HelpResponse responseDatum = objectMapper.readValue(response, HelpResponse.class);
                        // Company, mobile number and email come from three separate entries of the
                        // response data, read through get1, get2 and get3.
                        textViewCompanyName.setText(responseDatum.getData().get1().getCompany());
                        textViewContactNo.setText(responseDatum.getData().get2().getMobile());
                        textViewemail.setText(responseDatum.getData().get3().getEmail());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onError(VolleyError volleyError, int tag_json_obj) {
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Clears all stored preferences except the push token: the token is read first, then written
     * back and saved after the clear. It then opens the login screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void doLogoutProcess() {
        String firebaseToken = SharedPreferenceUtil.getString("SP_FIREBASE_TOKEN", "");
        SharedPreferenceUtil.clear();
        SharedPreferenceUtil.save();
        SharedPreferenceUtil.putValue("SP_FIREBASE_TOKEN", firebaseToken);
        SharedPreferenceUtil.save();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Requests every vehicle for the stored user key, with command "ALL,*" and request tag 100.
     * The parsed list replaces vehicles and goes to sortResponse, which rebuilds the tabs. Errors
     * are ignored. With no connection a toast shows on every call, including each periodic run.
     */
    private void callVehicleApiFirstTime() {
        if (NetworkUtil.isOnline(context)) {
            HashMap<String, String> jsonValues = new HashMap<>();
            jsonValues.put("key", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            jsonValues.put("cmd", "ALL,*");
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_vehicle_api), jsonValues, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag_json_obj) {
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        // The tag echoes the 100 passed to the request, so only this request's
                        // responses are parsed here.
                        if (tag_json_obj == 100) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                VehicleResponse responseDatum = objectMapper.readValue(response, VehicleResponse.class);
                                vehicles = responseDatum.getData();
                                sortResponse(vehicles);
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void onError(VolleyError volleyError, int tag_json_obj) {
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Keeps the entries whose active field equals "true" ignoring case, so "TRUE" passes and
     * "false" is dropped. It then sorts them by status and rebuilds the pager and the tab headers,
     * in that order. Fresh fetches and search results both pass through here, so searches also
     * hide inactive vehicles.
     */
    private void sortResponse(List<Datum> list) {
        List<Datum> activeVehicles = new ArrayList<>();
        for (Datum datum : list) {
            if (datum.getActive().equalsIgnoreCase("true")) {
                activeVehicles.add(datum);
            }
        }
        applyFilterByStatus(activeVehicles);
        tabLayout.setupWithViewPager(viewPager);
        createViewPager(viewPager, activeVehicles);
        createTabIcons(activeVehicles);
        // getTabAt returns null for an index outside 0 to 4. In that case no tab is selected
        // explicitly and the pager keeps whatever it shows.
        if (tabLayout.getTabAt(selectedTabPosition) != null) {
            tabLayout.getTabAt(selectedTabPosition).select();
        }
    }
    /**
     * Statuses are matched exactly and case-sensitively. A vehicle with any other status lands in
     * none of the four lists but still counts in the total tab, so the four counts can add up to
     * less than T.
     */
    private void applyFilterByStatus(List<Datum> activeVehicles) {
        stopped.clear();
        ideal.clear();
        offline.clear();
        running.clear();
        for (Datum data : activeVehicles) {
            switch (data.getStatus()) {
                case "stopped":
                    stopped.add(data);
                    break;
                case "idle":
                    ideal.add(data);
                    break;
                case "offline":
                    offline.add(data);
                    break;
                case "running":
                    running.add(data);
                    break;
            }
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.action_item_one);
        searchMenuItem.setVisible(true);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        // Dismissing the platform search leaves search mode and fetches the full list again.
        searchManager.setOnCancelListener(new SearchManager.OnCancelListener() {
            @Override
            public void onCancel() {
                isSearchRequested = false;
                callVehicleApiFirstTime();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters on a trimmed, lower-cased query against lower-cased names. For example,
                // " Bus " becomes "bus" and matches "School BUS 2". The results replace the tab
                // lists until search mode is left.
                String newText = query.toLowerCase().trim();
                selectedTabPosition = tabLayout.getSelectedTabPosition();
                searchList.clear();
                for (Datum data : vehicles) {
                    if (data.getName().toLowerCase().contains(newText)) {
                        searchList.add(data);
                    }
                }
                isSearchRequested = true;
                sortResponse(searchList);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query, such as after clearing the box, leaves search mode and fetches
                // again. Any other text filters on each keystroke, the same way as a submitted
                // query.
                if (newText.equalsIgnoreCase("")) {
                    isSearchRequested = false;
                    callVehicleApiFirstTime();
                } else {
                    String newText1 = newText.toLowerCase().trim();
                    selectedTabPosition = tabLayout.getSelectedTabPosition();
                    searchList.clear();
                    for (Datum data : vehicles) {
                        if (data.getName().toLowerCase().contains(newText1)) {
                            searchList.add(data);
                        }
                    }
                    isSearchRequested = true;
                    sortResponse(searchList);
                }
                return true;
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the refresh loop when the screen returns. startTimer does nothing if the loop
        // is already posted.
        startTimer(TIME_INTERVAL);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Resetting isStarted while removing the runnable lets the next onResume post it again. No
        // periodic fetch runs while the activity is paused.
        isStarted = false;
        handler.removeCallbacks(runnable);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer created in onCreate, ending its background thread.
        myTimer.cancel();
    }
}
