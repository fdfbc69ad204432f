/*
 * Lets the user pick an active vehicle and a start/end date range, then fetches and lists per-day
 * distance rows for that vehicle. onCreate binds views and listeners and immediately requests the
 * vehicle list. The parsed list is filtered to active vehicles, which feed both the spinner and
 * listAllVehicles, so a spinner position maps to an IMEI. Picking dates updates two Calendars and
 * their labels, and the labels' text is later sent as the request's date parameters. The button
 * starts the distance request only after a start date has been chosen, and the parsed rows are
 * bound to a RecyclerView.
 */
package com.selsavo.pro.distance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.base.BaseActivity;
import com.selsavo.pro.replay.CustomSpinnerAdapter;
import com.selsavo.pro.response.distance.DistanceResponse;
import com.selsavo.pro.response.vehicle.Datum;
import com.selsavo.pro.response.vehicle.VehicleResponse;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class DistanceActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Holds the start date; it is created at the current moment, so its time of day survives date
     * picks and ends up in selectedStartDate.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private DatePickerDialog.OnDateSetListener date;
    private TextView txtEndDate, txtStartDate;
    private Spinner spinner;
    private AppCompatButton btnWatchReplay;
    private DistanceAdapter adapter;
    private LayoutInflater inflater;
    private View view;
    private RecyclerView recyclerViewList;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the end date; it is reset to the start date whenever a start date is picked.
     */
    final Calendar myCalendarEnd = Calendar.getInstance();
    /**
     * Millis of the chosen start date, used as the end picker's minimum; it stays 0 until a start
     * date is picked.
     */
    private long selectedStartDate;
    private boolean isStartDateSelected = false;
    /**
     * IMEI sent with the distance request; it stays empty until the spinner reports a selection.
     */
    private String selectedVehicleIMEINO = "";
    /**
     * Active vehicles in the same order as the spinner adapter, so a spinner position indexes this
     * list.
     */
    private List<Datum> listAllVehicles = new ArrayList<Datum>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance);
        setActionBar(true);
        setBackButtonVisibility(true);
        setActionBarTitle("Daily KM Report");
        context = this;
        // Views must be bound before setListeners attaches handlers to them, and the vehicle
        // request runs last because its callback fills the spinner.
        assignView();
        setListeners();
        callVehicleApi();
    }

    /**
     * Posts the stored user key with cmd ALL,* under tag 100; a successful response is parsed into
     * VehicleResponse and handed to sortResponse. A null response or a JSON mapping error shows a
     * toast, while onError only hides the progress indicator.
     */
    private void callVehicleApi() {
        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading Vehicles");
            HashMap<String, String> map = new HashMap<>();
            map.put("key", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            map.put("cmd", "ALL,*");
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_vehicle_api),
                    map, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        // The tag echoes the one passed to the request, so only the vehicle
                        // response is parsed here.
                        if (tag == 100) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                VehicleResponse vehicleResponse = mapper.readValue(response,
                                        VehicleResponse.class);
                                sortResponse(vehicleResponse.getData());
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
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
     * Keeps only vehicles whose active flag is the string true in any letter case, so TRUE is kept
     * while false or yes are dropped. It then appends them to listAllVehicles and shows the same
     * list in the spinner; an empty result leaves the spinner with no items.
     */
    private void sortResponse(List<Datum> data) {
        List<Datum> filterDataByActive = new ArrayList<>();
        for (Datum filteredData : data) {
            if (filteredData.getActive().equalsIgnoreCase("true")) {
                filterDataByActive.add(filteredData);
            }
        }
        listAllVehicles.addAll(filterDataByActive);
        setCustomeSpinner(filterDataByActive);
    }

    private void setCustomeSpinner(List<Datum> filterDataByActive) {
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(DistanceActivity.this,
                R.layout.spinner_item, R.id.titleText, filterDataByActive);

        spinner.setAdapter(adapter);
    }

    /**
     * Builds a date listener tied to one label; which label it is decides which Calendar gets
     * updated, and the listener is also stored in the date field.
     */
    private DatePickerDialog.OnDateSetListener setDateListener(final TextView textView) {
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only year, month and day are set, so the Calendar keeps its existing time of
                // day; monthOfYear is 0-based like Calendar.MONTH, so 0 means January.
                Calendar calendar = textView == txtEndDate ? myCalendarEnd : myCalendar;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(textView);

                // Choosing a start date copies it into the end Calendar and label, so the range
                // starts as a single day and the end label already holds a date when the request
                // is sent.
                if (textView == txtStartDate) {
                    selectedStartDate = myCalendar.getTimeInMillis();
                    isStartDateSelected = true;
                    myCalendarEnd.setTime(myCalendar.getTime());
                    updateLabel(txtEndDate);
                }
            }

        };
        return date;
    }

    private void setListeners() {
        txtEndDate.setOnClickListener(this);
        txtStartDate.setOnClickListener(this);
        btnWatchReplay.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listAllVehicles, which matches the spinner adapter's order
                // because both are filled from the same filtered list.
                selectedVehicleIMEINO = listAllVehicles.get(position).getImei();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void assignView() {
        txtEndDate = findViewById(R.id.txtEndDate);
        txtStartDate = findViewById(R.id.txtStartDate);
        spinner = findViewById(R.id.spinner);
        btnWatchReplay = findViewById(R.id.btnWatchReplay);
        recyclerViewList = findViewById(R.id.recyclerViewList);
    }

    /**
     * Opens a date picker for either label or starts the report; both pickers are capped at the
     * current time.
     */
    @Override
    public void onClick(View view) {


        DatePickerDialog mDialogStartDate;
        switch (view.getId()) {

            case R.id.txtStartDate:

                mDialogStartDate = new DatePickerDialog(DistanceActivity.this,
                        setDateListener(txtStartDate), myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                mDialogStartDate.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDialogStartDate.show();

                break;
            case R.id.txtEndDate:
                mDialogStartDate = new DatePickerDialog(DistanceActivity.this,
                        setDateListener(txtEndDate), myCalendarEnd
                        .get(Calendar.YEAR), myCalendarEnd.get(Calendar.MONTH),
                        myCalendarEnd.get(Calendar.DAY_OF_MONTH));

                // Prevents an end date earlier than the chosen start; before any start date is
                // picked, the bound is 0, the epoch.
                mDialogStartDate.getDatePicker().setMinDate(selectedStartDate);
                mDialogStartDate.getDatePicker().setMaxDate(System.currentTimeMillis());

                mDialogStartDate.show();
                break;
            case R.id.btnWatchReplay:

                // Without a start date the labels hold no date text, so the request is held back.
                if (isStartDateSelected)
                    callDistanceApi();
                else
                    Toast.makeText(context, "Please select date", Toast.LENGTH_LONG).show();

                break;
        }

    }

    /**
     * Formats the label's Calendar as yyyy-MM-dd, so month index 0 prints as 01. Locale.US keeps
     * the digits ASCII, and this text is exactly what callDistanceApi sends as startdate and
     * enddate.
     */
    private void updateLabel(TextView textView) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        textView.setText(sdf.format((textView == txtEndDate ? myCalendarEnd : myCalendar).getTime()));
    }


    /**
     * Sends the IMEI, the user key and the two label strings under tag 101. The response is
     * expected to be a bare JSON array; each element is mapped to DistanceResponse in turn and the
     * list goes to setAdapter. Malformed JSON or a mapping error shows a toast.
     */
    private void callDistanceApi() {
        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading...");
            HashMap<String, String> map = new HashMap<>();
            map.put("imei", selectedVehicleIMEINO);
            map.put("userkey", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            map.put("startdate", txtStartDate.getText().toString());
            map.put("enddate", txtEndDate.getText().toString());
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_distance_api),
                    map, 101, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        if (tag == 101) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                List<DistanceResponse> listDistanceReponse = new ArrayList<>();
                                // empty first entry, placed ahead of the parsed rows
                                listDistanceReponse.add(new DistanceResponse());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    DistanceResponse distanceResponse = mapper.readValue(jsonArray.get(i).toString(),
                                            DistanceResponse.class);
                                    listDistanceReponse.add(distanceResponse);
                                }
                                setAdapter(listDistanceReponse);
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
     * Installs a fresh layout manager and adapter on each call, so the rows from a new request
     * fully replace the previous ones.
     */
    private void setAdapter(List<DistanceResponse> listDistanceReponse) {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        adapter = new DistanceAdapter(context, listDistanceReponse);
        recyclerViewList.setAdapter(adapter);
    }
}
