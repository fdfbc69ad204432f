/*
 * Fetches the stop report for the vehicle and range chosen on the inherited idle screen: the
 * selected IMEI, the stored user key and the shown dates and times go to the stop API, and a
 * parsed reply is shown through StopAdapter in the inherited list. Offline, a missing reply or one
 * that fails to parse ends in a toast and leaves the list as it was.
 */
package com.selsavo.pro.stop;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.Idle.IdleActivity;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.response.stop.Datum;
import com.selsavo.pro.response.stop.StopResponse;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The stop report: the idle report's screen (layout activity_stop) on the stop API. */
public class StopActivity extends IdleActivity {

    @Override
    protected void callStopApi() {
        if (NetworkUtil.isOnline(this)) {
            showProgress("Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("imei", selectedVehicleIMEINO);
            // Without a stored key the request still goes out, with an empty userkey.
            params.put("userkey", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            // Dates and times are sent exactly as their text views show them, with no parsing
            // here.
            params.put("startdate", txtStartDate.getText().toString());
            params.put("enddate", txtEndDate.getText().toString());
            params.put("starttime", txtStartTime.getText().toString());
            params.put("endtime", txtEndTime.getText().toString());
            // 101 comes back to both callbacks as action; neither reads it.
            new HttpRequestSingleton(this, getString(R.string.api_base_url) + getString(R.string.api_stop_api), params,
                    101, new HttpCallback() {
                @Override
                public void onResponse(String response, int action) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", response);
                        try {
                            // the first entry is an empty placeholder row
                            List<Datum> list = new ArrayList<>();
                            // With this extra entry the parsed stops start at index 1, and an
                            // empty data list still gives a one-entry list.
                            list.add(new Datum());
                            // A malformed body makes readValue throw IOException before the
                            // adapter is replaced.
                            list.addAll(new ObjectMapper().readValue(response, StopResponse.class).getData());
                            recyclerViewList.setLayoutManager(new LinearLayoutManager(StopActivity.this));
                            recyclerViewList.setAdapter(new StopAdapter(StopActivity.this, list));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(StopActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(StopActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int action) {
                    // A failed request only dismisses the dialog; no message is shown.
                    stopProgress();
                }
            });
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
}
