/*
 * Fetches engine data for the logged-in user, keeps the active entries and lists them through
 * EngineAdapter. onCreate binds the RecyclerView and opens a per-user SharedPreferences file
 * before sending the request. The request's callback filters the parsed data and installs the
 * adapter. callEngineAction is public: it sends a request to a caller-supplied URL and shows the
 * raw reply as a toast.
 */
package com.selsavo.pro.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.base.BaseActivity;
import com.selsavo.pro.response.engine.Datum;
import com.selsavo.pro.response.engine.EngineResponse;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EngineActivity extends BaseActivity {

    private Context context;
    private RecyclerView recyclerViewList;
    private LinearLayoutManager linearLayoutManager;

    private EngineAdapter childAdapter;

    /**
     * Preferences file named name_icons_list followed by the stored username, so each user gets a
     * separate file; it and its editor are public fields.
     */
    public SharedPreferences keyValues;
    public SharedPreferences.Editor keyValuesEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine);
        context = this;
        assignViews();
        // If no username is stored, the empty default leaves the file name as just
        // name_icons_list.
        keyValues = context.getSharedPreferences("name_icons_list" +
                SharedPreferenceUtil.getString("SP_USERNAME", ""), Context.MODE_PRIVATE);
        keyValuesEditor = keyValues.edit();
        callEngineApi();

    }

    private void assignViews() {
        recyclerViewList = findViewById(R.id.recyclerViewList);
    }

    /**
     * Creates a fresh layout manager and adapter each time, replacing any list shown before.
     */
    private void setAdapter(List<Datum> filterDataByActive) {
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());

        childAdapter = new EngineAdapter(context, filterDataByActive);
        recyclerViewList.setAdapter(childAdapter);
    }

    /**
     * Posts the user key with cmd All,* under tag 100. Any IOException, which includes Jackson's
     * parsing errors, shows a toast, while onError only hides the progress indicator.
     */
    private void callEngineApi() {
        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading...");
            HashMap<String, String> map = new HashMap<>();
            map.put("key", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            map.put("cmd", "All,*");
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_engine_api),
                    map, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        if (tag == 100) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                EngineResponse engineResponse = mapper.readValue(response, EngineResponse.class);
                                sortResponse(engineResponse.getData());
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onError(VolleyError response, int tag) {
                    stopProgress();
                }
            });
        } else
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a request to baseUrl with an empty parameter map and shows the response text as-is in
     * a short toast; the callback checks tag 100 as the other requests do.
     */
    public void callEngineAction(String baseUrl, Datum data) {
        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading...");
            HashMap<String, String> map = new HashMap<>();
            new HttpRequestSingleton(context, baseUrl,
                    map, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        if (tag == 100) {
                            Toast.makeText(context, response.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onError(VolleyError response, int tag) {
                    stopProgress();
                }
            });
        } else
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps entries whose active flag equals true ignoring case, so True is kept and 0 is dropped,
     * and passes them straight to setAdapter; an empty result shows an empty list.
     */
    private void sortResponse(List<Datum> data) {
        List<Datum> filterDataByActive = new ArrayList<>();
        for (Datum filteredData : data) {
            if (filteredData.getActive().equalsIgnoreCase("true")) {
                filterDataByActive.add(filteredData);
            }
        }
        setAdapter(filterDataByActive);
    }
}
