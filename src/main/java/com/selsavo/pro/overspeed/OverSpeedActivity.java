/*
 * Lets the user pick a vehicle, a start and end date and time, and a speed threshold, then shows
 * the over-speed records the server returns for that window. On creation it loads the vehicle
 * list, keeps only active vehicles, and shows them in a spinner whose positions index into
 * listAllVehicles. The date and time pickers write their results into the label TextViews, and the
 * request later reads those labels back as strings. The server's records are filtered on the
 * device against the entered speed before they are shown in the RecyclerView.
 */
package com.selsavo.pro.overspeed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.EditText;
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
import com.selsavo.pro.response.overspeed.OverSpeedResponse;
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

public class OverSpeedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the chosen start date; choosing a start date also copies it into myCalendarEnd.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myCalendarEnd = Calendar.getInstance();
    private Context context;
    private TextView txtEndTime, txtEndDate, txtStartTime, txtStartDate;
    private EditText edtText;
    private Spinner spinner;
    private View view;
    private AppCompatButton btnWatchReplay;
    private LayoutInflater inflater;
    private DatePickerDialog.OnDateSetListener date;
    private TimePickerDialog.OnTimeSetListener time;
    private RecyclerView recyclerViewList;
    private OverSpeedAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private TimePickerDialog mTimePicker;
    /**
     * Only a start-date selection sets this, and validation checks only this flag, because
     * choosing a start date also fills in the end-date label.
     */
    private boolean isStartDateSelected = false;
    private String selectedVehicleIMEINO = "";
    /**
     * Filled once per activity creation with the same filtered list given to the spinner, so a
     * spinner position is also an index into this list.
     */
    private List<Datum> listAllVehicles = new ArrayList<>();
    /**
     * Millis of the chosen start date, used as the earliest date the end-date picker allows.
     */
    private long selectedStartDate;
    public String selectedVehicle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_speed);
        context = this;
        assignView();
        setListeners();
        callVehicleApi();
    }

    /**
     * Builds a listener that writes the picked time into the given label as a zero-padded HH:mm:ss
     * string with seconds fixed at 00; for example 9 and 5 give "09:05:00", and 14 and 7 give
     * "14:07:00".
     */
    private TimePickerDialog.OnTimeSetListener setTimeListener(final TextView textView) {
        time = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (hourOfDay < 10 && minute < 10)
                    textView.setText("0" + hourOfDay + ":0" + minute + ":00");
                else if (hourOfDay < 10) {
                    textView.setText("0" + hourOfDay + ":" + minute + ":00");
                } else if (minute < 10) {
                    textView.setText(hourOfDay + ":0" + minute + ":00");
                } else {
                    textView.setText(hourOfDay + ":" + minute + ":00");
                }
            }
        };
        return time;
    }

    /**
     * Builds a listener that stores the picked date in the calendar that belongs to the given
     * label and then relabels it.
     */
    private DatePickerDialog.OnDateSetListener setDateListener(final TextView textView) {
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                // The label's identity chooses the calendar: the end-date label uses
                // myCalendarEnd, and every other label uses myCalendar.
                Calendar calendar = textView == txtEndDate ? myCalendarEnd : myCalendar;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(textView);
                // When a start date is picked, the end date is reset to the same day and
                // relabelled. That way the end label always holds a date on or after the start
                // date without the user having to pick one.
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
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        txtEndDate.setOnClickListener(this);
        txtStartDate.setOnClickListener(this);
        btnWatchReplay.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes listAllVehicles directly, which works because the spinner
                // adapter was built from the same list in the same order.
                selectedVehicleIMEINO = listAllVehicles.get(position).getImei();
                selectedVehicle = listAllVehicles.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setCustomeSpinner(List<Datum> allVehicleResponseList) {
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, R.layout.spinner_item, R.id.titleText, allVehicleResponseList);
        spinner.setAdapter(adapter);
    }

    /**
     * Asks the server for the user's vehicles, using request code 100 and the user key stored in
     * shared preferences, and sends the parsed list to sortResponse.
     */
    private void callVehicleApi() {
        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading Vehicles");
            HashMap<String, String> parms = new HashMap<>();
            parms.put("key", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            parms.put("cmd", "ALL,*");
            new HttpRequestSingleton(context, (getString(R.string.api_base_url) + getString(R.string.api_vehicle_api)), parms, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int requestCode) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        if (requestCode == 100) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                VehicleResponse vehicleResponse = mapper.readValue(response, VehicleResponse.class);
                                sortResponse(vehicleResponse.getData());
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int requestCode) {
                    stopProgress();
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Keeps only vehicles whose active flag equals "true", ignoring case, and hands that same list
     * to both listAllVehicles and the spinner so their positions stay aligned.
     */
    private void sortResponse(List<Datum> vehicleResponse) {
        List<Datum> tmpList = new ArrayList<>();
        for (Datum object : vehicleResponse) {
            if (object.getActive().equalsIgnoreCase("true")) {
                tmpList.add(object);
            }
        }
        listAllVehicles.addAll(tmpList);
        setCustomeSpinner(tmpList);
    }


    private void assignView() {
        txtEndTime = findViewById(R.id.txtEndTime);
        txtEndDate = findViewById(R.id.txtEndDate);
        txtStartTime = findViewById(R.id.txtStartTime);
        txtStartDate = findViewById(R.id.txtStartDate);
        edtText = findViewById(R.id.edtText);
        spinner = findViewById(R.id.spinner);
        btnWatchReplay = findViewById(R.id.btnWatchReplay);
        recyclerViewList = findViewById(R.id.recyclerViewList);
        // By default the times cover a whole day, 00:00:00 to 23:59:59, so picking only a date
        // queries the full day.
        txtStartTime.setText("00:00:00");
        txtEndTime.setText("23:59:59");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtStartDate:
                DatePickerDialog datePickerDialog = new DatePickerDialog(OverSpeedActivity.this,
                        setDateListener(txtStartDate), myCalendar
                        .get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The start date cannot be later than today.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.txtEndDate:
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(OverSpeedActivity.this,
                        setDateListener(txtEndDate), myCalendarEnd
                        .get(Calendar.YEAR),
                        myCalendarEnd.get(Calendar.MONTH),
                        myCalendarEnd.get(Calendar.DAY_OF_MONTH));
                // The end date must fall between the chosen start date and today.
                endDatePickerDialog.getDatePicker().setMinDate(selectedStartDate);
                endDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                endDatePickerDialog.show();
                break;
            case R.id.txtStartTime:
                // The time pickers open at the default bounds in 24-hour mode; the end picker
                // starts at 23:59.
                new TimePickerDialog(this, setTimeListener(txtStartTime), 0, 0, true).show();
                break;
            case R.id.txtEndTime:
                new TimePickerDialog(this, setTimeListener(txtEndTime), 23, 59, true).show();
                break;
            case R.id.btnWatchReplay:
                if (isAllFieldValid()) {
                    callOverSpeedApi();
                }
                break;
        }
    }

    /**
     * Requires a chosen start date and a non-empty speed of at most 150; for example, "150" passes
     * and "151" fails.
     */
    private boolean isAllFieldValid() {
        if (!isStartDateSelected) {
            Toast.makeText(context, "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtText.getText().toString().isEmpty() || Integer.valueOf(edtText.getText().toString()) > 150) {
            Toast.makeText(context, "Enter speed below 150", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Formats the label's calendar as yyyy-MM-dd, which is the date format later sent to the
     * server, with a US locale so the digits do not depend on the device's locale.
     */
    private void updateLabel(TextView dateText) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateText.setText(sdf.format((dateText == txtEndDate ? myCalendarEnd : myCalendar).getTime()));
    }


    /**
     * Sends the chosen vehicle IMEI, the user key and the four label strings using request code
     * 101, then filters and shows the returned records.
     */
    private void callOverSpeedApi() {

        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading...");
            HashMap<String, String> parms = new HashMap<>();
            parms.put("imei", selectedVehicleIMEINO);
            parms.put("userkey", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            parms.put("startdate", txtStartDate.getText().toString());
            parms.put("enddate", txtEndDate.getText().toString());
            parms.put("starttime", txtStartTime.getText().toString());
            parms.put("endtime", txtEndTime.getText().toString());
            new HttpRequestSingleton(context, (getString(R.string.api_base_url) + getString(R.string.api_over_speed_api)), parms, 101, new HttpCallback() {
                @Override
                public void onResponse(String response, int requestCode) {
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        if (requestCode == 101) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                OverSpeedResponse overSpeedResponse = mapper.readValue(response, OverSpeedResponse.class);
                                // Filtering happens here, after the response arrives, so it uses
                                // whatever speed the field holds at that moment.
                                setAdapter(filterOverSpedd(overSpeedResponse.getData()));
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int requestCode) {
                    stopProgress();
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the records whose speed is at or above the entered threshold; with a threshold of 80,
     * speeds of 79, 80 and 95 keep only the 80 and 95 records.
     */
    private List<com.selsavo.pro.response.overspeed.Datum> filterOverSpedd(List<com.selsavo.pro.response.overspeed.Datum> list) {
        List<com.selsavo.pro.response.overspeed.Datum> filteredList = new ArrayList<>();
        for (com.selsavo.pro.response.overspeed.Datum obj : list) {
            if (Integer.valueOf(obj.getSpeed()) >= Integer.valueOf(edtText.getText().toString())) {
                filteredList.add(obj);
            }
        }
        return filteredList;
    }


    /**
     * Each call builds a fresh layout manager and adapter, so a new result replaces the previous
     * list instead of adding to it.
     */
    private void setAdapter(List<com.selsavo.pro.response.overspeed.Datum> list) {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        adapter = new OverSpeedAdapter(context, list);
        recyclerViewList.setAdapter(adapter);
    }
}
