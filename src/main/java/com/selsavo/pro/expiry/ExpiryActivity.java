package com.selsavo.pro.expiry;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.base.BaseActivity;
import com.selsavo.pro.response.expiry.ExpiryResponse;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpiryActivity extends BaseActivity {

    private Context context;
    private RecyclerView recyclerViewList;

    private ExpiryAdapter childAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<ExpiryResponse> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiry);
        context = ExpiryActivity.this;
        assignViews();
        callExpiryApi();

    }

    private void assignViews() {
        recyclerViewList = findViewById(R.id.recyclerViewList);
    }

    private void setAdapter(List<ExpiryResponse> vehicleList) {

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        childAdapter = new ExpiryAdapter(context, vehicleList);
        recyclerViewList.setAdapter(childAdapter);
    }

    /**
     * Requests the user's objects with the stored key. The api, ver and cmd values are sent as
     * plain params alongside it. When offline it only shows a toast.
     */
    private void callExpiryApi() {
        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading...");
            Map<String, String> params = new HashMap<>();
            params.put("key", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            params.put("api", "user");
            params.put("ver", "1.0");
            params.put("cmd", "USER_GET_OBJECTS");

            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_expiry_api), params, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int requestId) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        if (requestId == 100) {

                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                // The body must be a top-level JSON array, or JSONException is
                                // thrown. Each element is turned back into text and mapped to
                                // ExpiryResponse on its own. A bad element ends the loop, and the
                                // entries before it stay in the list.
                                JSONArray jsonArray=new JSONArray(response);
                                for(int i=0;i<jsonArray.length();i++){
                                    ExpiryResponse expiryResponse =objectMapper.readValue(jsonArray.get(i).toString(), ExpiryResponse.class);
                                    list.add(expiryResponse);
                                }

                                sortResponse(list);
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int requestId) {
                    stopProgress();
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every entry's active flag is read here, so a null flag throws before the adapter is set.
     */
    private void sortResponse(List<ExpiryResponse> list) {
        List<ExpiryResponse> activeList = new ArrayList<>();
        for(ExpiryResponse expiryResponse:list){
            if(expiryResponse.getActive().equalsIgnoreCase("true")){
                activeList.add(expiryResponse);
            }
        }
        setAdapter(list);
    }
}
