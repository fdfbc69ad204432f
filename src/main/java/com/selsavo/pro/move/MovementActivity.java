/*
 * Lets the user pick a vehicle and a date and time range, fetches that vehicle's movement records
 * and lists them. onCreate wires the views, sets listeners and loads the user's vehicles. Only
 * active vehicles go into the spinner and into listAllVehicles, and a spinner selection stores the
 * IMEI. Date and time pickers write their results into text views and two Calendars, and choosing
 * a start date also fills the end date. The replay button needs a start date first; it then sends
 * the IMEI, the user key and the four text values. The parsed results go to a MovementAdapter on
 * the RecyclerView.
 */
package com.selsavo.pro.move;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.TimePicker;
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
import com.selsavo.pro.response.movement.MovementResponse;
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
import java.util.Map;

public class MovementActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtStartDate, txtEndTime, txtEndDate, txtStartTime;
    private Spinner spinner;
    private AppCompatButton btnWatchReplay;
    /**
     * Backs the start date; it also seeds the start date picker and is copied into myCalendarEnd
     * whenever a start date is chosen.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Backs the end date; the end picker opens on its current value, and updateLabel reads it for
     * txtEndDate.
     */
    final Calendar myCalendarEnd = Calendar.getInstance();

    private DatePickerDialog.OnDateSetListener date;
    private Context context;
    private TimePickerDialog.OnTimeSetListener time;
    private TimePickerDialog mTimePicker;
    private MovementAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set only once a start date is picked, and checked by the replay button before any movement
     * request is sent.
     */
    private boolean isStartDateSelected = false;
    /**
     * Milliseconds of the chosen start date, used as the end picker's minimum. While it is still 0
     * that minimum is the epoch.
     */
    private long selectedStartDate;
    private View view;
    private LayoutInflater inflater;
    /**
     * Empty until the spinner reports a selection, and sent as the "imei" parameter.
     */
    private String selectedVehicleIMEINO = "";
    /**
     * Holds the active vehicles in the same order as the spinner adapter, so a spinner position
     * indexes the matching vehicle here.
     */
    private List<Datum> listAllVehicles = new ArrayList<>();
    private RecyclerView recyclerViewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement);
        context = this;

        assignView();
        setListeners();
        callVehicleApi();
    }

    @NonNull
    private TimePickerDialog.OnTimeSetListener setTimeListener(final TextView txt) {
        time = new TimePickerDialog.OnTimeSetListener()
        {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {

                // Pads each part below 10 with a leading zero: hour 7, minute 5 gives "07:05:00";
                // hour 14, minute 5 gives "14:05:00"; hour 14, minute 30 gives "14:30:00".
                if( hourOfDay < 10 && minute < 10)
                    txt.setText("0"+hourOfDay+":"+"0"+minute+":"+ "00");
                else if( hourOfDay < 10)
                    txt.setText("0"+hourOfDay+":"+minute+":"+ "00");
                else if( minute < 10)
                    txt.setText(hourOfDay+":"+"0"+minute+":"+ "00");
                else
                    txt.setText(hourOfDay + ":" + minute + ":" + "00");

            }
        };

        return time;
    }


    /**
     * Requests every vehicle for the stored user key ("SP_USER_KEY", default empty) with cmd
     * "ALL,*" under request id 100. The progress indicator opened here is closed by both the
     * success and the error callbacks.
     */
    private void callVehicleApi() {

        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading Vehicles");

            Map<String, String> params = new HashMap<>();
            params.put("key", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            params.put("cmd", "ALL,*");

            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_vehicle_api), params, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int requestId) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());

                        switch (requestId) {
                            case 100:

                                ObjectMapper mapper = new ObjectMapper();
                                VehicleResponse vehicleResponse = null;
                                try {
                                    // Jackson maps the JSON body onto VehicleResponse.
                                    // JsonProcessingException is a subclass of IOException, so
                                    // parse and mapping errors hit the first catch and show a
                                    // toast, while other IO errors are only logged.
                                    vehicleResponse = mapper.readValue(response, VehicleResponse.class);
                                    sortResponse(vehicleResponse.getData());

                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    e.printStackTrace();

                                }
                                break;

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
     * Keeps input order and only filters, keeping datums whose active value equals "true" in any
     * case: "TRUE" is kept, "false" is dropped. The same filtered list feeds both listAllVehicles
     * and the spinner, which keeps their positions aligned.
     */
    private void sortResponse(List<Datum> data) {

        List<Datum> allDatum = new ArrayList<>();

        for (Datum datum : data) {

            if (datum.getActive().equalsIgnoreCase("true"))
                allDatum.add(datum);

        }
        // addAll appends rather than replaces, so this list matches the spinner only while it
        // starts empty.
        listAllVehicles.addAll(allDatum);
        setCustomeSpinner(allDatum);
    }

    private void setCustomeSpinner(List<Datum> listAllVehices) {
        CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_item, R.id.titleText, listAllVehices);
        spinner.setAdapter(spinnerAdapter);
    }

    @NonNull
    private DatePickerDialog.OnDateSetListener setDateListener(final TextView textView) {
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar calendar = textView == txtEndDate ? myCalendarEnd : myCalendar;
                calendar.set(Calendar.YEAR, year);
                // The month from the picker is zero-based, the same as Calendar.MONTH, so it is
                // stored without adjustment.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(textView);
                // Picking a start date records its millis, unlocks the replay button and copies
                // the date into the end Calendar and its label. The end date therefore always
                // defaults to the start date and is never empty once a start date exists.
                if( textView == txtStartDate) {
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


        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        txtEndDate.setOnClickListener(this);
        txtStartDate.setOnClickListener(this);
        btnWatchReplay.setOnClickListener(this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position is used directly as an index into listAllVehicles, which relies on
                // that list matching the spinner adapter's items one to one.
                Datum datum = listAllVehicles.get(position);
                selectedVehicleIMEINO = datum.getImei();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void assignView() {

        txtEndTime = findViewById(R.id.txtEndTime);
        txtEndDate = findViewById(R.id.txtEndDate);
        txtStartTime = findViewById(R.id.txtStartTime);
        txtStartDate = findViewById(R.id.txtStartDate);
        spinner = findViewById(R.id.spinner);
        btnWatchReplay = findViewById(R.id.btnWatchReplay);
        recyclerViewList = findViewById(R.id.recyclerViewList);

        // Times default to the whole day, midnight to 23:59:59, so a request can be made without
        // touching the time pickers.
        txtStartTime.setText("00:00:00");
        txtEndTime.setText("23:59:59");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txtEndTime:
                // Opens in 24-hour mode at 23:59, matching the default end time text.
                mTimePicker = new TimePickerDialog(this, setTimeListener(txtEndTime),23, 59, true);
                mTimePicker.show();
                break;

            case R.id.txtStartTime:

                // Opens in 24-hour mode at 00:00, matching the default start time text.
                mTimePicker = new TimePickerDialog(this, setTimeListener(txtStartTime), 0,0, true);

                mTimePicker.show();
                break;

            case R.id.txtStartDate:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, setDateListener(txtStartDate), myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The start date is capped at the current time, so no future day can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;

            case R.id.txtEndDate:
                DatePickerDialog datePickerDialogEnd = new DatePickerDialog(this, setDateListener(txtEndDate), myCalendarEnd.get(Calendar.YEAR), myCalendarEnd.get(Calendar.MONTH), myCalendarEnd.get(Calendar.DAY_OF_MONTH));
                // The end date is limited to the range from the chosen start date up to now, so an
                // end earlier than the start cannot be picked.
                datePickerDialogEnd.getDatePicker().setMinDate(selectedStartDate);

                datePickerDialogEnd.getDatePicker().setMaxDate(System.currentTimeMillis());

                datePickerDialogEnd.show();
                break;
            case R.id.btnWatchReplay:
                // The request is blocked until a start date has been set, because that is what
                // also fills the end date text.
                if (isStartDateSelected) {
                    callMovementApi();
                } else {
                    Toast.makeText(context, "Please select date", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void updateLabel(TextView textView) {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device locale is. MM is one-based, so the
        // Calendar month index 0 prints as "01".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        textView.setText(sdf.format((textView == txtEndDate ? myCalendarEnd : myCalendar).getTime()));
    }

    /**
     * Sends the selected IMEI, the user key and the displayed date and time strings, exactly as
     * shown in the text views, under request id 101. The response is parsed into MovementResponse,
     * and its data is listed.
     */
    private void callMovementApi() {

        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading...");

            Map<String, String> params = new HashMap<>();
            params.put("imei", selectedVehicleIMEINO);
            params.put("userkey", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            params.put("startdate", txtStartDate.getText().toString());
            params.put("enddate", txtEndDate.getText().toString());
            params.put("starttime", txtStartTime.getText().toString());
            params.put("endtime", txtEndTime.getText().toString());

            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_move_api), params, 101, new HttpCallback() {
                @Override
                public void onResponse(String response, int requestId) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());

                        switch (requestId) {
                            case 101:

                                ObjectMapper mapper = new ObjectMapper();
                                MovementResponse movementResponse = null;
                                List<com.selsavo.pro.response.movement.Datum> arrayList = new ArrayList<>();
                                try {
                                    // empty first entry
                                    arrayList.add(new com.selsavo.pro.response.movement.Datum());
                                    movementResponse = mapper.readValue(response, MovementResponse.class);
                                    arrayList.addAll(movementResponse.getData());
                                    setAdapter(arrayList);

                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    e.printStackTrace();

                                }
                                break;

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
     * Builds a new layout manager and adapter on every call, so each result replaces the previous
     * list entirely.
     */
    private void setAdapter(List<com.selsavo.pro.response.movement.Datum> arrayList) {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MovementAdapter(context, arrayList);
        recyclerViewList.setAdapter(adapter);
    }
}
